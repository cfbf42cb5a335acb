/*
 * Shows a static pro-features layout on a background in the divider color. Like the billing
 * screen, it replaces the action bar title with a single-line, ellipsized label, here the pro
 * settings title. It neither reads nor changes any state, and all content comes from the
 * fragment_pro_features layout.
 */
package com.dorrovel.batterymonitor.features.billing.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorrovel.batterymonitor.R

class ProFeaturesFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pro_features, container, false)
    }
    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        // Set in code, so it replaces whatever background the layout's root view declares.
        view.setBackgroundColor(requireContext().getColor(R.color.divider))
        (activity as? AppCompatActivity)?.supportActionBar?.also { toolbar ->
            val textLabel = TextView(context)
            textLabel.text = getString(R.string.settings_item_title_pro)
            textLabel.setTextAppearance(R.style.TextAppearance_Material3_ActionBar_Title)
            textLabel.ellipsize = TextUtils.TruncateAt.END
            textLabel.maxLines = 1

            // The label only appears because custom display is enabled next, and the default title
            // is hidden so the two are not shown side by side.
            toolbar.setCustomView(textLabel)
            toolbar.setDisplayShowCustomEnabled(true)
            toolbar.setDisplayShowTitleEnabled(false)
        }
    }
}
