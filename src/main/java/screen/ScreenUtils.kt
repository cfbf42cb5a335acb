package screen

import android.content.res.Resources
import com.dorrovel.batterymonitor.R

object ScreenUtils {

    /**
     * True on screens at least 600dp wide (values-sw600dp).
     */
    fun isTablet(resources: Resources): Boolean = resources.getBoolean(R.bool.isTablet)
}
