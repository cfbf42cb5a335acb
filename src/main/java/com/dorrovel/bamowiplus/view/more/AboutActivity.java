/*
 * Hosts the About settings screen: on first creation it puts an AboutPreferenceFragment into the
 * R.id.settings container. When a preference there names a fragment class,
 * onPreferenceStartFragment swaps that fragment in and pushes the change onto the back stack. The
 * title follows the shown screen. It is set from the tapped preference, saved under TITLE_TAG and
 * restored after recreation. Up pops one level at a time and finishes only when nothing is left to
 * pop.
 */
package com.dorrovel.bamowiplus.view.more;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dorrovel.batterymonitor.R;

import preferences.ActivityPreferenceListener;
import preferences.BackStackChangedListener;
import preferences.UrlPreferenceListener;

import callbacks.AlertsTabStrategy;

public final class AboutActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    public static final int DEFAULT_VALUE;
    /**
     * Bundle key shared by onSaveInstanceState, which writes the title, and onCreate, which reads
     * it back; both must use this same key.
     */
    private static final String TITLE_TAG = "AboutActivityTitle";

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Instantiate the new PreferenceFragment
        Bundle args = pref.getExtras();
        // The class comes from the preference's fragment attribute and is built through the
        // manager's FragmentFactory, so any factory installed on the manager is used. The
        // preference's extras become the new fragment's arguments.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pref.getFragment());
        fragment.setArguments(args);
        fragment.setTargetFragment(caller, 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.settings, fragment);
        // Adding the replace to the back stack is what lets Up and Back return to the previous
        // screen instead of leaving the activity.
        transaction.addToBackStack(null);
        transaction.commit();
        setTitle(pref.getTitle());

        // Returning true tells the preference library the navigation was handled, so it does not
        // start the fragment itself.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes only when nothing was popped from the back stack. True is returned either way.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            finish();
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(TITLE_TAG, getTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // After recreation the fragment manager restores its fragments and back stack on its own.
        // The root fragment is therefore added only on a fresh start; replacing again would
        // discard the restored screen.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.settings, new AboutPreferenceFragment());
            transaction.commit();

        } else {
            setTitle(savedInstanceState.getCharSequence(TITLE_TAG));
        }

        //Listen for changes in the backstack
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Registered on every onCreate, including after recreation, because each activity instance
        // gets its own fragment manager.
        BackStackChangedListener backStackListener = new BackStackChangedListener(this, 0);
        fragmentManager.addOnBackStackChangedListener(backStackListener);

        //Add up btn
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Every lookup below is null-checked because findPreference returns null when the key is
     * absent from pref_more_about.
     */
    public static final class AboutPreferenceFragment extends PreferenceFragmentCompat {
        public static final int DEFAULT_VALUE;

        static {
            DEFAULT_VALUE = 0;
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            // Load the preferences from an XML resource
            setPreferencesFromResource(R.xml.pref_more_about, rootKey);

            //Set App Version Number
            Preference appVersionPref = findPreference("HELP_PREF_APP_VERSION");
            if (appVersionPref != null) {
                appVersionPref.setSummary("3.5.0 - Google Play (Build 324)");
            }

            //Disclaimer/Feedback
            Preference disclaimerPref = findPreference("HELP_PREF_DISCLAIMER");
            if (disclaimerPref != null) {
                // The same listener class is used again for more apps with argument 1; likewise
                // UrlPreferenceListener serves open source with 0 and the website with 1.
                disclaimerPref.setOnPreferenceClickListener(new ActivityPreferenceListener(this, 0));
            }
            //Open-Source
            Preference openSourcePref = findPreference("HELP_PREF_OPEN_SOURCE");
            if (openSourcePref != null) {
                openSourcePref.setOnPreferenceClickListener(new UrlPreferenceListener(this, 0));
            }
            //Privacy Policy
            Preference privacyPolicyPref = findPreference("HELP_PREF_PRIVACY_POLICY");
            if (privacyPolicyPref != null) {
                privacyPolicyPref.setOnPreferenceClickListener(new AlertsTabStrategy(this, 6));
            }
            //More apps
            Preference moreAppsPref = findPreference("HELP_PREF_MORE_APPS");
            if (moreAppsPref != null) {
                if ("google".equals("google")) {
                    moreAppsPref.setOnPreferenceClickListener(new ActivityPreferenceListener(this, 1));
                } else {
                    moreAppsPref.setVisible(false);
                }
            }
            //Website
            Preference websitePref = findPreference("HELP_PREF_BSS_WEBSITE");
            if (websitePref != null) {
                websitePref.setOnPreferenceClickListener(new UrlPreferenceListener(this, 1));
            }

        }
    }
}
