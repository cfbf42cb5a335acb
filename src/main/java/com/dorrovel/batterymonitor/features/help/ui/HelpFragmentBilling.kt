/*
 * Lists two billing questions and answers from string resources in a Compose list and lets the
 * user share them as plain text from the help menu. getBillingFaqs builds the list fresh on every
 * call, so the screen and the share action read the same strings. buildShareText flattens that
 * list into one string for the share intent.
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import billing.BillingFaq
import com.dorrovel.batterymonitor.R

@Suppress("SpellCheckingInspection")
class HelpFragmentBilling : Fragment() {

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items already in the menu, so only help_menu's entries show.
        menu.clear()
        inflater.inflate(R.menu.help_menu, menu)
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun Main() = LazyColumn {
        items(getBillingFaqs()) {
            ListItem(
                text = { Text(it.question) },
                secondaryText = { Text(it.answer) })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
        return ComposeView(requireContext()).apply {
            setContent {
                Main()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            try {
                val intent = Intent()
                // ACTION_PROCESS_TEXT with the read-only flag hands the text to an app that
                // handles text, and that app is not to send back an edited version.
                intent.action = Intent.ACTION_PROCESS_TEXT
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true)
                intent.putExtra(Intent.EXTRA_PROCESS_TEXT, buildShareText(faqs = getBillingFaqs()))
                startActivity(intent)
            } catch (_: Exception) {
                Toast.makeText(
                    context, resources.getString(R.string.share_failed), Toast.LENGTH_LONG
                ).show()
            }
        }
        // Returning false lets other handlers also process the selection.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            actionBar.customView = TextView(context).apply {
                text = getString(R.string.help) + ": " + getString(R.string.billing)
                setTextAppearance(R.style.TextAppearance_Toolbar)
            }
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * getString needs an attached context, so this must only be called while the fragment is
     * attached.
     */
    private fun getBillingFaqs() = listOf(
        BillingFaq(
            question = getString(R.string.billing_q1),
            answer = getString(R.string.billing_a1)
        ),
        BillingFaq(
            question = getString(R.string.billing_q2),
            answer = getString(R.string.billing_a2)
        )
    )

    companion object {
        // Puts each question and each answer on its own line: two FAQs give "q1\na1\nq2\na2\n"
        // with a trailing newline, and an empty list gives an empty string.
        private fun buildShareText(faqs: List<BillingFaq>): String {
            val sb = StringBuilder()
            faqs.forEach { faq ->
                sb.append(faq.question).append("\n")
                    .append(faq.answer).append("\n")
            }
            return sb.toString()
        }
    }
}
