package preferences

import android.content.Context
import android.content.SharedPreferences

object WidgetPrefsProvider {
    /**
     * The private preferences file of that name, where the widgets keep their per-widget settings.
     */
    fun getPrefs(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
