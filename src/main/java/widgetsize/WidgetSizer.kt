package widgetsize

import android.util.TypedValue
import android.widget.RemoteViews
import com.dorrovel.batterymonitor.R

/**
 * Scales a circle widget to its size in dp (Android 12+, where RemoteViews can set view sizes).
 */
object WidgetSizer {
    fun setTextSize(views: RemoteViews, size: Float) {
        views.setTextViewTextSize(R.id.battery_level_circle_textview, TypedValue.COMPLEX_UNIT_DIP, size / 5)
        views.setTextViewTextSize(R.id.battery_temp_circle_textview, TypedValue.COMPLEX_UNIT_DIP, size / 8)
    }

    fun setIconSize(views: RemoteViews, size: Float) {
        views.setViewLayoutWidth(R.id.battery_level_progressbar, size, TypedValue.COMPLEX_UNIT_DIP)
        views.setViewLayoutHeight(R.id.battery_level_progressbar, size, TypedValue.COMPLEX_UNIT_DIP)
    }
}
