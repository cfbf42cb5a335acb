/*
 * Shows the charging help page from an inflated layout and lets the user share a prepared charging
 * text through the help menu. The view binding lives only from onCreateView to onDestroyView. Once
 * the view exists, the action bar gets a styled title joining the help and charging strings.
 */
package com.dorrovel.batterymonitor.features.help.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorrovel.batterymonitor.R
import helpcharging.ChargingBinding

class HelpFragmentCharging : Fragment() {

    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment does not
     * keep the old view tree alive.
     */
    private var binding: ChargingBinding? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.help_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflater.inflate(R.layout.fragment_help_charging, container, false)!!.let(ChargingBinding::bind)
        setHasOptionsMenu(true)
        // The non-null assertion holds because binding was assigned just above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_PROCESS_TEXT
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true)
                // Shares the charging_share string resource as read-only text.
                intent.putExtra(Intent.EXTRA_PROCESS_TEXT, requireContext().getString(R.string.charging_share))
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.share_failed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // Returning false keeps normal menu processing going after this handler.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            actionBar.customView = TextView(context).apply {
                text = getString(R.string.help) + ": " + getString(R.string.charging)
                setTextAppearance(R.style.TextAppearance_Toolbar)
            }
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
}
