/*
 * Passes each bottom navigation selection to the nav controller of the host fragment given at
 * construction.
 */
package D3

import android.view.MenuItem
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.google.android.material.navigation.NavigationBarView

/**
 * Bottom navigation: each item opens the destination of the same id.
 */
class NavItemSelectedListener(val kind: Int, val navHostFragment: NavHostFragment, val activity: MainActivity) :
    NavigationBarView.OnItemSelectedListener {

    /**
     * The result is whether NavigationUI navigated to a destination matching the item id; false
     * leaves the item shown as unselected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean =
        NavigationUI.onNavDestinationSelected(item, navHostFragment.navController)
}
