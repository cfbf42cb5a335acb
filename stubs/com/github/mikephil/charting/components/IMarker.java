// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {

  void refreshContent(Entry e, Highlight highlight);
}
