/*
 * Shows battery readings and long-term minimum and maximum records on a home screen, and lets the
 * user reset those records. onCreateView inflates the layout, builds the binding, registers a
 * preference listener and applies the hide-voltage setting. It then wires the three reset buttons,
 * queues a stats load on the database executor and subscribes to three view-model streams;
 * onDestroyView releases the binding and the listener. The view model comes lazily from the host
 * activity's store, so this fragment shares it with that activity. onResetSelected overwrites one
 * category's stored min, max and date keys with the current reading, and onResume may offer an
 * optimization dialog once.
 */
package com.dorrovel.bamowiplus.view.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import com.dorrovel.bamowiplus.MainActivity;
import com.dorrovel.bamowiplus.db.AppDatabase;
import com.dorrovel.batterymonitor.R;

import binding.HomeFragmentBinding;

import app.chart.ChartObserver;
import app.observers.ObserverDispatcher;

import kotlin.Lazy;

import repository.BatteryDao;
import data.LoadStatsTask;

import app.temperature.OptimizeDialog;
import app.temperature.ResetLongTermDialog;

import listeners.ButtonClickListener;
import listeners.LinkClickListener;
import listeners.MenuClickListener;
import listeners.PreferenceChangeListener;

import app.chart.FragmentObserver;

import kotlin.jvm.internal.Reflection;

import viewmodel.BatteryViewModel;

public final class HomeFragment extends Fragment implements ResetLongTermDialog.OnResetListener {

