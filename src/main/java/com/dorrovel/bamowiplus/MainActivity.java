/*
 * Hosts the bottom-navigation screen and feeds the shared BatteryViewModel with battery
 * broadcasts, stored min/max limits and the last charging session, through the receiver and
 * loadBatteryData. onCreate must run first: it assigns preferences, registers the preference
 * listener and battery receiver, and starts onboarding when consent is missing. onDestroy
 * unregisters those same instances. Each onResume reapplies the night mode chosen in preferences,
 * reloads the stored data and reopens onboarding while consent is still missing. The activity also
 * starts the widget service, counts launches, and opens the battery-optimization settings when the
 * dialog callback asks.
 */
package com.dorrovel.bamowiplus;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelLazy;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;
import androidx.preference.PreferenceManager;

import battery.BatteryEvent;
import battery.BatteryLimits;
import entity.ChargeSession;
import app.observers.ObserverDispatcher;
import app.observers.PreferenceChangeListener;
import app.temperature.OptimizeDialog;
import app.settings.ThemeSettings;
import viewmodel.BatteryViewModel;

import com.dorrovel.bamowiplus.view.onboarding.OnBoardingActivity;
import com.dorrovel.bamowiplus.widget.WidgetService;
import com.dorrovel.batterymonitor.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class MainActivity extends AppCompatActivity implements OptimizeDialog.OnboardingCallback {
    /**
     * Kotlin reflection yields the simple class name, which onBackPressed uses as its log tag.
     */
    public final String logTag = Reflection.getOrCreateKotlinClass(MainActivity.class).getSimpleName();

    /**
     * Assigned in onCreate; onResume and onDestroy throw an uninitialized-property error if it is
     * still null.
     */
    public SharedPreferences preferences;
    /**
     * Resolved on the first getValue from this activity's ViewModelStore and default factory, then
     * cached, so getViewModel keeps returning the same BatteryViewModel.
     */
    public final Lazy viewModel;
    public int themeMode;
    public final String launchCounterKey = "launch_counter";
    /**
     * These static fields are shared by every instance in the process. launchCount is reloaded
     * from storage in each onCreate, and this class only ever sets consentGiven to true.
     */
    public static int launchCount = 0;
    public static boolean consentGiven = false;
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    public BroadcastReceiver batteryReceiver;
    /**
     * Set when onCreate launches onboarding and cleared at the end of onResume, so the first
     * resume after that launch does not open onboarding a second time.
     */
    public boolean onboardingStarted;



    public MainActivity() {
        super();


        // The providers run only on the first getViewModel call, not here, so no store or factory
        // is touched before the activity is attached.
        this.viewModel = new ViewModelLazy<>(
                Reflection.getOrCreateKotlinClass(BatteryViewModel.class),
                new ViewStoreProvider(this),
                new DefaultViewModelFactoryProvider(this));

        // The listener and receiver are each created once, so onDestroy can unregister the same
        // instances.
        this.preferenceListener = new PreferenceChangeListener(this);
        this.batteryReceiver = new BroadcastReceiver() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // Missing extras read as 0, and the level is kept as the raw EXTRA_LEVEL value
                // without scaling by EXTRA_SCALE.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                BatteryEvent event = new BatteryEvent(
                        level,
                        temp,
                        voltage,
                        plugged,
                        health);

                BatteryViewModel model = MainActivity.this.getViewModel();

                Objects.requireNonNull(model);
                // Publishes the reading and records the level on the model, then reloads the
                // stored limits and charging session, so each broadcast refreshes all three.
                model.batteryInfo.setValue(event);
                model.currentLevel = event.level;
                MainActivity.this.loadBatteryData();
            }
        };
    }

    // UI
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_bottom_nav);

        // Configurar BottomNavigationView y NavController
        View navViewById = findViewById(R.id.nav_view);
        Intrinsics.checkNotNullExpressionValue(navViewById, "findViewById(R.id.nav_view)");

        BottomNavigationView navView = (BottomNavigationView) navViewById;
        // findNavController looks up the host fragment inside the inflated layout, so
        // setContentView must come first.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);
        SharedPreferences default_preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
        Intrinsics.checkNotNullExpressionValue(default_preferences, "getDefaultSharedPreferences(application)");
        // Must be set before the listener is registered below and before onResume reads the theme.
        this.preferences = default_preferences;


        // The service is started in the foreground on API 26 and later, and any failure to start
        // it is swallowed so the screen still opens.
        Intent intent = new Intent(this, WidgetService.class);



        try {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) this.startForegroundService(intent);
            else this.startService(intent);

        } catch (Exception ignored) {
        }

        SharedPreferences privacy_preferences = getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE);
        // Reads the launch counter, increments it and writes it back. For example, a stored 4
        // becomes 5 in both the static field and the file, and apply writes it asynchronously.
        MainActivity.launchCount = privacy_preferences.getInt(this.launchCounterKey, 0);

        SharedPreferences.Editor editor = privacy_preferences.edit();
        ++MainActivity.launchCount;

        editor.putInt(this.launchCounterKey, MainActivity.launchCount);
        editor.apply();


        // Without stored consent, onboarding opens with NO_HISTORY so it is not kept once the user
        // leaves it, and the flag set here stops the next onResume from opening it again.
        if (privacy_preferences.getBoolean("consent", false)) MainActivity.consentGiven = true;
        else {
            Intent on_boarding = new Intent(this.getApplicationContext(), OnBoardingActivity.class);
            on_boarding.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            this.startActivity(on_boarding);
            this.onboardingStarted = true;
        }

        SharedPreferences shared_preferences = this.preferences;

        // The field was assigned above, so this throw is not reached in this method.
        if (shared_preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPreferences");
            throw null;
        }
        else {
            SharedPreferences.OnSharedPreferenceChangeListener listener = this.preferenceListener;
            shared_preferences.registerOnSharedPreferenceChangeListener(listener);
        }
        // Because ACTION_BATTERY_CHANGED is sticky, the receiver also gets the last known status
        // right after registering, not only on later changes.
        this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        BatteryViewModel model = this.getViewModel();



        // Observation is tied to this activity, which is passed as the owner.
        model.optimizationRequest.observe(this, new ObserverDispatcher(this,0));
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = this.preferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPreferences");
            throw null;
        } else {
            // The theme is stored as a numeric string: "0" selects light, "1" selects dark, and
            // any other number follows the system. parseInt sits outside the try, so a non-numeric
            // value throws from onResume.
            String theme = preferences.getString("KEY_PREF_THEME", ThemeSettings.THEME_DEFAULT);
            Intrinsics.checkNotNull(theme);
            this.themeMode = Integer.parseInt(theme);
            try {
                switch (this.themeMode) {
                    default:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                        break;
                    case 0:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        break;
                    case 1:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
            } catch (Exception ignored) {
            }


            // Reloaded on every resume so the model reflects the stored values each time the
            // screen returns.
            this.loadBatteryData();
            // On later resumes onboarding reopens while consent is still missing; the flag from
            // onCreate skips only the resume that directly follows that first launch.
            if (!MainActivity.consentGiven && !this.onboardingStarted) {
                Intent on_boarding = new Intent(this.getApplicationContext(), OnBoardingActivity.class);
                on_boarding.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                this.startActivity(on_boarding);
            }
            // Cleared on every resume, so at most one resume is skipped.
            this.onboardingStarted = false;

        }
    }


    @Override
    public void onBackPressed() {
        // Finishes with a transition only when this is the task root and both the primary
        // fragment's child manager and this manager report zero entries. A null primary fragment
        // falls through to the back-press dispatcher. Any exception is logged, not rethrown.
        handleBack: {
            try {
                if (this.isTaskRoot()) {
                    Fragment primaryFragment = this.getSupportFragmentManager().getPrimaryNavigationFragment();
                    boolean childStackEmpty = false;
                    FragmentManager childManager;
                    if (primaryFragment != null) {
                        childManager = primaryFragment.getChildFragmentManager();
                        if (childManager != null) {
                            int entryCount = childManager.getBackStackEntryCount();
                            if (entryCount == 0) {
                                childStackEmpty = true;
                            }
                        }
                    }

                    if (childStackEmpty && this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        this.finishAfterTransition();
                        break handleBack;
                    }
                }

                getOnBackPressedDispatcher().onBackPressed();
            } catch (Exception ex) {
                // Only the tag and a fixed message are logged; the exception itself is not passed
                // to Log.e.
                Log.e(this.logTag, "onBackPressed: ");
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        SharedPreferences shared_preferences = this.preferences;
        if (shared_preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPreferences");
            throw null;
        } else {
            SharedPreferences.OnSharedPreferenceChangeListener listener = this.preferenceListener;
            // Unregisters the exact listener and receiver instances registered in onCreate, before
            // the superclass tears the activity down.
            shared_preferences.unregisterOnSharedPreferenceChangeListener(listener);
            this.unregisterReceiver(this.batteryReceiver);
            super.onDestroy();
        }
    }

    @Override
    public void onOpenBatterySettings(DialogFragment dialog) {
        Intent intent = new Intent();
        // Proceeds only when the power service is available; if no activity handles the settings
        // action, the exception is caught and a toast is shown instead.
        if (this.getSystemService(Context.POWER_SERVICE) != null) {
            try {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                this.startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(this, this.getString(R.string.notAvailable), Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void loadBatteryData(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
        BatteryViewModel battery_model = this.getViewModel();

        // Stored extremes load with defaults that put each minimum above its maximum (level 100 vs
        // 0, temperature 500 vs 0, voltage 5000 vs 1000), and every date defaults to 0.
        BatteryLimits limits = new BatteryLimits(
                preferences.getInt("minLevel", 100),
                preferences.getInt("maxLevel", 0),
                preferences.getLong("minLevelDate", 0L),
                preferences.getLong("maxLevelDate", 0L),
                preferences.getInt("minTemp", 500),
                preferences.getInt("maxTemp", 0),
                preferences.getLong("minTempDate", 0L),
                preferences.getLong("maxTempDate", 0L),
                preferences.getInt("minVolt", 5000),
                preferences.getInt("maxVolt", 1000),
                preferences.getLong("minVoltDate", 0L),
                preferences.getLong("maxVoltDate", 0L));

        Objects.requireNonNull(battery_model);
        battery_model.batteryLimits.setValue(limits);

        // Charging history is read from a separate preferences file, and the last three session
        // values are passed as 0.
        preferences = MainActivity.this.getSharedPreferences("com.dorrovel.bamowiplus.charging", Context.MODE_PRIVATE);

        long last_chargin_started = preferences.getLong("lastChargingStarted", 0L);
        long last_chargin_stopped = preferences.getLong("lastChargingStopped", 0L);
        int bat_start_level = preferences.getInt("batStartLevel", 0);
        int bat_stop_level = preferences.getInt("batStopLevel", 0);
        // Returns the same instance as battery_model, because the lazy caches it.
        BatteryViewModel charging_model = MainActivity.this.getViewModel();
        ChargeSession charging_data_holder = new ChargeSession(
                last_chargin_started,
                bat_start_level,
                last_chargin_stopped,
                bat_stop_level,
                0,
                0,
                0);

        Objects.requireNonNull(charging_model);
        charging_model.chargeSession.setValue(charging_data_holder);
    }
    /**
     * The first call creates or fetches the model through the providers, so the activity must
     * already be attached; later calls return the cached instance.
     */
    public final BatteryViewModel getViewModel() {
        return (BatteryViewModel)this.viewModel.getValue();
    }
}
