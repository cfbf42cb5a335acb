package Y4

import android.widget.ScrollView
import android.widget.TextView
import b3.IconLevelBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.slider.Slider

/**
 * The views of the circle widget's configure screen (layout circle_app_widget_configure): save
 * and cancel buttons, the level and temperature checkboxes, the two styles, the transparency
 * slider with its value text, and the preview.
 */
class WidgetConfigBinding {
    var root: ScrollView? = null
    var addButton: MaterialButton? = null
    var cancelButton: MaterialButton? = null
    var levelCheckBox: MaterialCheckBox? = null
    var temperatureCheckBox: MaterialCheckBox? = null
    var styleDefaultRadioButton: MaterialRadioButton? = null
    var styleAlternateRadioButton: MaterialRadioButton? = null
    var transparencySlider: Slider? = null
    var transparencyValueText: TextView? = null
    var preview: IconLevelBinding? = null
}
