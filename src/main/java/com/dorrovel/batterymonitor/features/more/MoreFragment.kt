/*
 * Shows the More screen as a ComposeView that hosts MoreFragmentContent. Once the view exists, it
 * swaps the action bar's text title for a custom TextView styled as a toolbar title. The billing
 * view model is scoped to the host activity.
 */
package com.dorrovel.batterymonitor.features.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import billing.BillingViewModel
import com.dorrovel.batterymonitor.R
import toast.ToastHelper

class MoreFragment : Fragment() {

    /**
     * activityViewModels gives the instance kept by the host activity, so it is shared with other
     * fragments of that activity and outlives this fragment's view.
     */
    private val viewModel: BillingViewModel by activityViewModels()

    companion object {
        // A private extension in the companion, usable only inside this class. requireActivity
        // throws if it is called while the fragment is detached.
        private fun MoreFragment.showMessage(messageId: Int) {
            ToastHelper.show(requireActivity(), messageId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built on every onCreateView. The return inside with exits
        // onCreateView itself.
        with(ComposeView(requireContext())) {
            setContent { MoreFragmentContent() }
            return this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            with(TextView(context)) {
                text = getString(R.string.action_more)
                setTextAppearance(R.style.TextAppearance_Toolbar_Title)
                customView = this
            }
            // Turning the default title off keeps it from being drawn next to the custom TextView.
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }
}
