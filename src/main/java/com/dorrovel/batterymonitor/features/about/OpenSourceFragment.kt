/*
 * Shows the open-source licenses screen. It inflates fragment_open_source, checks for the
 * more-licenses button and six text views, wraps the root ScrollView and the button in an
 * OpenSourceBinding, and wires the button to a ClickHandler. The binding is set in onCreateView
 * and cleared in onDestroyView, so it is non-null only while the view exists. onViewCreated puts a
 * headline-styled title in the action bar when the host has one.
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
import com.google.android.material.button.MaterialButton
import databinding.OpenSourceBinding
import handlers.ClickHandler

class OpenSourceFragment : Fragment() {

    private var binding: OpenSourceBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_open_source, container, false)
        // The layout has to contain the button and these text views, as a view binding would require
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btMoreLicenses)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btMoreLicenses))
        for (id in intArrayOf(R.id.textLibrary1, R.id.textLicense1, R.id.textLibrary2, R.id.textLicense2, R.id.textLibrary3, R.id.textLicense3)) {
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) {
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }
        // Built only after every check passes, so binding never holds a layout with views missing.
        val binding = OpenSourceBinding(view as ScrollView, button)
        this.binding = binding

        button.setOnClickListener(ClickHandler(3, this))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            val title = TextView(context)
            title.text = getString(R.string.title_open_source)
            title.setTextAppearance(R.style.TextAppearance_Bamowi_Headline)
            actionBar.customView = title
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field stops the fragment from keeping destroyed views alive, for example
        // while it sits on the back stack.
        binding = null
    }
}
