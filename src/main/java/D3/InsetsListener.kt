package D3

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps the main screen clear of the system bars: 3 the root below the status bar, 4 the bottom
 * navigation above the navigation bar, 5 (edge to edge from API level 35) the root inside both.
 */
class InsetsListener(val kind: Int) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        when (kind) {
            3 -> view.setPadding(bars.left, bars.top, bars.right, 0)
            4 -> view.setPadding(0, 0, 0, bars.bottom)
            else -> {
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                return WindowInsetsCompat.CONSUMED
            }
        }
        return insets
    }
}
