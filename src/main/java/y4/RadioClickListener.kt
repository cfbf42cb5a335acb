package y4

import android.content.res.Resources
import android.view.View
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.widget.configure.CircleAppWidgetConfigureActivity

/**
 * The circle widget's style buttons: 0 dark circle with white text, 1 light circle with black
 * text, shown in the preview.
 */
class RadioClickListener(val activity: CircleAppWidgetConfigureActivity, val res: Resources, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val preview = activity.binding.preview!!
        preview.icon.setImageResource(if (kind == 1) R.drawable.widget_circle_background_light else R.drawable.widget_circle_background_dark)
        preview.icon.imageAlpha = activity.alpha
        val color = res.getColor(if (kind == 1) R.color.black else R.color.white, null)
        for (text in listOf(preview.firstText, preview.levelText, preview.secondText)) text.setTextColor(color)
    }
}
