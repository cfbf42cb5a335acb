/*
 * Builds the More menu from pref_more_list and attaches a click listener to each known entry.
 * Three listener classes are reused with different integer arguments: MorePreferenceListener and
 * FragmentPreferenceListener with 0, 1 and 2, and FeedbackPreferenceListener with 0 and 1. Only
 * that argument tells apart the entries sharing a class. A key missing from the XML leaves that
 * entry without a listener, since every lookup is null-checked. onViewCreated sets the main
 * background colour on the fragment's root view.
 */
package com.dorrovel.bamowiplus.view.more;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dorrovel.batterymonitor.R;

import preferences.FeedbackPreferenceListener;
import preferences.FragmentPreferenceListener;
import preferences.MorePreferenceListener;

public final class MoreFragment extends PreferenceFragmentCompat {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onCreatePreferences(
            Bundle savedInstanceState,
            String rootKey
    ) { // Load the preferences from an XML resource
        // Must run before any findPreference call, because lookups search the hierarchy loaded
        // here. A null rootKey loads the whole file; otherwise only the screen under that key is
        // loaded.
        setPreferencesFromResource(R.xml.pref_more_list, rootKey);

        //Tutorial
        Preference tutorial = findPreference("MORE_TUTORIAL");
        if (tutorial != null) {
            tutorial.setOnPreferenceClickListener(new MorePreferenceListener(this, 0));
        }
        //User Manual/Help
        Preference manual = findPreference("HELP_PREF_MANUAL");
        if (manual != null) manual.setOnPreferenceClickListener(new FragmentPreferenceListener(this, 0));
        //Feedback
        Preference sendFeedback = findPreference("HELP_PREF_SEND_FEEDBACK");
        if (sendFeedback != null) sendFeedback.setOnPreferenceClickListener(new FeedbackPreferenceListener(this, 0));
        //Share App
        Preference shareApp = findPreference("HELP_PREF_SHARE_APP");
        if (shareApp != null) {
            if ("google".equals("google")) {
                shareApp.setOnPreferenceClickListener(new MorePreferenceListener(this, 1));
            } else {
                shareApp.setVisible(false);
            }
        }
        //Settings
        Preference settings = findPreference("MORE_SETTINGS");
        if (settings != null) settings.setOnPreferenceClickListener(
                new FragmentPreferenceListener(this, 1));
        //Show in Play Store
        Preference showInPlayStore = findPreference("HELP_PREF_VISIT_IN_PLAY_STORE");
        if (showInPlayStore != null) {
            if ("google".equals("google")) {
                showInPlayStore.setOnPreferenceClickListener(new FeedbackPreferenceListener(this, 1));
            } else {
                showInPlayStore.setVisible(false);
            }
        }

        //Export log
        Preference export = findPreference("KEY_PREF_EXPORT");
        if (export != null) export.setOnPreferenceClickListener(new MorePreferenceListener(this, 2));

        //About
        Preference about = findPreference("HELP_PREF_MORE_ABOUT");
        if (about != null) about.setOnPreferenceClickListener(
                new FragmentPreferenceListener(this, 2));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // requireContext throws IllegalStateException when the fragment is detached; during
        // onViewCreated it is attached, so the colour lookup has a context.
        Context context = requireContext();
        view.setBackgroundColor(
                ContextCompat.getColor(
                        context,
                        R.color.colorMainBackground
                )
        );
        super.onViewCreated(view, savedInstanceState);
    }
}
