package u4

import com.dorrovel.batterymonitor.features.widget.configure.CircleAppWidgetConfigureActivity
import com.google.android.material.slider.Slider

/**
 * Kind 2: the circle widget's transparency slider (0..100 %) sets the alpha (0..255) of the
 * preview circle and shows the value.
 */
class SliderChangeListener(val activity: CircleAppWidgetConfigureActivity, val kind: Int) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        activity.alpha = (value / 100 * 255).toInt()
        activity.binding.levels!!.icon.imageAlpha = activity.alpha
        activity.binding.textView!!.text = value.toInt().toString()
    }
}
