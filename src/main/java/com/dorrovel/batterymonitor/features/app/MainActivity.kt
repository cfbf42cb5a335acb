package com.dorrovel.batterymonitor.features.app

import D3.BatteryReceiver
import billing.BillingViewModel
import D3.ConsentUpdateListener
import D3.InjectionListener
import D3.MainActivityObserver
import D3.NavItemSelectedListener
import D3.NavigateUpFallback
import D3.ObserverAdapter
import D3.ViewModelLazyProducer
import D3.WidgetServiceConnection
import D5.ActivityMainBinding
import E3.AskForExperienceListener
import E3.AskForFeedbackListener
import E3.AskForReviewListener
import E3.OptimizationDialogListener
import Y3.BatteryStats
import Z3.PrefsChangeListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Messenger
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.m0_2
import androidx.navigation.fragment.NavHostFragment
import c4.LowBatLimitPickerListener
import c4.LowBatRepeatPickerListener
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.onboarding.OnBoardingActivity
import com.dorrovel.batterymonitor.features.service.WidgetService
import com.google.android.gms.ads.AdView
import com.google.android.gms.internal.measurement.X1_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import d4.HighTempLimitPickerListener
import d4.LowTempLimitPickerListener
import e2.s_2
import e2.v_2
import e2.y_2
import i.B_2
import i.J_2
import i.O_2
import i.k_2
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import n.e_2
import z3.ChargingInfo

