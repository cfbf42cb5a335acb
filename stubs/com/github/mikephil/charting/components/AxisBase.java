// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

  private final List<LimitLine> limitLines = new ArrayList<>();

  private float axisMinimum;

  private float axisMaximum;

  private ValueFormatter valueFormatter;

  private boolean drawGridLines = true;

  private boolean drawAxisLine = true;

  public void setDrawGridLines(boolean enabled) {
    drawGridLines = enabled;
  }

  public void setDrawAxisLine(boolean enabled) {
    drawAxisLine = enabled;
  }

  public void addLimitLine(LimitLine limitLine) {
    limitLines.add(limitLine);
  }

  public void removeAllLimitLines() {
    limitLines.clear();
  }

  public List<LimitLine> getLimitLines() {
    return limitLines;
  }

  public float getAxisMinimum() {
    return axisMinimum;
  }

  public void setAxisMinimum(float min) {
    axisMinimum = min;
  }

  public float getAxisMaximum() {
    return axisMaximum;
  }

  public void setAxisMaximum(float max) {
    axisMaximum = max;
  }

  public ValueFormatter getValueFormatter() {
    return valueFormatter;
  }

  public void setValueFormatter(ValueFormatter f) {
    valueFormatter = f;
  }
}
