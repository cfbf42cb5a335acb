/*
 * Shows the statistics help page inside a NestedScrollView and offers a menu with a single copy
 * action. Choosing that action sends the help_statistics string to any app that accepts
 * ACTION_PROCESS_TEXT, with a toast when none can be started. onViewCreated puts a custom title in
 * the action bar. The ScrollBinding field is set only from onCreateView until onDestroyView.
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
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import bindings.ScrollBinding
import com.dorrovel.batterymonitor.R

class HelpFragmentStatistics : Fragment() {

    private var binding: ScrollBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.help_fragment_statistics, container, false)
            ?: throw NullPointerException("rootView")
        // The cast throws if the layout root is not a NestedScrollView.
        binding = ScrollBinding(rootView as NestedScrollView)
        // Without this call the framework does not call onCreateOptionsMenu for this fragment, so
        // the copy action would not appear.
        setHasOptionsMenu(true)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            if (it is AppCompatActivity) {
                it.supportActionBar?.let { actionBar ->
                    val titleView = TextView(context).apply {
                        text = getString(R.string.info) + ": " + getString(R.string.menu_statistics)
                        setTextAppearance(R.style.TextAppearance_BatteryMonitor_TitleMedium)
                    }
                    actionBar.customView = titleView
                    actionBar.setDisplayShowCustomEnabled(true)
                    actionBar.setDisplayShowTitleEnabled(false)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items already in the menu, leaving the copy action as its only
        // entry.
        menu.clear()
        inflater.inflate(R.menu.menu_copy_only, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionCopy -> {
                try {
                    startActivity(Intent().apply {
                        action = Intent.ACTION_PROCESS_TEXT
                        type = "text/plain"
                        putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true)
                        // The text is read from resources when the action is chosen, not from the
                        // displayed views.
                        putExtra(Intent.EXTRA_PROCESS_TEXT, requireContext().getString(R.string.help_statistics))
                    })
                } catch (e: Exception) {
                    // Failure to start any handler, for example when no app accepts the intent,
                    // ends in this toast instead of a crash.
                    Toast.makeText(context, requireContext().getString(R.string.notAllowed), Toast.LENGTH_LONG).show()
                }
            }
        }
        // false is returned for every item, the copy action included, so the selection is reported
        // as not consumed.
        return false
    }

}
