// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

  private final float limit;

  private final String label;

  private float lineWidth = 2f;

  private int lineColor;

  public LimitLine(float limit, String label) {
    this.limit = limit;
    this.label = label;
  }

  public float getLimit() {
    return limit;
  }

  public String getLabel() {
    return label;
  }

  public float getLineWidth() {
    return lineWidth;
  }

  public void setLineWidth(float width) {
    lineWidth = width;
  }

  public int getLineColor() {
    return lineColor;
  }

  public void setLineColor(int color) {
    lineColor = color;
  }
}
