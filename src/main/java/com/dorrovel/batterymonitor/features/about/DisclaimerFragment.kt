/*
 * Shows the disclaimer screen from fragment_disclaimer and fails fast if any of its three text
 * views is missing. onCreateView runs those checks and returns the root, which must be a
 * ScrollView. onViewCreated then sets a headline-styled title, but only when the host is an
 * AppCompatActivity with an action bar.
 */
package com.dorrovel.batterymonitor.features.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.dorrovel.batterymonitor.R

class DisclaimerFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_disclaimer, container, false)
        // The layout has to contain these text views, as a view binding would require
        for (id in intArrayOf(R.id.textDisclaimer1, R.id.textDisclaimer2, R.id.textDisclaimer3)) {
            // A null for any ID throws with that ID's resource name, so a layout that lacks one of
            // the views fails as soon as the screen opens.
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) {
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        // The cast throws ClassCastException if the layout's root is not a ScrollView.
        return view as ScrollView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            val title = TextView(context)
            title.text = getString(R.string.disclaimer_title)
            title.setTextAppearance(R.style.TextAppearance_Bamowi_Headline)
            actionBar.customView = title
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
}
