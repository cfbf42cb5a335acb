/*
 * Shows the timeline help page inside a NestedScrollView and adds a copy-only options menu. The
 * copy action builds one text from six help strings and offers it to apps through
 * ACTION_PROCESS_TEXT, showing a toast if no activity can be started. onViewCreated swaps the
 * action bar title for a custom text view. The binding field is valid only between onCreateView
 * and onDestroyView.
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

class HelpFragmentTimeline : Fragment() {

    private var binding: ScrollBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.help_fragment_timeline, container, false)
            ?: throw NullPointerException("rootView")
        // The cast throws if the inflated root is not a NestedScrollView.
        binding = ScrollBinding(rootView as NestedScrollView)
        // Needed so that onCreateOptionsMenu is called and the copy item is shown.
        setHasOptionsMenu(true)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field avoids keeping the destroyed view tree reachable through the
        // fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            if (it is AppCompatActivity) {
                it.supportActionBar?.let { actionBar ->
                    val titleView = TextView(context).apply {
                        text = getString(R.string.info) + ": " + getString(R.string.menu_timeline)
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
        // clear drops any items already present, so this menu's copy action is the only entry.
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
                        // The six strings are joined with a blank line after parts 1 and 4, a
                        // single newline after parts 2, 3 and 5, and nothing after part 6; parts A
                        // to F give "A\n\nB\nC\nD\n\nE\nF".
                        putExtra(
                            Intent.EXTRA_PROCESS_TEXT,
                            requireContext().getString(R.string.help_timeline) + "\n\n" +
                                    requireContext().getString(R.string.help_timeline_2) + "\n" +
                                    requireContext().getString(R.string.help_timeline_3) + "\n" +
                                    requireContext().getString(R.string.help_timeline_4) + "\n\n" +
                                    requireContext().getString(R.string.help_timeline_5) + "\n" +
                                    requireContext().getString(R.string.help_timeline_6)
                        )
                    })
                } catch (e: Exception) {
                    // Any exception from startActivity, such as no matching activity, is caught
                    // here and reported with a long toast.
                    Toast.makeText(context, requireContext().getString(R.string.notAllowed), Toast.LENGTH_LONG).show()
                }
            }
        }
        // Returns false for every item, including after the copy action.
        return false
    }

}
