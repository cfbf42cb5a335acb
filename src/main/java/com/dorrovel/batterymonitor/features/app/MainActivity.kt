/*
 * Hosts the app's main screen. onCreate installs the splash screen, runs the Hilt base setup,
 * starts and binds the widget service and counts launches. If no consent flag is stored, it starts
 * onboarding and finishes; otherwise it goes on to build the navigation graph with a start screen
 * taken from a preference, wire the bottom navigation and action bar, observe the billing view
 * model, request consent information and remove stale preference keys. The preference files and
 * the view model are the shared state that later callbacks read. onResume and onPause pair the
 * battery receiver and the banner state, onDestroy releases what onCreate set up, and the dialog
 * and picker callbacks open settings, a review or mail, or forward picked values as fragment
 * results.
 */
package com.dorrovel.batterymonitor.features.app

import D3.BatteryReceiver
import billing.BillingViewModel
import D3.ConsentUpdateListener
import D3.InjectionListener
import D3.InsetsListener
import D3.MainActivityObserver
import D3.NavItemSelectedListener
import D3.NavigateUpFallback
import D3.ObserverAdapter
import D3.WidgetServiceConnection
import D5.ActivityMainBinding
import ads.AdController
import dialogs.AskForExperienceListener
import dialogs.AskForFeedbackListener
import dialogs.AskForReviewListener
import dialogs.OptimizationDialogListener
import Y3.BatteryStats
import Z3.PrefsChangeListener
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.net.Uri
import android.os.Messenger
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.level.LowBatLimitPickerListener
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.level.LowBatRepeatPickerListener
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.util.DialogAskForNegativeFeedback
import com.dorrovel.batterymonitor.features.app.util.DialogAskForReview
import com.dorrovel.batterymonitor.features.onboarding.OnBoardingActivity
import com.dorrovel.batterymonitor.features.service.WidgetService
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.temperature.HighTempLimitPickerListener
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.temperature.LowTempLimitPickerListener
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import z3.ChargingInfo

/**
 * Implements the dialog and picker listener interfaces, each answered by one of the overrides
 * below, and GeneratedComponentManager, so dependency injection can reach the activity component
 * through generatedComponent.
 */
