// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

  private final List<Entry> values;

  private final String label;

  private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

  private int color;

  private int valueTextColor;

  private float valueTextSize;

  private float lineWidth;

  private float circleRadius;

  private boolean drawValues = true;

  private boolean drawIcons = true;

  private boolean drawCircles = true;

  private boolean drawCircleHole = true;

  private boolean drawFilled;

  private int highLightColor;

  private float highlightLineWidth;

  private boolean drawVerticalHighlightIndicator = true;

  private boolean drawHorizontalHighlightIndicator = true;

  private IFillFormatter fillFormatter;

  public LineDataSet(List<Entry> values, String label) {
    this.values = values;
    this.label = label;
  }

  public List<Entry> getValues() {
    return values;
  }

  public float getYMin() {
    float min = Float.MAX_VALUE;
    for (Entry e : values) {
      min = Math.min(min, e.getY());
    }
    return min;
  }

  public float getYMax() {
    float max = -Float.MAX_VALUE;
    for (Entry e : values) {
      max = Math.max(max, e.getY());
    }
    return max;
  }

  public void setAxisDependency(YAxis.AxisDependency dependency) {
    axisDependency = dependency;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setValueTextColor(int color) {
    valueTextColor = color;
  }

  public void setValueTextSize(float size) {
    valueTextSize = size;
  }

  public void setLineWidth(float width) {
    lineWidth = width;
  }

  public void setCircleRadius(float radius) {
    circleRadius = radius;
  }

  public void setDrawValues(boolean enabled) {
    drawValues = enabled;
  }

  public void setDrawIcons(boolean enabled) {
    drawIcons = enabled;
  }

  public void setDrawCircles(boolean enabled) {
    drawCircles = enabled;
  }

  public void setDrawCircleHole(boolean enabled) {
    drawCircleHole = enabled;
  }

  public void setDrawFilled(boolean filled) {
    drawFilled = filled;
  }

  /**
   * This stub ignores all three arguments and leaves the line solid; the library's method sets a
   * dash path effect from these lengths and phase.
   */
  public void enableDashedLine(float lineLength, float spaceLength, float phase) {
  }

  /**
   * The highlight line likewise stays solid here; in the library, this method sets a dash effect
   * on the highlight lines.
   */
  public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
  }

  public void setHighLightColor(int color) {
    highLightColor = color;
  }

  public void setHighlightLineWidth(float width) {
    highlightLineWidth = width;
  }

  public void setDrawVerticalHighlightIndicator(boolean enabled) {
    drawVerticalHighlightIndicator = enabled;
  }

  public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    drawHorizontalHighlightIndicator = enabled;
  }

  public void setFillFormatter(IFillFormatter formatter) {
    fillFormatter = formatter;
  }
}
