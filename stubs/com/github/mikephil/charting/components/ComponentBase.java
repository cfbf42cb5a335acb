// Stand-in for MPAndroidChart (not served by Maven Central): keeps what is set on it and draws
// nothing of its own. Only the members the app calls.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

  private boolean enabled = true;

  private int textColor;

  private float textSize;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public int getTextColor() {
    return textColor;
  }

  public float getTextSize() {
    return textSize;
  }

  public void setTextColor(int color) {
    textColor = color;
  }

  public void setTextSize(float size) {
    textSize = size;
  }
}