class MainActivity : k_2(),
    l8.b_2,
    AskForExperienceListener,
    AskForFeedbackListener,
    AskForReviewListener,
    OptimizationDialogListener,
    LowBatLimitPickerListener,
    LowBatRepeatPickerListener,
    LowTempLimitPickerListener,
    HighTempLimitPickerListener {

    var savedStateHandleHolder: g6.d_2? = null

    @Volatile
    var activityComponentManager: j8.b_2? = null

    /**
     * Guards the lazy creation of [activityComponentManager].
     */
    val componentManagerLock = Any()

    var injected = false

    /**
     * Runs at construction, before any lifecycle callback.
     */
    init {
        l(InjectionListener(this, 0))
    }

    val tag = MainActivity::class.simpleName

    private val viewModelLazy = L5.x_2(
        BillingViewModel::class,
        ViewModelLazyProducer(this, 1),
        ViewModelLazyProducer(this, 0),
        ViewModelLazyProducer(this, 2)
    )

    val viewModel: BillingViewModel
        get() = viewModelLazy.value as BillingViewModel

    // The preferences are assigned outside this class.
    lateinit var mppPrefs: SharedPreferences

    lateinit var sharedPrefs: SharedPreferences

    lateinit var aspPrefs: SharedPreferences

    lateinit var privacyPrefs: SharedPreferences

    lateinit var binding: ActivityMainBinding

    /**
     * Holds all the top level destinations of the bottom navigation.
     */
    lateinit var appBarConfiguration: U9.b_2

    /**
     * The [BottomNavigationView] responsible for navigation.
     */
    lateinit var navView: BottomNavigationView

    /**
     * The banner [AdView]; missing in layouts without a banner.
     */
    var bannerAd: AdView? = null

    var interstitialAd: L5.G_2? = null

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
     * Changing this key restarts the count, because a missing key reads as 0.
     */
    val launchCounterKey = "launch_counter_v4"

    val adLoadHelper = p7.d_2(2)

    var lifecycleHandle: J.q_2? = null

    var accessibilityManager: AccessibilityManager? = null

    lateinit var consentInformation: P5.U_2

    /**
     * Set once the consent information allows requesting ads.
     */
    val adsCanRequest = java.util.concurrent.atomic.AtomicBoolean(false)

    var serviceMessenger: Messenger? = null
    var serviceBound = false

    /**
     * Connection to the [WidgetService].
     */
    val serviceConnection = WidgetServiceConnection(0, this)

    /**
     * Listens to changes of [mppPrefs].
     */
    val prefsListener = PrefsChangeListener(2, this)

    val batteryReceiver = BatteryReceiver(0, this)

    /**
     * Double-checked locking: the field is volatile, so a manager created under the lock is seen
     * by other threads, and at most one instance is ever created.
     */
    fun componentManager(): j8.b_2 {
        if (activityComponentManager == null) {
            synchronized(componentManagerLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = j8.b_2(this as Activity)
                }
            }
        }
        // Not null here, since the block above assigned it if it was empty.
        return activityComponentManager!!
    }

    /**
     * Calls super.onCreate, so it has to run exactly once per onCreate. The holder is only fetched
     * when the application implements l8.b_2.
     */
    fun setupBase(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is l8.b_2) {
            val holder = componentManager().b()
            savedStateHandleHolder = holder
            if (holder.t()) {
                holder.u_3 = f()
            }
        }
    }

    /**
     * super.onDestroy runs first; the holder's u_3 is cleared afterwards, and only if a holder was
     * set in setupBase.
     */
    fun teardownBase() {
        super.onDestroy()
        savedStateHandleHolder?.u_3 = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Chosen from API level 31 (S) on; either result has M() called before setupBase, so
            // before super.onCreate.
            z1.b_2(this)
        } else {
            e_2(22, this)
        }).M()
        setupBase(savedInstanceState)

        val serviceIntent = Intent(this, WidgetService::class.java)
        // Any failure is swallowed and the activity runs on without the service. If
        // startForegroundService throws, bindService is skipped.
        try {
            startForegroundService(serviceIntent)
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) { }

        // The pre-increment stores the old value plus one and leaves launchCounter equal to it. On
        // a first launch, 0 is read and 1 stored. apply() writes asynchronously.
        launchCounter = privacyPrefs.getInt(launchCounterKey, 0)

        // increase launch counter
        with(privacyPrefs) {
            val editor = edit()
            editor.putInt(launchCounterKey, ++launchCounter)
            editor.apply()
        }

        // finish() does not return from onCreate; the rest of the method still runs when
        // onboarding is started.
        if (privacyPrefs.getBoolean("app_consent_v4_1", false)) {
            consentGiven = true
        } else {
            startActivity(Intent(this, OnBoardingActivity::class.java))
            finish()
        }

        // Bind the layout; every view except the banner and one container is required.
        val rootView = layoutInflater.inflate(2131558429, null, false)
        // Each required view is checked in order, and missingId always names the first one not
        // found. The ad view and contentLayout may be null.
        val adView = y4.h_2.q<AdView>(rootView, 2131361899)
        var missingId = 2131361915
        var inflated: ActivityMainBinding? = null
        val appBarView = y4.h_2.q<AppBarLayout>(rootView, 2131361915)
        if (appBarView != null) {
            missingId = 2131361939
            if (y4.h_2.q<View>(rootView, 2131361939) != null) {
                val contentLayout = y4.h_2.q<ConstraintLayout>(rootView, 2131361944)
                missingId = 2131362057
                if (y4.h_2.q<ConstraintLayout>(rootView, 2131362057) != null) {
                    missingId = R.id.nav_host_fragment_content_main
                    if (y4.h_2.q<FragmentContainerView>(rootView, R.id.nav_host_fragment_content_main) != null) {
                        val bottomNavigation = y4.h_2.q<BottomNavigationView>(rootView, 2131362345)
                        if (bottomNavigation != null) {
                            val toolbarView = y4.h_2.q<Toolbar>(rootView, 2131362586)
                            if (toolbarView != null) {
                                inflated = ActivityMainBinding(
                                    rootView as ConstraintLayout,
                                    adView,
                                    appBarView,
                                    contentLayout,
                                    bottomNavigation,
                                    toolbarView,
                                    8
                                )
                            } else {
                                missingId = 2131362586
                            }
                        } else {
                            missingId = 2131362345
                        }
                    }
                }
            }
        }
        // The message carries the resource name of the first missing required view.
        binding = inflated
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        setContentView(rootView)

        // Use the toolbar as the action bar.
        val toolbar = binding.toolbar as Toolbar
        // Only applies when the delegate's host is an Activity. It throws if the window decor
        // already supplies an action bar.
        val delegate = q() as B_2
        if (delegate.C is Activity) {
            delegate.B()
            val actionBar = delegate.H
            if (actionBar is O_2) {
                throw IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.")
            }
            delegate.I = null
            actionBar?.G()
            delegate.H = null
            val host = delegate.C
            val toolbarActionBar = J_2(toolbar, if (host is Activity) host.title else delegate.J, delegate.F)
            delegate.H = toolbarActionBar
            delegate.F.u = toolbarActionBar.g
            toolbar.setBackInvokedCallbackEnabled(true)
            delegate.a()
        }

        // Below API level 35 the navigation bar color is set here and both the root and the bottom
        // navigation view go through C1.J_2.l. From 35 on, only the root does.
        if (Build.VERSION.SDK_INT < 35) {
            window.navigationBarColor = getColor(2131099715)
            C1.J_2.l(binding.root as ConstraintLayout, B6.E_2(3))
            C1.J_2.l(findViewById<View>(2131362345), B6.E_2(4))
        } else {
            C1.J_2.l(binding.root as ConstraintLayout, B6.E_2(5))
        }

        navView = binding.navView as BottomNavigationView
        val navHostFragment = s().E(R.id.nav_host_fragment_content_main) as NavHostFragment
        val graph = (navHostFragment.g0().h.value as y_2).b(R.navigation.mobile_navigation)

        // display the chosen start screen
        when (aspPrefs.getBoolean("ASP_PREF_startScreenIsChart", false)) {
            true -> graph.z.k(R.id.nav_chart)
            false -> graph.z.k(R.id.nav_home)
        }

        // The start destination has to be set on the graph before the graph is handed over here.
        navHostFragment.g0().b.q(graph, null)

        // Each menu ID is considered a top level destination.
        val topLevelDestinationIds = setOf(
            R.id.nav_home,
            R.id.nav_chart,
            R.id.nav_history,
            R.id.nav_settings
        )
        val topLevelDestinations = HashSet<Int>()
        topLevelDestinations.addAll(topLevelDestinationIds)
        appBarConfiguration = U9.b_2(topLevelDestinations, NavigateUpFallback())

        // Connect the bottom navigation and the action bar with the navigation controller.
        val bottomNavView = navView
        val navController = navHostFragment.g0()
        bottomNavView.setOnItemSelectedListener(B6.m_2(18, navController))
        // The weak reference keeps the navigation controller from holding the view alive.
        val navViewReference = WeakReference(bottomNavView)
        navController.a(i2.b_2(navViewReference, navController))
        navHostFragment.g0().a(i2.a_2(this, appBarConfiguration))

        navView.setOnItemSelectedListener(NavItemSelectedListener(0, navHostFragment, this))

        appBarLayout = binding.appBarLayout as AppBarLayout

        mppPrefs.registerOnSharedPreferenceChangeListener(prefsListener)

        val currentTime = System.currentTimeMillis()

        // With no stored value, the current time is used, so a missing timestamp acts like an
        // interstitial shown just now.
        bannerAd = binding.adView as AdView?
        lastInterstitialTime = aspPrefs.getLong("INTERSTITIAL_TIMESTAMP", currentTime)

        // A rewarded timestamp in the future or a Firebase Test Lab run hides the banner.
        val rewardedDiff = privacyPrefs.getLong("REWARDED_TIMESTAMP", 0L) - currentTime

        // For example, a rewarded timestamp one hour ahead gives a difference of 3,600,000 ms,
        // which is above 0, so the banner is hidden. A past or missing timestamp gives 0 or less.
        if (rewardedDiff > 0 ||
                "true" == Settings.System.getString(contentResolver, "firebase.test.lab")) {
            bannerAd?.visibility = View.GONE
            adsHidden = true
        }

        viewModel.purchaseState.e(this, ObserverAdapter(MainActivityObserver(this, 2), 0))
        viewModel.billing.connectionState.e(this, ObserverAdapter(MainActivityObserver(this, 3), 0))
        viewModel.debugRequest.e(this, ObserverAdapter(MainActivityObserver(this, 4), 0))

        accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?

        viewModel.rightButtonVisible.e(this, ObserverAdapter(MainActivityObserver(this, 0), 0))
        viewModel.leftButtonVisible.e(this, ObserverAdapter(MainActivityObserver(this, 1), 0))

        // Request an update of the consent information.
        val params = I9.d_2(3)
        val consentInfo = (P5.c_2.l(this).A as P5.O_2).a() as P5.U_2
        consentInformation = consentInfo
        val onConsentUpdated = ConsentUpdateListener(this)
        val onConsentFailed = ConsentUpdateListener(this)
        // The update request runs on the consent manager's executor, so its listeners are called
        // later. The check below reads the consent state as it was before that update.
        synchronized(consentInfo.c) {
            consentInfo.d = true
        }
        val consentManager = consentInfo.b
        (consentManager.w as Executor).execute(
            P5.X_2(consentManager, this, params, onConsentUpdated, onConsentFailed, 0)
        )
        if (consentInformation.a()) {
            // adsCanRequest is only ever set to true here and never reset in this class.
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
        // Removing a key that is not present does nothing, so this can run on every launch.
        with(aspPrefs.edit()) {
            unusedPreferences.forEach {
                remove(it)
            }
            apply()
        }
    }

    /**
     * Undoes onCreate: the static appBarLayout is cleared so it does not hold a view of a
     * destroyed activity, and the preference listener registered in onCreate is removed.
     */
    override fun onDestroy() {
        teardownBase()
        appBarLayout = null
        mppPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener)
        bannerAd?.a()
        interstitialAd = null
        lifecycleHandle = null
    }

    override fun d(): Any = componentManager().d()

    override fun e(): m0_2 = b3.f_2.o(this, super.e())

    /**
     * The receiver registered in onResume is removed here. Unregistering a receiver that is not
     * registered throws IllegalArgumentException, so the two calls must stay paired.
     */
    override fun onPause() {
        super.onPause()
        with(aspPrefs.edit()) {
            putLong("INTERSTITIAL_TIMESTAMP", lastInterstitialTime)
            apply()
        }
        unregisterReceiver(batteryReceiver)
        bannerAd?.c()
    }

    override fun onResume() {
        super.onResume()
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the last battery state is delivered
        // right after registering.
        registerReceiver(batteryReceiver, batteryFilter)
        bannerAd?.d()
    }

    /**
     * Publishes the stored min/max values and the last charging cycle to the view model.
     */
    fun restoreStats() {
        // Each minimum defaults above its maximum (level 100 and 0, voltage 5000 and 1000, current
        // 300 and -2000), so the pairs stay inverted until values are stored.
        viewModel.minMaxStats.k(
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
        // -1 marks a value that was never stored.
        val lastStart = mppPrefs.getLong("lastChargingStarted", -1L)
        val lastStop = mppPrefs.getLong("lastChargingStopped", -1L)
        val bl = mppPrefs.getInt("batStartLevel", -1)
        val bl2 = mppPrefs.getInt("batStopLevel", -1)
        // Without a stored start level, the current level is used while charging. The third value
        // passed is always 0.
        val level = if (bl == -1 && viewModel.isCharging) viewModel.batteryLevel else bl
        viewModel.chargingInfo.k(
            ChargingInfo(
                level,
                bl2,
                0,
                lastStart,
                lastStop,
            ),
        )
    }

    /**
     * Any exception is logged without details, and the back press is then dropped.
     */
    override fun onBackPressed() {
        try {
            // Finish the task when no fragment is left on any back stack.
            if (isTaskRoot) {
                val primaryFragment = s().A
                if (primaryFragment != null) {
                    val childManager = primaryFragment.m()
                    // Both the child manager of the primary fragment and the activity's own
                    // manager must report 0.
                    if (childManager != null && childManager.I() == 0 && s().I() == 0) {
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

    override fun z(): Boolean {
        val navController = X1_2.y(this)
        val navigator = navController.b
        // The configuration has no openable layout; it only has to be initialized.
        appBarConfiguration
        navigator.f()
        val activity = navController.d
        // This branch is only taken when navController.b() returns 1.
        if (navController.b() == 1) {
            val extras = activity?.intent?.extras
            if (extras?.getIntArray("android-support-nav:controller:deepLinkIds") == null) {
                // Relaunch the task at the first parent that does not start with the current destination.
                val currentDestination = navigator.f()!!
                var destinationId = currentDestination.u.a
                var parent = currentDestination.v
                while (parent != null) {
                    val parentEntry = parent.u
                    // destinationId is the child just left. The walk stops at the first parent
                    // whose z.b differs from it.
                    if (parent.z.b != destinationId) {
                        val args = g3.a_2.j()
                        // The launch intent, along with any arguments matched from its data, is
                        // carried into the relaunched task.
                        if (activity != null && activity.intent != null && activity.intent.data != null) {
                            val intent = activity.intent
                            args.putParcelable("android-support-nav:controller:deepLinkIntent", intent)
                            val rootGraph = navigator.i()
                            val launchIntent = activity.intent
                            val match = rootGraph.p(
                                W0.a_2(launchIntent.data, launchIntent.action, launchIntent.type, 13),
                                rootGraph
                            )
                            if (match?.u != null) {
                                val matchingArgs = match.t.b(match.u)
                                if (matchingArgs != null) {
                                    args.putAll(matchingArgs)
                                }
                            }
                        }
                        val deepLinkBuilder = L5.x_2(navController)
                        val parentId = parentEntry.a
                        @Suppress("UNCHECKED_CAST")
                        val destinations = deepLinkBuilder.t as ArrayList<Any?>
                        destinations.clear()
                        destinations.add(s_2(parentId, null))
                        if (deepLinkBuilder.x != null) {
                            deepLinkBuilder.s()
                        }
                        (deepLinkBuilder.w as Intent).putExtra("android-support-nav:controller:deepLinkExtras", args)
                        // The new task is started before this activity is finished.
                        deepLinkBuilder.e().d()
                        activity?.finish()
                        return true
                    }
                    destinationId = parentEntry.a
                    parent = parent.v
                }
            } else if (navController.e) {
                // Rebuild the deep link stack without its last destination.
                val launchIntent = activity!!.intent
                val launchExtras = launchIntent.extras!!
                val deepLinkIds = launchExtras.getIntArray("android-support-nav:controller:deepLinkIds")!!
                val ids = deepLinkIds.toMutableList()
                val deepLinkArgs = launchExtras.getParcelableArrayList<Bundle>("android-support-nav:controller:deepLinkArgs")
                // With a single id there is nothing above it, and the call falls through to
                // super.z(). For example, ids [A, B, C] become [A, B].
                if (ids.size >= 2) {
                    var destinationId = ids.removeLast()
                    // The arguments lose their last entry too, so they stay at the same positions
                    // as ids.
                    deepLinkArgs?.removeLast()
                    val node = h2.h_2.d(destinationId, navigator.g(), null, false)
                    // For a v_2 node, the id to compare comes from x4.c_2.k(node).
                    if (node is v_2) {
                        destinationId = x4.c_2.k(node).u.a
                    }
                    val currentDestination = navigator.f()
                    // The stack is only rebuilt when the removed id matches the current
                    // destination.
                    if (currentDestination != null && destinationId == currentDestination.u.a) {
                        val deepLinkBuilder = L5.x_2(navController)
                        val args = g3.a_2.j()
                        args.putParcelable("android-support-nav:controller:deepLinkIntent", launchIntent)
                        val deepLinkExtras = launchExtras.getBundle("android-support-nav:controller:deepLinkExtras")
                        if (deepLinkExtras != null) {
                            args.putAll(deepLinkExtras)
                        }
                        (deepLinkBuilder.w as Intent).putExtra("android-support-nav:controller:deepLinkExtras", args)
                        ids.forEachIndexed { position, id ->
                            val destinationArgs = deepLinkArgs?.get(position)
                            @Suppress("UNCHECKED_CAST")
                            (deepLinkBuilder.t as ArrayList<Any?>).add(s_2(id, destinationArgs))
                            if (deepLinkBuilder.x != null) {
                                deepLinkBuilder.s()
                            }
                        }
                        deepLinkBuilder.e().d()
                        activity.finish()
                        return true
                    }
                }
            }
        } else if (!navigator.f.isEmpty()) {
            val currentDestination = navigator.f()!!
            // Pops the current destination inclusively; super.z() runs only if this or
            // navigator.b() fails.
            if (navigator.l(currentDestination.u.a, true, false) && navigator.b()) {
                return true
            }
        }
        return super.z()
    }

    /**
     * Opens the battery optimization settings.
     */
    override fun onDialogPositiveClick(fragment: DialogFragment) {
        val intent = Intent()
        val pm: PowerManager? = getSystemService(POWER_SERVICE) as PowerManager?
        if (pm != null) {
            try {
                intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                // If no activity handles the settings action, the exception is caught and a toast
                // is shown instead.
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, getString(R.string.toastFailure), Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        /**
         * Number of app launches, stored under [launchCounterKey].
         */
        @JvmStatic
        var launchCounter = 0

        /**
         * Tells if the policy consent has been given.
         */
        var consentGiven = false

        /**
         * Set in onCreate and cleared in onDestroy.
         */
        var appBarLayout: AppBarLayout? = null
    }
}
