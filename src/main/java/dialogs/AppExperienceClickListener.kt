package dialogs

import android.content.DialogInterface
import com.dorrovel.batterymonitor.features.app.util.DialogAskForAppExperience

/**
 * 0 a good experience, 1 a bad one; the host asks on.
 */
class AppExperienceClickListener(val fragment: DialogAskForAppExperience, val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> fragment.listener.onExperiencePositive()
            else -> fragment.listener.onExperienceNegative()
        }
    }
}
