// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

  private final List<Entry> values;

  private final String label;

  public LineDataSet(List<Entry> values, String label) {
    this.values = values;
    this.label = label;
  }

  public List<Entry> getValues() {
    return values;
  }
}
