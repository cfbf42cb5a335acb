// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.components;

public class LimitLine {

  private final float limit;

  private final String label;

  public LimitLine(float limit, String label) {
    this.limit = limit;
    this.label = label;
  }

  public float getLimit() {
    return limit;
  }
}
