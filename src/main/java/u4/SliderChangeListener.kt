package u4

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.dorrovel.batterymonitor.features.statusnotification.StatusNotificationConfigActivity
import com.dorrovel.batterymonitor.features.widget.configure.CircleAppWidgetConfigureActivity
import com.google.android.material.slider.Slider

/**
 * Kind 0: the status notification's icon font size (1..10) is stored and shown. Kind 2: the
 * circle widget's transparency slider (0..100 %) sets the alpha (0..255) of the preview circle and
 * shows the value.
 */
class SliderChangeListener(val activity: AppCompatActivity, val kind: Int) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (kind == 0) {
            val statusActivity = activity as StatusNotificationConfigActivity
            statusActivity.masPrefs.edit { putInt("MAS_PREF_statusNotif_FontSize", value.toInt()) }
            statusActivity.binding.fontSizeText.text = value.toInt().toString()
            return
        }
        val activity = activity as CircleAppWidgetConfigureActivity
        activity.alpha = (value / 100 * 255).toInt()
        activity.binding.preview!!.icon.imageAlpha = activity.alpha
        activity.binding.transparencyValueText!!.text = value.toInt().toString()
    }
}
