package layoutbinding

import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.slider.Slider
import widgetpreview.PreviewBinding

/**
 * The views of the rectangular widget's configure screen (layout rectangle_app_widget_configure).
 */
class ConfigureBinding(
    val root: ScrollView,
    val confirmButton: MaterialButton,
    val cancelButton: MaterialButton,
    val showIconCheckBox: MaterialCheckBox,
    val showFirstValueCheckBox: MaterialCheckBox,
    val showSecondValueCheckBox: MaterialCheckBox,
    val showThirdValueCheckBox: MaterialCheckBox,
    val styleDefaultRadioButton: MaterialRadioButton,
    val styleAlternateRadioButton: MaterialRadioButton,
    val textSizeSlider: Slider,
    val transparencySlider: Slider,
    val textSizeValueText: TextView,
    val transparencyValueText: TextView,
    val preview: PreviewBinding
)
