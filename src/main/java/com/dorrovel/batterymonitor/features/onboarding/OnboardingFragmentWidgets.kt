/*
 * Shows the widgets onboarding page. It inflates a fixed layout and checks that the expected
 * image, panel and text views are present before returning the root. The fragment keeps no state,
 * so the views are only checked and never stored or changed here.
 */
package com.dorrovel.batterymonitor.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.dorrovel.batterymonitor.R

class OnboardingFragmentWidgets : Fragment() {

    /**
     * The layout is inflated with attachToRoot false, as the fragment manager attaches it itself.
     * The result goes through bind, so a layout that lacks any listed view fails when the view is
     * created rather than later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_onboarding_widgets, container, false)
            .let(::bind)
    }

    /**
     * No view references are kept, so there is nothing to release beyond the superclass work.
     */
    override fun onDestroyView() { super.onDestroyView() }

    // Checks that all required child views exist and returns the root layout
    private fun bind(view: View): ConstraintLayout {
        // Each lookup is used only for its null check and the result is thrown away. The error
        // message gives the full resource name of the missing ID.
        view.findViewById<ImageView>(R.id.widget1)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.widget1)))
        view.findViewById<ImageView>(R.id.widget2)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.widget2)))
        view.findViewById<ImageView>(R.id.widget4)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.widget4)))
        view.findViewById<ImageView>(R.id.widget3)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.widget3)))
        view.findViewById<LinearLayoutCompat>(R.id.widgetPanel)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.widgetPanel)))
        view.findViewById<TextView>(R.id.textWidgetDescription)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.textWidgetDescription)))
        view.findViewById<TextView>(R.id.textWidgetPanelDescription)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.textWidgetPanelDescription)))
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        return view as ConstraintLayout
    }
}