    /**
     * Passed to LoadStatsTask as its second argument.
     */
    public static final int DEFAULT_VALUE = 0;
    public HomeFragmentBinding binding;
    /**
     * Kept in a field so the listener stays strongly reachable, since SharedPreferences does not
     * hold strong references to registered listeners; the same instance must be passed to
     * unregister in onDestroyView.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);
    /**
     * launchCount and consentGiven are copies of MainActivity's static values, refreshed on every
     * onResume.
     */
    public int launchCount;
    /**
     * Readings that onResetSelected uses as the new min and max; as int fields they are 0 until
     * assigned.
     */
    public int currentLevel;
    public int currentTemp;
    public int currentVolt;
    public boolean voltageHidden;
    /**
     * In-memory copy of the "askedOptimization" preference, loaded in onCreateView and set true in
     * onResume once the dialog has been offered.
     */
    public boolean askedOptimization;
    public boolean consentGiven;
    /**
     * Parsed from the string preference KEY_PREF_TEMP_UNIT, which defaults to "0" and so gives 0.
     */
    public int tempUnit;
    public SharedPreferences mSharedPreferences;
    /**
     * Creates BatteryViewModel on the first getValue, using the activity's ViewModelStore and
     * default factory from the two supplier classes, so it must not be read before the fragment is
     * attached.
     */
    public final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(BatteryViewModel.class), new ViewModelStoreSupplier(this), new ViewModelFactorySupplier(this));

    /**
     * Selection 1 resets the level records, 2 the temperature records and 3 the voltage records;
     * any other value leaves the editor empty. Each reset makes min and max equal to the current
     * reading and stamps both dates with one shared time. For example, a currentTemp of 312 gives
     * minTemp = maxTemp = 312.
     */
    @Override
    public void onResetSelected(int selection) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        long currentTime = System.currentTimeMillis();
        if (selection == 1) {
            editor.putInt("minLevel", this.currentLevel);
            editor.putInt("maxLevel", this.currentLevel);
            editor.putLong("minLevelDate", currentTime);
            editor.putLong("maxLevelDate", currentTime);
            this.getViewModel().resetTrigger.setValue(true);
        } else if (selection == 2) {
            editor.putInt("minTemp", this.currentTemp);
            editor.putInt("maxTemp", this.currentTemp);
            editor.putLong("minTempDate", currentTime);
            editor.putLong("maxTempDate", currentTime);
            this.getViewModel().resetTrigger.setValue(true);
        } else if (selection == 3) {
            editor.putInt("minVolt", this.currentVolt);
            editor.putInt("maxVolt", this.currentVolt);
            editor.putLong("minVoltDate", currentTime);
            editor.putLong("maxVoltDate", currentTime);
            this.getViewModel().resetTrigger.setValue(true);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background; it
        // also runs for unmatched selections, where the edit is empty.
        editor.apply();
    }

    /**
     * Looks up every view before any other setup, so a missing required view fails at once with
     * its id name, and returns the root ScrollView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.old_fragment_home, container, false);

        // batteryHolder, boxAdSpace and the spaces are optional and may be null
        ConstraintLayout batteryHolder = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.batteryHolder);
        ConstraintLayout boxAdSpace = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.boxAdSpace);
        // findRequiredView throws a NullPointerException naming the id if the layout lacks this
        // view.
        ConstraintLayout boxCharging = (ConstraintLayout) findRequiredView(rootView, R.id.boxCharging);
        ConstraintLayout boxHealth = (ConstraintLayout) findRequiredView(rootView, R.id.boxHealth);
        ConstraintLayout boxLongTermLevel = (ConstraintLayout) findRequiredView(rootView, R.id.boxLongTermLevel);
        ConstraintLayout boxLongTermTemp = (ConstraintLayout) findRequiredView(rootView, R.id.boxLongTermTemp);
        ConstraintLayout boxLongTermVolt = (ConstraintLayout) findRequiredView(rootView, R.id.boxLongTermVolt);
        ConstraintLayout boxTemp = (ConstraintLayout) findRequiredView(rootView, R.id.boxTemp);
        Guideline guideline3 = (Guideline) findRequiredView(rootView, R.id.guideline3);
        Guideline guideline5 = (Guideline) findRequiredView(rootView, R.id.guideline5);
        Guideline guideline6 = (Guideline) findRequiredView(rootView, R.id.guideline6);
        Guideline guideline8 = (Guideline) findRequiredView(rootView, R.id.guideline8);
        TextView headerCharging = (TextView) findRequiredView(rootView, R.id.headerCharging);
        TextView headerHealth = (TextView) findRequiredView(rootView, R.id.headerHealth);
        TextView headerLevel = (TextView) findRequiredView(rootView, R.id.headerLevel);
        TextView headerTemp = (TextView) findRequiredView(rootView, R.id.headerTemp);
        TextView headerTemperature = (TextView) findRequiredView(rootView, R.id.headerTemperature);
        TextView headerVoltage = (TextView) findRequiredView(rootView, R.id.headerVolt);
        ImageButton ibResetLevel = (ImageButton) findRequiredView(rootView, R.id.ibResetLevel);
        ImageButton ibResetTemp = (ImageButton) findRequiredView(rootView, R.id.ibResetTemp);
        ImageButton ibResetVolt = (ImageButton) findRequiredView(rootView, R.id.ibResetVolt);
        ImageView ivCharger = (ImageView) findRequiredView(rootView, R.id.ivCharger);
        ImageView ivHealth = (ImageView) findRequiredView(rootView, R.id.ivHealth);
        ImageView ivLevelMax = (ImageView) findRequiredView(rootView, R.id.ivLevelMax);
        ImageView ivLevelMin = (ImageView) findRequiredView(rootView, R.id.ivLevelMin);
        ImageView ivTemp = (ImageView) findRequiredView(rootView, R.id.ivTemp);
        ImageView ivTempMax = (ImageView) findRequiredView(rootView, R.id.ivTempMax);
        ImageView ivTempMin = (ImageView) findRequiredView(rootView, R.id.ivTempMin);
        ImageView ivVoltMax = (ImageView) findRequiredView(rootView, R.id.ivVoltMax);
        ImageView ivVoltMin = (ImageView) findRequiredView(rootView, R.id.ivVoltMin);
        ProgressBar progBarBattery = (ProgressBar) findRequiredView(rootView, R.id.progBarBattery);
        ConstraintLayout scrollViewHolder = (ConstraintLayout) findRequiredView(rootView, R.id.scrollViewHolder);
        Space space = (Space) ViewBindings.findChildViewById(rootView, R.id.space);
        Space space2 = (Space) ViewBindings.findChildViewById(rootView, R.id.space2);
        Space spaceLeft = (Space) ViewBindings.findChildViewById(rootView, R.id.spaceLeft);
        Space spaceMiddle = (Space) ViewBindings.findChildViewById(rootView, R.id.spaceMiddle);
        Space spaceRight = (Space) ViewBindings.findChildViewById(rootView, R.id.spaceRight);
        Space spaceSplit = (Space) ViewBindings.findChildViewById(rootView, R.id.spaceSplit);
        TextView tvCharger = (TextView) findRequiredView(rootView, R.id.tvCharger);
        TextView tvHealth = (TextView) findRequiredView(rootView, R.id.tvHealth);
        TextView tvLastCharging = (TextView) findRequiredView(rootView, R.id.tvLastCharging);
        TextView tvLevel = (TextView) findRequiredView(rootView, R.id.tvLevel);
        TextView tvLevelMax = (TextView) findRequiredView(rootView, R.id.tvLevelMax);
        TextView tvLevelMaxDate = (TextView) findRequiredView(rootView, R.id.tvLevelMaxDate);
        TextView tvLevelMin = (TextView) findRequiredView(rootView, R.id.tvLevelMin);
        TextView tvLevelMinDate = (TextView) findRequiredView(rootView, R.id.tvLevelMinDate);
        TextView tvTemp = (TextView) findRequiredView(rootView, R.id.tvTemp);
        TextView tvTempMax = (TextView) findRequiredView(rootView, R.id.tvTempMax);
        TextView tvTempMaxDate = (TextView) findRequiredView(rootView, R.id.tvTempMaxDate);
        TextView tvTempMin = (TextView) findRequiredView(rootView, R.id.tvTempMin);
        TextView tvTempMinDate = (TextView) findRequiredView(rootView, R.id.tvTempMinDate);
        TextView tvVoltMax = (TextView) findRequiredView(rootView, R.id.tvVoltMax);
        TextView tvVoltMaxDate = (TextView) findRequiredView(rootView, R.id.tvVoltMaxDate);
        TextView tvVoltMin = (TextView) findRequiredView(rootView, R.id.tvVoltMin);
        TextView tvVoltMinDate = (TextView) findRequiredView(rootView, R.id.tvVoltMinDate);
        TextView tvVoltage = (TextView) findRequiredView(rootView, R.id.tvVoltage);

        // The root ScrollView is passed twice, once as the binding root and once for the
        // scroll-view slot.
        binding = new HomeFragmentBinding((ScrollView) rootView, batteryHolder, boxAdSpace, boxCharging, boxHealth, boxLongTermLevel, boxLongTermTemp, boxLongTermVolt, boxTemp, guideline3, guideline5, guideline6, guideline8, headerCharging, headerHealth, headerLevel, headerTemp, headerTemperature, headerVoltage, ibResetLevel, ibResetTemp, ibResetVolt, ivCharger, ivHealth, ivLevelMax, ivLevelMin, ivTemp, ivTempMax, ivTempMin, ivVoltMax, ivVoltMin, progBarBattery, scrollViewHolder, (ScrollView) rootView, space, space2, spaceLeft, spaceMiddle, spaceRight, spaceSplit, tvCharger, tvHealth, tvLastCharging, tvLevel, tvLevelMax, tvLevelMaxDate, tvLevelMin, tvLevelMinDate, tvTemp, tvTempMax, tvTempMaxDate, tvTempMin, tvTempMinDate, tvVoltMax, tvVoltMaxDate, tvVoltMin, tvVoltMinDate, tvVoltage);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mSharedPreferences = sharedPreferences;
        // Paired with the unregister call in onDestroyView, so the listener is only registered
        // while this fragment has a view.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this.preferenceListener);
        // Loaded here, before onResume runs, so the one-time dialog check sees the stored flag.
        askedOptimization = mSharedPreferences.getBoolean("askedOptimization", false);
        readStoredStats();
        // Integer.parseInt throws NumberFormatException if the stored string is not a whole
        // number.
        tempUnit = Integer.parseInt(mSharedPreferences.getString("KEY_PREF_TEMP_UNIT", "0"));
        voltageHidden = isVoltageHidden();
        // GONE takes the two holders out of the layout, while INVISIBLE keeps tvVoltage's space so
        // neighbouring views do not shift.
        if (voltageHidden) {
            binding.boxAdSpace.setVisibility(View.GONE);
            binding.batteryHolder.setVisibility(View.GONE);
            binding.tvVoltage.setVisibility(View.INVISIBLE);
        }
        binding.ibResetLevel.setOnClickListener(new ButtonClickListener(this, 0));
        binding.ibResetVolt.setOnClickListener(new LinkClickListener(this, 0));
        binding.ibResetTemp.setOnClickListener(new MenuClickListener(this, 0));
        BatteryDao batteryDao = getViewModel().batteryDao;
        // Runs LoadStatsTask on the database's I/O executor rather than the main thread, using the
        // DAO held by the shared view model.
        AppDatabase.ioExecutor.execute(new LoadStatsTask(batteryDao, DEFAULT_VALUE));

        // Observing with the view lifecycle owner rather than the fragment ties each subscription
        // to this view, so a recreated view does not collect duplicate observers.
        getViewModel().batteryLimits.observe(getViewLifecycleOwner(), new FragmentObserver(this, 3));

        getViewModel().chargeSession.observe(getViewLifecycleOwner(), new ChartObserver(this, 2));

        getViewModel().batteryInfo.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 3));

        return binding.rootView;
    }

    // Looks up a view that the layout must contain; the exception names the missing id.
    private static View findRequiredView(View rootView, int id) {
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName gives the full "package:type/entry" name, such as
            // "package:id/tvLevel" for R.id.tvLevel.
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    /**
     * The first call creates or fetches the view model from the activity's store, and later calls
     * return the same instance; requireActivity throws IllegalStateException when the fragment is
     * unattached.
     */
    public final BatteryViewModel getViewModel() {
        return (BatteryViewModel) this.viewModel.getValue();
    }

    /**
     * Offers OptimizeDialog at most once: only when the user has not been asked yet, consent was
     * given and MainActivity reports more than four launches. For example, a fifth launch with
     * consent shows it.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onResume() {
        super.onResume();
        launchCount = MainActivity.launchCount;
        consentGiven = MainActivity.consentGiven;
        if (!askedOptimization && consentGiven && launchCount > 4) {
            // Any exception from building or showing the dialog is ignored, and the flag below is
            // still stored, so a failed show is not retried.
            try {
                OptimizeDialog optimizeDialog = new OptimizeDialog(false);
                optimizeDialog.show(requireActivity().getSupportFragmentManager(), "optimize");
            } catch (Exception ignored) {
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The stored flag stops later views from asking again, and the field update covers
            // later resumes of this view.
            editor.putBoolean("askedOptimization", true);
            editor.apply();
            askedOptimization = true;
        }
    }

    /**
     * Needs onCreateView to have set mSharedPreferences first; the default of false keeps the
     * voltage visible.
     */
    public final boolean isVoltageHidden() {
        return mSharedPreferences.getBoolean("KEY_PREF_HIDE_VOLTAGE", false);
    }

    /**
     * Opens ResetLongTermDialog with this fragment as its OnResetListener, whose method here is
     * onResetSelected, and passes resetType under the "reset" argument.
     */
    public final void showResetDialog(int resetType) {
        ResetLongTermDialog longTermDialog = new ResetLongTermDialog(this);
        Bundle dialogBundle = new Bundle();
        dialogBundle.putInt("reset", resetType);
        longTermDialog.setArguments(dialogBundle);
        longTermDialog.show(requireActivity().getSupportFragmentManager(), "resetLongTerm");
    }

    /**
     * Reads the long-term records under the same keys onResetSelected writes. When a key is
     * absent, the defaults are min 100 and max 0 for level, min 500 and max 0 for temperature, and
     * min 5000 and max 1000 for voltage, with every date 0.
     */
    public final void readStoredStats() {
        Activity activity;

        mSharedPreferences.getInt("minLevel", 100);
        mSharedPreferences.getInt("maxLevel", 0);
        mSharedPreferences.getLong("minLevelDate", 0L);
        mSharedPreferences.getLong("maxLevelDate", 0L);

        mSharedPreferences.getInt("minTemp", 500);
        mSharedPreferences.getInt("maxTemp", 0);
        mSharedPreferences.getLong("minTempDate", 0L);
        mSharedPreferences.getLong("maxTempDate", 0L);

        mSharedPreferences.getInt("minVolt", 5000);
        mSharedPreferences.getInt("maxVolt", 1000);
        mSharedPreferences.getLong("minVoltDate", 0L);
        mSharedPreferences.getLong("maxVoltDate", 0L);

        // getActivity returns null when the fragment is not attached, in which case the
        // activity-level preferences are skipped.
        activity = getActivity();

        if (activity != null) {
            // getPreferences opens a preference file private to this activity, separate from the
            // default preferences read above.
            SharedPreferences activityPrefs = activity.getPreferences(Context.MODE_PRIVATE);

            if (activityPrefs != null) {
                activityPrefs.getLong("lastChargingStarted", 0L);
                activityPrefs.getLong("lastChargingStopped", 0L);
                activityPrefs.getInt("batStartLevel", 0);
                activityPrefs.getInt("batStopLevel", 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding releases the destroyed view hierarchy; binding stays null until the
        // next onCreateView.
        this.binding = null;
        // Matches the registration in onCreateView, so preference changes stop reaching the
        // fragment while it has no view.
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);

        super.onDestroyView();
    }
}
