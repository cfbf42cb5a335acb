// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineData {

  private final ILineDataSet[] dataSets;

  public LineData(ILineDataSet... dataSets) {
    this.dataSets = dataSets;
  }

  public float getYMin() {
    float min = Float.MAX_VALUE;
    for (ILineDataSet set : dataSets) {
      min = Math.min(min, ((LineDataSet) set).getYMin());
    }
    return min;
  }

  public float getYMax() {
    float max = -Float.MAX_VALUE;
    for (ILineDataSet set : dataSets) {
      max = Math.max(max, ((LineDataSet) set).getYMax());
    }
    return max;
  }

  public int getDataSetCount() {
    return dataSets.length;
  }

  public LineDataSet getDataSetByIndex(int index) {
    return (LineDataSet) dataSets[index];
  }
}
