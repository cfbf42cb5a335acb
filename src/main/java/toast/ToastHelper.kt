package toast

import android.app.Activity
import android.widget.Toast

object ToastHelper {

    /**
     * Shows the string resource as a short toast.
     */
    fun show(activity: Activity, messageId: Int) {
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show()
    }
}
