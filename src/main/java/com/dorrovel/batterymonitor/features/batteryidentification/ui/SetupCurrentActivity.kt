package com.dorrovel.batterymonitor.features.batteryidentification.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.BatteryManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import calibration.CalibrationContent
import calibration.CalibrationViewModel
import calibration.MeasurementUiState
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import listeners.ContextAvailableListener
import measurement.MeasurementStep

/**
 * An activity dedicated to the battery current calibration process.
 *
 * This activity hosts the calibration screen and steps through the calibration,
 * reporting the results to the [CalibrationViewModel].
 */
class SetupCurrentActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    @Inject
    lateinit var masPrefs: SharedPreferences
    /**
     * Volatile, so a thread that skips the lock in componentManager still sees a fully
     * published component.
     */
    @Volatile
    var activityComponentManager: ActivityComponentManager? = null
    var savedStateHandleHolder: SavedStateHandleHolder? = null

    /**
     * The [CalibrationViewModel], created through the Hilt view model factory.
     */
    val calibrationViewModel: CalibrationViewModel by viewModels()

    /** The calibration step that runs next */
    var currentStep: MeasurementStep = MeasurementStep.INIT

    /** Progress of the calibration in percent */
    @set:JvmName("setCalibrationProgress")
    var progress: Int = 5

    /** Current readings collected in the measurement step */
    val samples = LongArray(SAMPLE_COUNT)

    /** The loop running the calibration steps while the activity is resumed */
    var stepJob: Job? = null

    /** Tracks if the activity needs to be injected into activity component */
    var injected: Boolean = false

    init {
        // Injects the dependencies once a context is available
        addOnContextAvailableListener(ContextAvailableListener(this, 1))
    }

    /** Generated component to inject the activity */
    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /** Return activity component that creates the activity */
    fun componentManager(): ActivityComponentManager {
        // The unlocked check avoids taking the lock once the component exists. The second check,
        // under the lock, keeps two racing threads from each creating a component.
        if (activityComponentManager == null) {
            synchronized(lock) {
                if (activityComponentManager == null) {
                    activityComponentManager = ActivityComponentManager(this)
                }
            }
        }
        // This is non-null here, since the block above assigns it whenever it was null.
        return activityComponentManager!!
    }

    /** Lock guarding the creation of the activity component */
    val lock: Any = Any()

    /** Calls the super onCreate and prepares the saved state holder for injection */
    fun initInjection(savedInstanceState: Bundle?) {
        // This is the activity's only super.onCreate call, so onCreate must not call it again.
        super.onCreate(savedInstanceState)
        // When the application is not a GeneratedComponentManager, savedStateHandleHolder stays null, which is why onDestroy
        // clears it with a safe call.
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            savedStateHandleHolder = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    /**
     * Provides the view model factory of the activity, wrapped by Hilt.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Standard Android lifecycle method called when the activity is first created.
     *
     * It runs the injection setup and sets the Compose content of the calibration screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // This runs before setContent because it contains the super.onCreate call.
        initInjection(savedInstanceState)

        setContent {
            CalibrationContent(this)
        }
    }

    /**
     * Standard Android lifecycle method called when the activity is being destroyed.
     *
     * It cleans up the reference to the activity helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

    /**
     * Standard Android lifecycle method called when the activity resumes.
     *
     * It launches a coroutine in the `lifecycleScope` on the main dispatcher that runs
     * the calibration steps one after another.
     */
    override fun onResume() {
        super.onResume()
        // The loop ends when the activity pauses, so a resume never starts a second one. After
        // COMPLETE, each pass falls into the empty else branch.
        stepJob = lifecycleScope.launch(Dispatchers.Main) {
            while (isActive) {
                runCalibrationStep()
                calibrationViewModel.setProgress(progress)
                // One step runs per 200 ms tick. MEASURE_CURRENT adds ten 100 ms waits of its own,
                // so that tick lasts about a second longer.
                delay(200)
            }
        }
    }

    /**
     * Standard Android lifecycle method called when the activity pauses.
     *
     * It stops the loop of calibration steps; the next onResume continues with the current step.
     */
    override fun onPause() {
        super.onPause()
        stepJob?.cancel()
    }

    /**
     * Runs the action of the current calibration step and moves on to the next step.
     */
    suspend fun runCalibrationStep() {

        // Steps run in this order: INIT, then REMOVE_CHARGER (looping back to INIT while
        // charging), then REMOVE_CHARGER_TIMEOUT, MEASURE_CURRENT, EVALUATE_CURRENT and
        // EVALUATE_UNIT. From there, MEASURE_CURRENT_INTERVAL and EVALUATE_POLARITY follow, or
        // ERROR_CURRENT when all samples are zero. Both paths then go to READ_CAPACITY,
        // SAVE_SETTINGS and COMPLETE.
        when (currentStep) {

            MeasurementStep.INIT -> {
                // Initial check to see if the device is charging.
                if (isCharging()) {
                    calibrationViewModel.setChargerConnected(true)
                    currentStep = MeasurementStep.REMOVE_CHARGER
                } else {
                    calibrationViewModel.setChargerConnected(false)
                    // Without a charger, REMOVE_CHARGER_TIMEOUT is skipped, so sampling starts
                    // from progress 5 instead of 10.
                    currentStep = MeasurementStep.MEASURE_CURRENT
                }
            }

            MeasurementStep.REMOVE_CHARGER -> {
                // If the user unplugs the charger, proceed to measurement.
                if (!isCharging()) {
                    calibrationViewModel.setChargerConnected(false)
                    // After unplugging, the REMOVE_CHARGER_TIMEOUT step adds one more 200 ms tick
                    // before sampling starts.
                    currentStep = MeasurementStep.REMOVE_CHARGER_TIMEOUT
                } else {
                    // If the charger is still connected, check again from the start.
                    currentStep = MeasurementStep.INIT
                }
            }

            MeasurementStep.REMOVE_CHARGER_TIMEOUT -> {
                currentStep = MeasurementStep.MEASURE_CURRENT
                progress = 10
            }

            /*
            * Determine Battery Capacity (in mAh)
            */
            MeasurementStep.READ_CAPACITY -> {
                var powerProfile: Any? = null
                var batteryCapacityInfo = 0.00

                // Failures in either reflective block are only printed. A null powerProfile makes
                // the invoke below throw as well, so batteryCapacityInfo stays 0.0.
                try {
                    val powerProfileClass = Class.forName("com.android.internal.os.PowerProfile")
                    val powerProfileConstructor = powerProfileClass.getConstructor(Context::class.java)
                    powerProfile = powerProfileConstructor.newInstance(this@SetupCurrentActivity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val powerProfileClass = Class.forName("com.android.internal.os.PowerProfile")
                    val method = powerProfileClass.getMethod("getAveragePower", String::class.java)
                    batteryCapacityInfo = method.invoke(powerProfile, "battery.capacity") as Double
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // toInt truncates, so 3999.9 becomes 3999. The 0 left by a failed lookup fails the
                // 1..30000 check.
                val capacity = batteryCapacityInfo.toInt()

                // check if valid (must be between 1mAh and 30Ah)
                calibrationViewModel.setCapacity(capacity, capacity in 1..30000)

                currentStep = MeasurementStep.SAVE_SETTINGS
                progress = 90

            }

            /**
             * Step where the actual sample data points are collected.
             *
             * It reads the battery's current 10 times with a 100ms delay
             * and stores the results in the `samples` array for later analysis.
             */
            MeasurementStep.MEASURE_CURRENT -> {
                val batteryManager = getSystemService(BATTERY_SERVICE) as BatteryManager

                // Samples are 100 ms apart, which EVALUATE_CURRENT relies on when it turns run
                // lengths into milliseconds.
                for (i in 0 until SAMPLE_COUNT) {
                    delay(100)
                    samples[i] = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
                    // Slots not yet read still show 0, e.g. after two samples the text is "-350,
                    // -360, 0, 0, 0, 0, 0, 0, 0, 0".
                    val amps = samples.joinToString(separator = ", ")
                    val ampsState = calibrationViewModel.mutableUiState
                    val currentAmpsState = ampsState.value
                    ampsState.value = MeasurementUiState(currentAmpsState.data.copy(amps = amps))
                    // Ten samples add 40: from 10 up to 50 after the charger steps, or from 5 up
                    // to 45 when no charger was connected.
                    progress += 4

                    // Update progress in the UI
                    calibrationViewModel.setProgress(progress)

                }

                currentStep = MeasurementStep.EVALUATE_CURRENT
            }

            /**
             * Step to estimate the update interval of the current reading in ms.
             *
             * It counts how many consecutive 100ms samples kept the same value and uses the
             * largest of these runs, unless a shorter run occurs more often.
             */
            MeasurementStep.EVALUATE_CURRENT -> {
                var maxElement = 0
                // All-zero samples leave the update interval at 0.
                if (samples.sum() != 0L) {
                    var different = false

                    val result = mutableListOf<Int>()

                    var oldElement = samples[0]

                    var counter = 0

                    // A run is recorded in ms only when the value changes, and the run still open
                    // at the last sample is never added. For example,
                    // -5,-5,-5,-8,-8,-9,-9,-9,-9,-9 gives [300, 200].
                    for (i in 1 until SAMPLE_COUNT) {
                        different = samples[i] != oldElement

                        if (!different) {
                            counter++
                        } else {
                            counter++
                            result.add(counter*100)
                            counter = 0
                        }
                        oldElement = samples[i]
                    }

                    val frequency = mutableMapOf<Int, Int>()
                    for (element in result) {
                        if (frequency.containsKey(element)) {
                            frequency[element] = frequency.getValue(element) + 1
                        } else {
                            frequency[element] = 1
                        }
                    }

                    // 1000 is kept when every sample matches, because then no run was closed.
                    maxElement = 1000
                    val largest = try {
                        // max() throws on an empty list, and the catch turns that into null.
                        result.max()
                    } catch (e: NoSuchElementException) {
                        null
                    }

                    if (largest != null) {
                        maxElement = largest

                        // maxElement came from result, so it is a key of frequency and getValue
                        // cannot throw.
                        val maxFrequency = frequency.getValue(maxElement)

                        // A shorter run that occurs more often than the longest one wins, e.g.
                        // [500, 100, 100, 100] gives 100.
                        for (entry in frequency) {
                            if ((entry.key < maxElement) && (entry.value > maxFrequency)) {
                                maxElement = entry.key
                            }
                        }
                    }

                }
                calibrationViewModel.setUpdateFrequency(maxElement)
                progress = 60
                currentStep = MeasurementStep.EVALUATE_UNIT
            }
            /**
             * Step to check that a current could be read.
             *
             * If all samples are zero, it goes to the error state.
             */
            MeasurementStep.EVALUATE_UNIT -> {
                if (samples.sum() != 0L) {
                    calibrationViewModel.setCurrentSupported(true)
                    currentStep = MeasurementStep.MEASURE_CURRENT_INTERVAL
                } else {
                    currentStep = MeasurementStep.ERROR_CURRENT
                }
                progress = 50
            }

            /**
             * Step to determine the unit of the current reading.
             *
             * If the second and the fourth sample both exceed 80000, the readings
             * are not taken as milliamperes.
             */
            MeasurementStep.MEASURE_CURRENT_INTERVAL -> {

                // Only samples[1] and samples[3] are tested. 350000 and 420000 give unitMilliAmp
                // false, while 350000 and 400 give true.
                val unitMilliAmp = !(Math.abs(samples[1]) > 80000 && Math.abs(samples[3]) > 80000)

                val stateFlow = calibrationViewModel.mutableUiState
                val currentState = stateFlow.value
                stateFlow.value = MeasurementUiState(currentState.data.copy(unitMilliAmp = unitMilliAmp))

                currentStep = MeasurementStep.EVALUATE_POLARITY

                progress = 70
            }

            /**
             * Step to analyze the polarity of the battery current.
             *
             * A negative sum of the samples marks the polarity as positive.
             */
            MeasurementStep.EVALUATE_POLARITY -> {
                // A sum of -3500 gives true, and a sum of exactly 0 gives false.
                calibrationViewModel.setPolarityPositive(!(samples.sum() >= 0))
                currentStep = MeasurementStep.READ_CAPACITY
                progress = 80
            }

            /**
             * Step for devices whose current could not be read.
             *
             * It clears the current related values in the ViewModel and continues
             * with reading the capacity.
             */
            MeasurementStep.ERROR_CURRENT -> {
                // The interval and polarity are set to null, and SAVE_SETTINGS stores those nulls
                // as 0 and false.
                calibrationViewModel.setCurrentSupported(false)
                calibrationViewModel.setUpdateFrequency(null)
                calibrationViewModel.setPolarityPositive(null)
                currentStep = MeasurementStep.READ_CAPACITY

            }

            /**
             * Final step of the calibration process.
             *
             * It saves all determined calibration parameters (polarity, units, capacity, etc.)
             * to SharedPreferences and sets the state to COMPLETE.
             */
            MeasurementStep.SAVE_SETTINGS -> {
                val measurements =
                    calibrationViewModel.uiState.value

                val polarityPositive = measurements.data.polarityPositive
                val milliAmpere = measurements.data.unitMilliAmp
                val totalCapacity = measurements.data.capacity
                val updateFreq = measurements.data.updateFrequency
                val checkSuccessful = measurements.data.checkSuccessful
                // Null values are stored as false or 0, so readers cannot tell an unknown
                // value from a measured false or zero.
                masPrefs.edit {
                    putBoolean(
                        "MAS_PREF_batteryPolarityPositive",
                        polarityPositive == true
                    )
                    putBoolean("MAS_PREF_batteryUnitMilli\u0410mp", milliAmpere == true)
                    putInt("MAS_PREF_batteryCapacity", totalCapacity ?: 0)
                    putInt("MAS_PREF_batteryUpdateFreq", updateFreq ?: 0)
                    putBoolean("MAS_PREF_batteryCheckSuccessful1", checkSuccessful == true)
                }


                currentStep = MeasurementStep.COMPLETE
                progress = 100
            }

            else -> {
                // Nothing left to do once the calibration is complete
            }

        }
    }

    /**
     * Helper method to check the current charging status of the device.
     *
     * @return `true` if the device is charging or fully charged, `false` otherwise.
     */
    fun isCharging(): Boolean {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering anything. If there is none, status falls back to -1 and the device counts as
        // not charging.
        val batteryStatus: Intent? = applicationContext.registerReceiver(null, ifilter)

        // Are we charging / charged?
        val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    /**
     * A companion object to hold constants.
     */
    companion object {
        /**
         * This must stay at least 4, because the unit step reads samples[1] and samples[3] and
         * EVALUATE_CURRENT reads samples[0].
         */
        private const val SAMPLE_COUNT = 10
    }
}
