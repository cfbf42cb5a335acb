/*
 * Shows the changelog screen by inflating fragment_version unchanged. When the host is an
 * AppCompatActivity with an action bar, it replaces the bar's title with a headline-styled text
 * view.
 */
package com.dorrovel.batterymonitor.features.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorrovel.batterymonitor.R

class VersionFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_version, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            val title = TextView(context)
            title.text = getString(R.string.title_changelog)
            title.setTextAppearance(R.style.TextAppearance_Bamowi_Headline)
            actionBar.customView = title
            actionBar.setDisplayShowCustomEnabled(true)
            // Hiding the standard title keeps it from showing next to the custom view.
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
}
