/*
 * Shows the notifications help page: it inflates the layout and checks that four icon images and a
 * header image are present. It then wires each icon so a tap sends that icon's content description
 * to processText. processText hands the text to any app that accepts ACTION_PROCESS_TEXT and shows
 * a toast when none can be started. onViewCreated replaces the action bar title with a custom text
 * view, and onDestroyView drops the stored binding.
 */
package com.dorrovel.batterymonitor.features.help.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.dorrovel.batterymonitor.R
import holders.IconsBinding

class HelpFragmentNotifications : Fragment() {

    /**
     * Holds the root and the first three icons only from onCreateView until onDestroyView, and is
     * null outside that span.
     */
    private var binding: IconsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.help_fragment_notifications, container, false)
        // id reported when a required child view is missing
        var missingId = R.id.helpNotificationsImage1
        val image1 = ViewBindings.findChildViewById<ImageView>(view, R.id.helpNotificationsImage1)
        if (image1 != null) {
            // missingId moves forward before each lookup, so the thrown message names the first
            // absent view: if images 1 and 2 are found but image 3 is not, control falls through
            // to the throw with missingId set to helpNotificationsImage3.
            missingId = R.id.helpNotificationsImage2
            val image2 = ViewBindings.findChildViewById<ImageView>(view, R.id.helpNotificationsImage2)
            if (image2 != null) {
                missingId = R.id.helpNotificationsImage3
                val image3 = ViewBindings.findChildViewById<ImageView>(view, R.id.helpNotificationsImage3)
                if (image3 != null) {
                    missingId = R.id.helpNotificationsImage4
                    val image4 = ViewBindings.findChildViewById<ImageView>(view, R.id.helpNotificationsImage4)
                    if (image4 != null) {
                        missingId = R.id.helpNotificationsHeaderImage
                        // The header image is only checked for presence; it is neither stored nor
                        // given a listener.
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.helpNotificationsHeaderImage) != null) {
                            binding = IconsBinding().apply {
                                // This cast throws ClassCastException, not the
                                // NullPointerException below, if the layout root is not a
                                // NestedScrollView.
                                root = view as NestedScrollView
                                firstIcon = image1
                                secondIcon = image2
                                thirdIcon = image3
                            }
                            // image4 is not kept in the binding, so its listener is set on the
                            // local value rather than through binding.
                            image4.setOnClickListener { processText(image4.contentDescription.toString()) }
                            binding!!.apply {
                                (firstIcon as ImageView).setOnClickListener { processText(image1.contentDescription.toString()) }
                                (thirdIcon as ImageView).setOnClickListener { processText(image3.contentDescription.toString()) }
                                (secondIcon as ImageView).setOnClickListener { processText(image2.contentDescription.toString()) }
                            }
                            return binding!!.root as NestedScrollView
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null; getResourceName turns the id
        // into its full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view tree be collected while the fragment instance
        // itself may stay alive, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title view is set only when the host activity is an AppCompatActivity with a support
        // action bar. Otherwise nothing happens.
        activity?.let {
            if (it is AppCompatActivity) {
                it.supportActionBar?.let { actionBar ->
                    val titleView = TextView(context).apply {
                        text = getString(R.string.info) + ": " + getString(R.string.notifications)
                        setTextAppearance(R.style.TextAppearance_BatteryMonitor_TitleMedium)
                    }
                    actionBar.customView = titleView
                    actionBar.setDisplayShowCustomEnabled(true)
                    // Turning off the default title keeps it from showing next to the custom view.
                    actionBar.setDisplayShowTitleEnabled(false)
                }
            }
        }
    }

    /**
     * Each icon listener calls this with that icon's content description; with
     * EXTRA_PROCESS_TEXT_READONLY set to true, the receiving app is told that no replacement text
     * is expected back.
     */
    fun processText(textToProcess: String) {
        try {
            startActivity(Intent().apply {
                action = Intent.ACTION_PROCESS_TEXT
                type = "text/plain"
                putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, true)
                putExtra(Intent.EXTRA_PROCESS_TEXT, textToProcess)
            })
        } catch (e: Exception) {
            // Any exception from startActivity, such as no installed app handling the intent,
            // becomes a long toast instead of propagating.
            Toast.makeText(context, requireContext().getString(R.string.notAllowed), Toast.LENGTH_LONG).show()
        }
    }
}
