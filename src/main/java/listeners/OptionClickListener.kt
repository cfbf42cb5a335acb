package listeners

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import androidx.core.content.edit
import com.dorrovel.batterymonitor.features.statusnotification.StatusNotificationConfigActivity

/**
 * The status notification settings: kinds 1 and 14 the icon content (temperature / level), 2 the
 * unit on the icon, 3-6 the title items and 7-10 the expanded-text items (temperature, range,
 * level, voltage) are stored and the previews redrawn; 0 opens the status channel's system
 * settings, 11 the app's notification settings, 12 the battery optimisation list; 13 restores the
 * defaults.
 */
class OptionClickListener(val activity: StatusNotificationConfigActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.startActivity(Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, "com.dorrovel.bamowiplus.notificationbar.batstatus"))
            11 -> activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
            12 -> activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            13 -> {
                activity.masPrefs.edit {
                    for (key in KEYS) remove("MAS_PREF_statusNotif_$key")
                    remove("MAS_PREF_statusNotif_IconIsTemperature")
                    remove("MAS_PREF_statusNotif_IconWithUnit")
                    remove("MAS_PREF_statusNotif_FontSize")
                }
                activity.recreate()
                return
            }
            1, 14 -> activity.masPrefs.edit { putBoolean("MAS_PREF_statusNotif_IconIsTemperature", kind == 1) }
            2 -> activity.masPrefs.edit { putBoolean("MAS_PREF_statusNotif_IconWithUnit", activity.binding.checkBoxWithUnit.isChecked) }
            else -> activity.masPrefs.edit {
                putBoolean("MAS_PREF_statusNotif_" + KEYS[kind - 3], (view as CheckBox).isChecked)
            }
        }
        activity.updateIconPreview()
        activity.updateTitlePreview()
        activity.updateTextPreview()
    }

    companion object {
        val KEYS = arrayOf(
            "TitleTemperature", "TitleRange", "TitleLevel", "TitleVoltage",
            "TextTemperature", "TextRange", "TextLevel", "TextVoltage"
        )
    }
}
