// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.data;

public class LineData {

  private final LineDataSet[] dataSets;

  public LineData(LineDataSet... dataSets) {
    this.dataSets = dataSets;
  }

  public LineDataSet getDataSetByIndex(int index) {
    return dataSets[index];
  }
}
