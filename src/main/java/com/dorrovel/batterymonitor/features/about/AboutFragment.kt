/*
 * Shows the About screen as a ComposeView that renders AboutContent. Once the view exists, the
 * fragment paints it with the app background color. When the host is an AppCompatActivity with an
 * action bar, it also puts a headline-styled title there.
 */
package com.dorrovel.batterymonitor.features.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.dorrovel.batterymonitor.R

class AboutFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AboutContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setBackgroundColor(requireContext().getColor(R.color.backgroundApp))

        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            val title = TextView(context)
            title.text = getString(R.string.prefs_category_about)
            title.setTextAppearance(R.style.TextAppearance_Bamowi_Headline)
            actionBar.customView = title
            // The custom view only appears once custom display is enabled. The standard title is
            // hidden so that the two do not show together.
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
}
