// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

  public enum AxisDependency { LEFT, RIGHT }

  private boolean drawZeroLine;

  public void setDrawZeroLine(boolean enabled) {
    drawZeroLine = enabled;
  }
}
