package D3

import androidx.navigation.ui.AppBarConfiguration

/**
 * Up from a top level destination is not handled.
 */
class NavigateUpFallback : AppBarConfiguration.OnNavigateUpListener {

    override fun onNavigateUp(): Boolean = false
}
