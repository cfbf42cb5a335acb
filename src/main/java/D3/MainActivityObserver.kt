package D3

import android.util.Log
import android.view.View
import com.dorrovel.batterymonitor.features.app.MainActivity

/**
 * The main screen's reactions to its view model: 0 and 1 the right and left toolbar buttons, 2 the
 * purchase state, 3 the billing connection, 4 a debug request.
 */
class MainActivityObserver(val activity: MainActivity, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0, 1 -> activity.invalidateOptionsMenu()
            2 -> {
                val pro = value == true
                activity.viewModel.isPro = pro
                // Pro hides the banner.
                if (pro) {
                    activity.bannerAd?.visibility = View.GONE
                    activity.adsHidden = true
                }
            }
            3 -> Log.d(activity.tag, "billing connection: $value")
            else -> if (value == true) {
                Log.d(activity.tag, "debug request")
                activity.viewModel.debugRequest.value = false
            }
        }
    }
}
