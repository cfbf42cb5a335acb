/*
 * Shows the widgets help page, first checking that three images exist in the inflated layout
 * before keeping the root in a ScrollBinding. A copy-only options menu sends two joined help
 * strings to apps through ACTION_PROCESS_TEXT, with a toast if none can be started. onViewCreated
 * sets a custom action bar title. onDestroyView clears the binding, so it is non-null only while
 * the view exists.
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
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import bindings.ScrollBinding
import com.dorrovel.batterymonitor.R

class HelpFragmentWidgets : Fragment() {

    private var binding: ScrollBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.help_fragment_widgets, container, false)
        // id reported when a required child view is missing
        var missingId = R.id.helpWidgetsImage1
        // missingId is moved ahead of each check, so the error names the first absent image: if
        // image 1 is present and image 2 is not, the throw reports helpWidgetsImage2.
        if (ViewBindings.findChildViewById<ImageView>(rootView, R.id.helpWidgetsImage1) != null) {
            missingId = R.id.helpWidgetsImage2
            if (ViewBindings.findChildViewById<ImageView>(rootView, R.id.helpWidgetsImage2) != null) {
                missingId = R.id.helpWidgetsImage3
                if (ViewBindings.findChildViewById<ImageView>(rootView, R.id.helpWidgetsImage3) != null) {
                    // The three images are only checked for presence; only the root is stored, and
                    // the cast throws if it is not a NestedScrollView.
                    binding = ScrollBinding(rootView as NestedScrollView)
                    // The menu is requested only after all three checks pass, so a failed check
                    // never enables it.
                    setHasOptionsMenu(true)
                    return binding!!.root
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the full resource name
        // of the missing id for the message.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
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
                        text = getString(R.string.info) + ": " + getString(R.string.widgets)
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
        // Clearing first leaves the copy action as the only menu entry.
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
                        // The two widget help strings are joined by a single newline, so "X" and
                        // "Y" become "X\nY".
                        putExtra(
                            Intent.EXTRA_PROCESS_TEXT,
                            requireContext().getString(R.string.help_widget_1) + "\n" + requireContext().getString(R.string.help_widget_2)
                        )
                    })
                } catch (e: Exception) {
                    // Any exception from startActivity, for example when no app handles the
                    // intent, is turned into a long toast.
                    Toast.makeText(context, requireContext().getString(R.string.notAllowed), Toast.LENGTH_LONG).show()
                }
            }
        }
        // false is returned for every item, the copy action included.
        return false
    }

}
