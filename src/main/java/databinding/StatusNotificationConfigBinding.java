/*
 * Holds typed references to the views of the status notification settings layout, so callers reach
 * each control without their own lookups. inflate() builds the ScrollView root from the layout,
 * and the private constructor resolves every field once from that root. After that, the fields and
 * getRoot() just hand back the stored views, and the binding keeps no other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrovel.batterymonitor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.slider.Slider;

/**
 * The views of status_notification_config that the status notification settings bind.
 */
public final class StatusNotificationConfigBinding {

  /**
   * The root the layout inflates to; every field below was looked up inside it, and getRoot()
   * returns it for the caller to place on screen.
   */
  private final ScrollView rootView;

  public final MaterialRadioButton radioBtnTemperature;
  public final MaterialRadioButton radioBtnBatLevel;
  public final MaterialCheckBox checkBoxWithUnit;
  public final Slider fontSizeSlider;
  public final TextView fontSizeText;
  public final MaterialCheckBox chkTempTitle;
  public final MaterialCheckBox chkRangeTitle;
  public final MaterialCheckBox chkLevelTitle;
  public final MaterialCheckBox chkVoltageTitle;
  public final MaterialCheckBox chkTempForText;
  public final MaterialCheckBox chkRangeForText;
  public final MaterialCheckBox chkLevelForText;
  public final MaterialCheckBox chkVoltageForText;
  public final MaterialButton advancedFeatures;
  public final TextView advancedFeaturesDesc;
  public final MaterialButton defaultsBtn;
  public final MaterialButton permissionBell;
  public final MaterialButton batteryBypass;
  public final TextView iconPreview;
  public final TextView titlePreview;
  public final TextView textPreview;

  /**
   * Each findViewById searches this root and its descendants. An id the layout lacks leaves its
   * field null rather than throwing, so a caller reading that field gets null.
   */
  private StatusNotificationConfigBinding(ScrollView rootView) {
    this.rootView = rootView;
    radioBtnTemperature = rootView.findViewById(R.id.radioBtnTemperature);
    radioBtnBatLevel = rootView.findViewById(R.id.radioBtnBatLevel);
    checkBoxWithUnit = rootView.findViewById(R.id.checkBoxWithUnit);
    fontSizeSlider = rootView.findViewById(R.id.fontSizeSlider);
    fontSizeText = rootView.findViewById(R.id.fontSizeText);
    chkTempTitle = rootView.findViewById(R.id.chkTempTitle);
    chkRangeTitle = rootView.findViewById(R.id.chkRangeTitle);
    chkLevelTitle = rootView.findViewById(R.id.chkLevelTitle);
    chkVoltageTitle = rootView.findViewById(R.id.chkVoltageTitle);
    chkTempForText = rootView.findViewById(R.id.chkTempForText);
    chkRangeForText = rootView.findViewById(R.id.chkRangeForText);
    chkLevelForText = rootView.findViewById(R.id.chkLevelForText);
    chkVoltageForText = rootView.findViewById(R.id.chkVoltageForText);
    advancedFeatures = rootView.findViewById(R.id.advancedFeatures);
    advancedFeaturesDesc = rootView.findViewById(R.id.advancedFeaturesDesc);
    defaultsBtn = rootView.findViewById(R.id.defaultsBtn);
    permissionBell = rootView.findViewById(R.id.permissionBell);
    batteryBypass = rootView.findViewById(R.id.batteryBypass);
    iconPreview = rootView.findViewById(R.id.iconPreview);
    titlePreview = rootView.findViewById(R.id.titlePreview);
    textPreview = rootView.findViewById(R.id.textPreview);
  }

  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root comes back detached for the caller
   * to attach. The cast needs the layout's root to be a ScrollView, otherwise a ClassCastException
   * is thrown.
   */
  public static StatusNotificationConfigBinding inflate(LayoutInflater inflater) {
    return new StatusNotificationConfigBinding(
        (ScrollView) inflater.inflate(R.layout.status_notification_config, null, false));
  }
}
