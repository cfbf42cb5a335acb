/*
 * Shows one FAQ entry, a header and its text passed in the fragment arguments, in an inflated
 * layout, and shares both through the help menu. onCreateView reads the arguments into fields,
 * fills the bound views and turns on the options menu. onOptionsItemSelected later reuses those
 * fields to build the share text.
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
import androidx.fragment.app.Fragment
import com.dorrovel.batterymonitor.R
import helpfaq.FaqBinding

@Suppress("SpellCheckingInspection")
class HelpFragmentFaq : Fragment() {

    private var binding: FaqBinding? = null
    /**
     * Kept in fields so the share action sends what is displayed without rereading the arguments.
     */
    private var header: String = ""
    private var text: String = ""

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.help_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflater.inflate(R.layout.fragment_help_faq, container, false).let(FaqBinding::bind)

        // Missing arguments or a missing key fall back to empty text instead of null.
        header = arguments?.getString("header") ?: ""
        text = arguments?.getString("text") ?: ""

        binding!!.header.text = header
        binding!!.text.text = text
        setHasOptionsMenu(true)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.share) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_PROCESS_TEXT
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true)
                // Joins header and text as "header: text"; for header "Q" and text "A", the shared
                // string is "Q: A".
                intent.putExtra(Intent.EXTRA_PROCESS_TEXT, header + ": " + text)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.share_failed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            actionBar.customView = TextView(context).apply {
                // Unlike the other help pages, the title here is just the help string, not the
                // entry's header.
                text = getString(R.string.help)
                setTextAppearance(R.style.TextAppearance_Toolbar)
            }
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
}
