/*
 * Shows the top-level help page as a single Compose list item whose title joins the help and
 * help_title strings and whose second line is help_head. When its view is created, it paints the
 * background with the primary color and puts a styled title in the action bar, if the host
 * activity has one.
 */
package com.dorrovel.batterymonitor.features.help.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.navigation.navigateTo

class HelpFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Main()
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun Main() = ListItem(text = { TextTitle() }, secondaryText = { Text(stringResource(id = R.string.help_head)) })

    @Composable
    private fun TextTitle() = Text(
        stringResource(id = R.string.help) + ": " + stringResource(id = R.string.help_title)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setBackgroundColor(requireContext().getColor(R.color.primary))
        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            actionBar.customView = TextView(context).apply {
                text = getString(R.string.help)
                setTextAppearance(R.style.TextAppearance_Toolbar)
            }
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    companion object {
        /**
         * requireActivity throws IllegalStateException if the fragment is not attached, so call
         * this only while it is attached.
         */
        fun openHelp(fragment: HelpFragment, id: Int) = navigateTo(fragment.requireActivity(), id)
    }
}