class MainActivity : AppCompatActivity(),
    GeneratedComponentManager<Any>,
    AskForExperienceListener,
    AskForFeedbackListener,
    AskForReviewListener,
    OptimizationDialogListener,
    LowBatLimitPickerListener,
    LowBatRepeatPickerListener,
    LowTempLimitPickerListener,
    HighTempLimitPickerListener {

    /**
     * Set in setupBase only when the application is a GeneratedComponentManager; otherwise it
     * stays null, which is why teardownBase uses a safe call.
     */
    var savedStateHandleHolder: SavedStateHandleHolder? = null

    /**
     * Volatile so that the unlocked first null check in componentManager sees a manager published
     * by another thread, which double-checked locking needs.
     */
    @Volatile
    var activityComponentManager: ActivityComponentManager? = null

    /**
     * Guards the lazy creation of [activityComponentManager].
     */
    val componentManagerLock = Any()

    var injected = false

    init {
        // Registered in the constructor because context-available listeners are dispatched during
        // super.onCreate, which runs inside setupBase; a listener added later would miss that
        // dispatch.
        addOnContextAvailableListener(InjectionListener(this, 0))
    }

    /**
     * simpleName is nullable, so this log tag is a String?.
     */
    val tag = MainActivity::class.simpleName

    /**
     * Created lazily on first access, through defaultViewModelProviderFactory, which is overridden
     * below to use the Hilt activity factory.
     */
    val viewModel: BillingViewModel by viewModels()

    // The preferences are assigned outside this class.
    lateinit var mppPrefs: SharedPreferences

    lateinit var sharedPrefs: SharedPreferences

    /**
     * Holds the start screen choice and the interstitial timestamp, and is the file cleaned of
     * stale keys at the end of onCreate.
     */
    lateinit var aspPrefs: SharedPreferences

    /**
     * Holds the launch counter, the consent flag and the rewarded timestamp; it must be assigned
     * before onCreate reads the launch counter, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var privacyPrefs: SharedPreferences

    /**
     * Inflated in onCreate; its toolbar, navView, appBarLayout and adView are read there.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Holds all the top level destinations of the bottom navigation.
     */
    lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * The [BottomNavigationView] responsible for navigation.
     */
    lateinit var navView: BottomNavigationView

    /**
     * The banner [AdView]; missing in layouts without a banner.
     */
    var bannerAd: AdView? = null

    /**
     * Set to null in onDestroy so the activity no longer refers to the ad.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * Saved in [onPause] under "INTERSTITIAL_TIMESTAMP".
     */
    var lastInterstitialTime = 0L

    /**
     * Set when the banner is hidden.
     */
    var adsHidden = false

    var pendingFlag = false

    /**
     * Key in privacyPrefs under which the launch count is kept between runs.
     */
    val launchCounterKey = "launch_counter_v4"

    var lifecycleHandle: Any? = null

    /**
     * Looked up in onCreate; the nullable cast leaves it null if the service is unavailable.
     */
    var accessibilityManager: AccessibilityManager? = null

    /**
     * Assigned in onCreate from the User Messaging Platform before canRequestAds is checked.
     */
    lateinit var consentInformation: ConsentInformation

    /**
     * Set once the consent information allows requesting ads.
     */
    val adsCanRequest = java.util.concurrent.atomic.AtomicBoolean(false)

    var serviceMessenger: Messenger? = null
    /**
     * Checked in onDestroy before unbindService, because unbinding a connection that was never
     * bound throws IllegalArgumentException.
     */
    var serviceBound = false

    /**
     * Connection to the [WidgetService].
     */
    val serviceConnection = WidgetServiceConnection(0, this)

    /**
     * Listens to changes of [mppPrefs].
     */
    val prefsListener = PrefsChangeListener(2, this)

    /**
     * Registered in onResume and unregistered in onPause, so it gets battery broadcasts only
     * between those two calls.
     */
    val batteryReceiver = BatteryReceiver(0, this)

    /**
     * The outer check skips the lock once the manager exists, and the inner check stops two
     * threads that both saw null from creating two managers; the !! holds because this method is
     * the only place that assigns the field, and only ever to a new object.
     */
    fun componentManager(): ActivityComponentManager {
        if (activityComponentManager == null) {
            synchronized(componentManagerLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = ActivityComponentManager(this)
                }
            }
        }
        return activityComponentManager!!
    }

    /**
     * Calls super.onCreate, so it has to run exactly once per onCreate. The holder is only fetched
     * when the application implements GeneratedComponentManager.
     */
    fun setupBase(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            savedStateHandleHolder = holder
            // Extras are set only when the holder reports isInvalid; otherwise the holder keeps
            // the ones it already has.
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    /**
     * super.onDestroy runs first; the holder is cleared afterwards, and only if a holder was set in
     * setupBase.
     */
    fun teardownBase() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

    /**
     * setupBase must come before any read of the preference files, since it runs super.onCreate
     * and with it the injection listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before setupBase, so before super.onCreate.
        installSplashScreen()
        setupBase(savedInstanceState)

        val serviceIntent = Intent(this, WidgetService::class.java)
        // The service is first started as a foreground service and then bound with
        // BIND_AUTO_CREATE; an exception from either call is swallowed so the screen still opens.
        try {
            startForegroundService(serviceIntent)
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) { }

        // Stored in the companion, so the value is shared by every instance and readable through
        // appStartCounter.
        launchCounter = privacyPrefs.getInt(launchCounterKey, 0)

        // increase launch counter
        with(privacyPrefs) {
            val editor = edit()
            // The pre-increment updates both the field and the stored value: a stored 4 becomes 5
            // in both, and a first run reads the default 0 and saves 1; apply writes
            // asynchronously.
            editor.putInt(launchCounterKey, ++launchCounter)
            editor.apply()
        }
        batteryOptimizationEnabled = !(getSystemService(POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)

        if (privacyPrefs.getBoolean("app_consent_v4_1", false)) {
            consentGiven = true
        } else {
            // finish takes effect only after onCreate returns, so the rest of this method still
            // runs after onboarding is started.
            startActivity(Intent(this, OnBoardingActivity::class.java))
            finish()
        }

        // Bind the layout; every view except the banner and one container is required.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Use the toolbar as the action bar.
        setSupportActionBar(binding.toolbar)

        // Below API level 35 the navigation bar color is set here and both the root and the bottom
        // navigation view get an insets listener. From 35 on, only the root does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.navigationBarColor = getColor(R.color.navigation_bar)
            ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(3))
            ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.nav_view), InsetsListener(4))
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(5))
        }

        navView = binding.navView
        // The cast expects a NavHostFragment under this id; a missing or different fragment throws
        // here.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // The graph is inflated by hand so the start destination can be changed before it is
        // handed to the controller.
        val graph = navHostFragment.navController.navInflater.inflate(R.xml.mobile_navigation)

        // display the chosen start screen
        when (aspPrefs.getBoolean("ASP_PREF_startScreenIsChart", false)) {
            true -> graph.setStartDestination(R.id.nav_chart)
            false -> graph.setStartDestination(R.id.nav_home)
        }

        // Setting the graph with null arguments creates the start destination chosen above.
        navHostFragment.navController.setGraph(graph, null)

        // Each menu ID is considered a top level destination.
        val topLevelDestinationIds = setOf(
            R.id.nav_home,
            R.id.nav_chart,
            R.id.nav_history,
            R.id.nav_settings
        )
        val topLevelDestinations = HashSet<Int>()
        topLevelDestinations.addAll(topLevelDestinationIds)
        // Destinations outside this set show an Up arrow, and the fallback listener is asked when
        // navigateUp has nowhere left to go.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations).setFallbackOnNavigateUpListener(NavigateUpFallback()).build()

        // Connect the bottom navigation and the action bar with the navigation controller.
        val navController = navHostFragment.navController
        NavigationUI.setupWithNavController(navView, navController)
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        // Set after setupWithNavController, so it replaces the item listener installed there; the
        // replacement is given the host fragment and this activity.
        navView.setOnItemSelectedListener(NavItemSelectedListener(0, navHostFragment, this))

        // Published through the companion so that code outside the activity can reach the app bar;
        // onDestroy resets it to null.
        appBarLayout = binding.appBarLayout

        // Unregistered in onDestroy, which keeps registration and removal paired over the
        // activity's life.
        mppPrefs.registerOnSharedPreferenceChangeListener(prefsListener)

        val currentTime = System.currentTimeMillis()

        bannerAd = binding.adView
        // With no stored value the current time is used, and onPause then saves that value back.
        lastInterstitialTime = aspPrefs.getLong("INTERSTITIAL_TIMESTAMP", currentTime)

        // A rewarded timestamp in the future or a Firebase Test Lab run hides the banner.
        val rewardedDiff = privacyPrefs.getLong("REWARDED_TIMESTAMP", 0L) - currentTime

        if (rewardedDiff > 0 ||
                "true" == Settings.System.getString(contentResolver, "firebase.test.lab")) {
            bannerAd?.visibility = View.GONE
            adsHidden = true
        }

        // Each observer uses this activity as lifecycle owner, so it receives values only while
        // the activity is started and is removed when it is destroyed.
        viewModel.purchaseState.observe(this, ObserverAdapter(MainActivityObserver(this, 2), 0))
        viewModel.billing.connectionState.observe(this, ObserverAdapter(MainActivityObserver(this, 3), 0))
        viewModel.debugRequest.observe(this, ObserverAdapter(MainActivityObserver(this, 4), 0))

        accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?

        viewModel.rightButtonVisible.observe(this, ObserverAdapter(MainActivityObserver(this, 0), 0))
        viewModel.leftButtonVisible.observe(this, ObserverAdapter(MainActivityObserver(this, 1), 0))

        // Request an update of the consent information.
        val params = ConsentRequestParameters.Builder().build()
        val consentInfo = UserMessagingPlatform.getConsentInformation(this)
        consentInformation = consentInfo
        val onConsentUpdated = ConsentUpdateListener(this)
        val onConsentFailed = ConsentUpdateListener(this)
        // The update request's listeners may be called later. The check below reads the consent
        // state as it was before that update.
        consentInfo.requestConsentInfoUpdate(this, params, onConsentUpdated, onConsentFailed)
        if (consentInformation.canRequestAds()) {
            // The flag only goes from false to true here; nothing in this method resets it.
            adsCanRequest.getAndSet(true)
        }

        // Removes preferences that are no longer used.
        val unusedPreferences = arrayOf(
            "ASP_PREF_homeCollapseTimeLeftBox",
            "firstTimeHist_4_0_0",
            "PREF_migratedToMultiProcessPrefFiles_4_0",
            "KEY_PREF_CHARTS_ON_ONE",
            "ASP_PREF_migratedToMultiProcess",
            "KEY_PREF_DAY_LINES",
        )
        // All removals go through one editor and are written by a single asynchronous apply;
        // removing an absent key does nothing, so repeating this on every launch changes nothing
        // once the keys are gone.
        with(aspPrefs.edit()) {
            unusedPreferences.forEach {
                remove(it)
            }
            apply()
        }
    }

    /**
     * teardownBase runs super.onDestroy first; the following steps release the listener, the
     * service binding and the ad objects, and clear the static appBarLayout so the companion no
     * longer holds this activity's view.
     */
    override fun onDestroy() {
        teardownBase()
        appBarLayout = null
        mppPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
        if (serviceBound) unbindService(serviceConnection)
        bannerAd?.destroy()
        interstitialAd = null
        lifecycleHandle = null
    }

    /**
     * Delegates to the lazily created component manager, so the first call creates it.
     */
    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Wraps the default factory in Hilt's activity factory; the viewModels() delegate above goes
     * through this property.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * The interstitial time is saved on every pause so that it outlives the process;
     * unregisterReceiver pairs with the registration in onResume and throws
     * IllegalArgumentException if no registration happened.
     */
    override fun onPause() {
        super.onPause()
        with(aspPrefs.edit()) {
            putLong("INTERSTITIAL_TIMESTAMP", lastInterstitialTime)
            apply()
        }
        unregisterReceiver(batteryReceiver)
        bannerAd?.pause()
    }

    override fun onResume() {
        super.onResume()
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        registerReceiver(batteryReceiver, batteryFilter)
        bannerAd?.resume()
    }

    /**
     * Shows the loaded rewarded ad; its reward (in hours) hides the banner until REWARDED_TIMESTAMP.
     */
    fun showReward() {
        // Does nothing when no rewarded ad is loaded; the callback runs when the user earns the
        // reward, so an amount of 3 stores now plus 10,800,000 ms.
        AdController.rewardedAd?.show(this) { reward ->
            privacyPrefs.edit().putLong("REWARDED_TIMESTAMP",
                System.currentTimeMillis() + reward.amount * 3_600_000L).apply()
            bannerAd?.visibility = View.GONE
            adsHidden = true
        }
    }

    fun snack(view: View, text: String) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Publishes the stored min/max values and the last charging cycle to the view model.
     */
    fun restoreStats() {
        // In every pair the default minimum lies above the default maximum, for example minLevel
        // 100 against maxLevel 0, or minPowerMilliWatt 2000 against maxPowerMilliWatt -10000.
        viewModel.minMaxStats.setValue(
            BatteryStats(
                mppPrefs.getInt("minLevel", 100),
                mppPrefs.getInt("maxLevel", 0),
                mppPrefs.getLong("minLevelDate", 0L),
                mppPrefs.getLong("maxLevelDate", 0L),
                mppPrefs.getInt("minTemp", 500),
                mppPrefs.getInt("maxTemp", 0),
                mppPrefs.getLong("minTempDate", 0L),
                mppPrefs.getLong("maxTempDate", 0L),
                mppPrefs.getInt("minVolt", 5000),
                mppPrefs.getInt("maxVolt", 1000),
                mppPrefs.getLong("minVoltDate", 0L),
                mppPrefs.getLong("maxVoltDate", 0L),
                mppPrefs.getInt("minCurrentMilliAmpere", 300),
                mppPrefs.getInt("maxCurrentMilliAmpere", -2000),
                mppPrefs.getLong("minCurrentTimestamp", 0L),
                mppPrefs.getLong("maxCurrentTimestamp", 0L),
                mppPrefs.getInt("minPowerMilliWatt", 2000),
                mppPrefs.getInt("maxPowerMilliWatt", -10000),
                mppPrefs.getLong("minPowerTimestamp", 0L),
                mppPrefs.getLong("maxPowerTimestamp", 0L)
            )
        )
        val lastStart = mppPrefs.getLong("lastChargingStarted", -1L)
        val lastStop = mppPrefs.getLong("lastChargingStopped", -1L)
        val startLevel = mppPrefs.getInt("batStartLevel", -1)
        val stopLevel = mppPrefs.getInt("batStopLevel", -1)
        // With no stored start level (-1) while the view model reports charging, the current level
        // is used: batteryLevel 57 gives 57; when not charging the value stays -1.
        val level = if (startLevel == -1 && viewModel.isCharging) viewModel.batteryLevel else startLevel
        // The third ChargingInfo value is always 0 here.
        viewModel.chargingInfo.setValue(
            ChargingInfo(
                level,
                stopLevel,
                0,
                lastStart,
                lastStop,
            ),
        )
    }

    override fun onBackPressed() {
        // Any exception from the back handling is caught and only logged, so a failing pop does
        // not crash the activity.
        try {
            // Finish the task when no fragment is left on any back stack.
            if (isTaskRoot) {
                // The task is finished only when this is the task root, a primary navigation
                // fragment exists and neither its child back stack nor the activity's has entries;
                // in every other case the default back handling runs.
                val primaryFragment = supportFragmentManager.primaryNavigationFragment
                if (primaryFragment != null) {
                    val childManager = primaryFragment.childFragmentManager
                    if (childManager.backStackEntryCount == 0 && supportFragmentManager.backStackEntryCount == 0) {
                        finishAfterTransition()
                        return
                    }
                }
            }
            super.onBackPressed()
        } catch (e: Exception) {
            Log.e(tag, "onBackPressed: ")
        }
    }

    /**
     * The navigation controller tries Up first with the top-level set; only when it returns false
     * does the default action-bar Up run.
     */
    override fun onSupportNavigateUp(): Boolean =
        NavigationUI.navigateUp(findNavController(R.id.nav_host_fragment_content_main), appBarConfiguration) ||
            super.onSupportNavigateUp()

    /**
     * Opens the battery optimization settings.
     */
    override fun onDialogPositiveClick(fragment: DialogFragment) {
        val intent = Intent()
        // The PowerManager lookup only gates the launch; the intent opens the general battery
        // optimisation list, and any failure to start it shows the failure toast.
        val pm: PowerManager? = getSystemService(POWER_SERVICE) as PowerManager?
        if (pm != null) {
            try {
                intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, getString(R.string.toastFailure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * A good experience leads to the review request, a bad one to the feedback request.
     */
    override fun onExperiencePositive() {
        // The fragment tags "review" and "feedback" identify the dialogs in the fragment manager.
        DialogAskForReview().show(supportFragmentManager, "review")
    }

    override fun onExperienceNegative() {
        DialogAskForNegativeFeedback().show(supportFragmentManager, "feedback")
    }

    /**
     * Opens the in-app review; if it cannot start, nothing is shown.
     */
    override fun onReviewPositive() {
        val manager = ReviewManagerFactory.create(this)
        // The listener runs when the request completes; the ReviewInfo from a successful request
        // goes straight to launchReviewFlow, whose own result is not observed.
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(this, request.result)
            }
        }
    }

    /**
     * Opens a feedback mail.
     */
    override fun onFeedbackPositive() {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps; no recipient is
        // set, only the app name as subject, and with no handler startActivity throws and the
        // toast is shown.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.toastFailure), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The picked values go on to the alert sheets as fragment results.
     */
    override fun onLowBatLimitPickerResult(value: Int) =
        supportFragmentManager.setFragmentResult("REQUEST_KEY_LOW_LEVEL", bundleOf("PICKER_VALUE" to value))

    /**
     * Each picker has its own request key but the same bundle key PICKER_VALUE, so a listener has
     * to register for the matching request key to get its value.
     */
    override fun onLowBatRepeatPickerResult(value: Int) =
        supportFragmentManager.setFragmentResult("REQUEST_KEY_LOW_REPEAT", bundleOf("PICKER_VALUE" to value))

    override fun onLowTempLimitPickerResult(value: Int) =
        supportFragmentManager.setFragmentResult("REQUEST_KEY_LOW_TEMP", bundleOf("PICKER_VALUE" to value))

    override fun onHighTempLimitPickerResult(value: Int) =
        supportFragmentManager.setFragmentResult("REQUEST_KEY_HIGH_TEMP", bundleOf("PICKER_VALUE" to value))

    /**
     * These values are static: they outlive any single activity instance and are shared across
     * recreations within the process.
     */
    companion object {
        /**
         * Number of app launches, stored under [launchCounterKey].
         */
        @JvmStatic
        var launchCounter = 0

        /**
         * The launch counter, as the home screen reads it.
         */
        val appStartCounter get() = launchCounter

        /**
         * True while the app is not exempt from battery optimisation; set in onCreate.
         */
        var batteryOptimizationEnabled = false

        /**
         * Tells if the policy consent has been given.
         */
        var consentGiven = false

        // Set in onCreate and cleared in onDestroy; between those calls it refers to the current
        // activity's app bar.
        var appBarLayout: AppBarLayout? = null
    }
}
