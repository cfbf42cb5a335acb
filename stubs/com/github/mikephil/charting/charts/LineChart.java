// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A plain placeholder view (its layout background) that holds the data and axes.
 */
public class LineChart extends ViewGroup {

  private final XAxis xAxis = new XAxis();

  private final YAxis axisLeft = new YAxis();

  private final YAxis axisRight = new YAxis();

  private final Description description = new Description();

  private final Legend legend = new Legend();

  private boolean touchEnabled = true;

  private boolean dragEnabled = true;

  private boolean scaleXEnabled = true;

  private boolean scaleYEnabled = true;

  private LineData data;

  private IMarker marker;

  public LineChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public XAxis getXAxis() {
    return xAxis;
  }

  public YAxis getAxisLeft() {
    return axisLeft;
  }

  public YAxis getAxisRight() {
    return axisRight;
  }

  public Description getDescription() {
    return description;
  }

  public Legend getLegend() {
    return legend;
  }

  public boolean isDragEnabled() {
    return dragEnabled;
  }

  public boolean isScaleXEnabled() {
    return scaleXEnabled;
  }

  public boolean isScaleYEnabled() {
    return scaleYEnabled;
  }

  public void setTouchEnabled(boolean enabled) {
    touchEnabled = enabled;
  }

  public void setDragEnabled(boolean enabled) {
    dragEnabled = enabled;
  }

  public void setScaleEnabled(boolean enabled) {
    scaleXEnabled = enabled;
    scaleYEnabled = enabled;
  }

  public void setScaleXEnabled(boolean enabled) {
    scaleXEnabled = enabled;
  }

  public void setScaleYEnabled(boolean enabled) {
    scaleYEnabled = enabled;
  }

  /**
   * Ignores all four offsets in this stub, whereas MPAndroidChart adds them as extra space around
   * the plotted content.
   */
  public void setExtraOffsets(float left, float top, float right, float bottom) {
  }

  /**
   * Does nothing in this stub, whereas MPAndroidChart marks the given values as highlighted and
   * redraws.
   */
  public void highlightValues(Highlight[] highlights) {
  }

  public float getYMin() {
    return data == null ? 0f : data.getYMin();
  }

  public float getYMax() {
    return data == null ? 0f : data.getYMax();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
  }

  public void setMarker(IMarker marker) {
    this.marker = marker;
  }

  public LineData getData() {
    return data;
  }

  public void setData(LineData data) {
    this.data = data;
  }
}
