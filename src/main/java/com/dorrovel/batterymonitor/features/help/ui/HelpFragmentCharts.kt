/*
 * Shows the charts help page from a layout inflated through a view binding and offers a share
 * action in the help menu. That action sends the charts_share string as read-only text. The action
 * bar title joins the help and charts strings, and the binding is dropped when the view is
 * destroyed.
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
import helpcharts.ChartsBinding

class HelpFragmentCharts : Fragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it must not be read outside that window.
     */
    private var binding: ChartsBinding? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes existing entries before adding help_menu, so only help_menu's items are shown.
        menu.clear()
        inflater.inflate(R.menu.help_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflater.inflate(R.layout.fragment_help_charts, container, false)!!.let(ChartsBinding::bind)
        // Needed so the framework calls the two menu callbacks for this fragment.
        setHasOptionsMenu(true)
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
                intent.putExtra(Intent.EXTRA_PROCESS_TEXT, requireContext().getString(R.string.charts_share))
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.share_failed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            actionBar.customView = TextView(context).apply {
                text = getString(R.string.help) + ": " + getString(R.string.charts)
                setTextAppearance(R.style.TextAppearance_Toolbar)
            }
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
}
