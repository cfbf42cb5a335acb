// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The view inflated from the layout given; the chart would call refreshContent for a touched entry.
 */
public class MarkerView extends RelativeLayout implements IMarker {

  public MarkerView(Context context, int layoutResource) {
    super(context);
    LayoutInflater.from(context).inflate(layoutResource, this);
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
  }
}
