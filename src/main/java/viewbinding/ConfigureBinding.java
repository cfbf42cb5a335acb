/*
 * Inflates activity_battery_widget_configure and holds its controls plus the included widget
 * preview, so the configure screen reads views from fields instead of looking them up. inflate is
 * the only way to build one, and getRoot gives the view to set as content.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrovel.batterymonitor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.slider.Slider;

/**
 * Binding of layout activity_battery_widget_configure; content is the included widget_battery.
 */
public final class ConfigureBinding {

  private final LinearLayout rootView;

  /**
   * The included widget preview, found under the id content.
   */
  public final Content content;

  public final MaterialRadioButton defaultRadioButton;

  public final MaterialRadioButton lightRadioButton;

  public final MaterialCheckBox showLabelCheckBox;

  public final Slider alphaSlider;

  public final TextView alphaValueView;

  public final MaterialButton cancelButton;

  public final MaterialButton saveButton;

  /**
   * Private, so inflate is the only caller, and it passes every view in this parameter order.
   */
  private ConfigureBinding(LinearLayout rootView, Content content,
      MaterialRadioButton defaultRadioButton, MaterialRadioButton lightRadioButton,
      MaterialCheckBox showLabelCheckBox, Slider alphaSlider, TextView alphaValueView,
      MaterialButton cancelButton, MaterialButton saveButton) {
    this.rootView = rootView;
    this.content = content;
    this.defaultRadioButton = defaultRadioButton;
    this.lightRadioButton = lightRadioButton;
    this.showLabelCheckBox = showLabelCheckBox;
    this.alphaSlider = alphaSlider;
    this.alphaValueView = alphaValueView;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ConfigureBinding inflate(LayoutInflater inflater) {
    // No parent is passed, so the root is not attached; the caller adds it. The cast below needs
    // the layout's root to be a LinearLayout.
    View root = inflater.inflate(R.layout.activity_battery_widget_configure, null, false);
    // The three preview text views are looked up inside this frame, not the whole layout, so their
    // ids only need to exist in the included widget layout.
    FrameLayout preview = root.findViewById(R.id.content);
    return new ConfigureBinding((LinearLayout) root,
        new Content(preview, preview.findViewById(R.id.battery_level_textview),
            preview.findViewById(R.id.battery_temp_textview),
            preview.findViewById(R.id.battery_label_textview)),
        root.findViewById(R.id.default_radio_button), root.findViewById(R.id.light_radio_button),
        root.findViewById(R.id.show_label_check_box), root.findViewById(R.id.alpha_slider),
        root.findViewById(R.id.alpha_value_view), root.findViewById(R.id.cancel_button),
        root.findViewById(R.id.save_button));
  }

  /**
   * The widget preview.
   */
  public static final class Content {

    public final FrameLayout previewLayout;

    /**
     * Holds battery_level_textview; subtitleView holds battery_temp_textview and labelView holds
     * battery_label_textview.
     */
    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView labelView;

    /**
     * Package-private, so only inflate builds the preview holder.
     */
    Content(FrameLayout previewLayout, TextView titleView, TextView subtitleView,
        TextView labelView) {
      this.previewLayout = previewLayout;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.labelView = labelView;
    }
  }
}
