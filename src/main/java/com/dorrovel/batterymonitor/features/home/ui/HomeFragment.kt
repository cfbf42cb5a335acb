/*
 * Shows the battery home screen. Level, temperature, voltage and current readings arrive from two
 * view models, and each new low or high is written to mppPrefs and to homeViewModel.extremes, then
 * drawn with its time. Screen options live in aspPrefs: applyPreferences reads them on create and
 * on every resume, and onPause writes them back. Settings come from masPrefs, and two change
 * listeners redraw the screen when masPrefs or the stored extremes change. Listeners and binding
 * exist only from onCreateView to onDestroyView, so each method that uses binding!! must run in
 * that span, and onResume starts a collection job that onPause cancels.
 */
package com.dorrovel.batterymonitor.features.home.ui

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.dorrovel.batterymonitor.R
import com.dorrovel.batterymonitor.features.app.MainActivity
import com.dorrovel.batterymonitor.features.app.util.DialogBatteryOptimization
import com.dorrovel.batterymonitor.features.home.ui.bottomsheets.ReleaseNotesFragment
import com.dorrovel.batterymonitor.features.home.ui.dialogs.DialogHomeConfig
import com.dorrovel.batterymonitor.features.home.ui.dialogs.DialogResetLongTerm
import com.dorrovel.batterymonitor.navigation.navigateTo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentHomeBinding
import format.FormatUtils
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.WindowUtils
import billing.BillingViewModel

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    /**
     * Assigned in onCreateView from the activity's battery service; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var batteryManager: BatteryManager

    /**
     * The latest readings from the observers below, kept so that saveExtremum can store the value
     * on screen at the moment it is called; units follow the displays (mV, mW, mA).
     */
    var currentVoltage = 0
    var currentPower = 0
    var currentMilliAmp = 0

    // 0 --> smartphone landscape icon
    // 1 --> charging icon
    // 2 --> battery icon
    var batteryIconMode = 0

    /**
     * Chosen from KEY_PREF_TEMP_UNIT. formatTemp shows Fahrenheit for 1 and Celsius for any other
     * value, and MasPrefsListener refreshes it.
     */
    var tempUnit = 0

    /**
     * Screen state for this fragment: show flags, collapsed boxes, long-term filters, the release
     * notes version and the optimization-asked flag.
     */
    @Inject
    lateinit var aspPrefs: SharedPreferences

    /**
     * Stored extremes and their timestamps. Every write to a value key reaches MppPrefsListener,
     * which reloads the extremes from here.
     */
    @Inject
    lateinit var mppPrefs: SharedPreferences

    /**
     * App settings such as the temperature unit, alert switches, the charge alarm limit, current
     * logging and the battery check results.
     */
    @Inject
    lateinit var masPrefs: SharedPreferences

    /**
     * Once true, onResume does not offer the battery optimization dialog again. It is persisted as
     * askedOptimization_4_0 and reread by applyPreferences.
     */
    var askedOptimization = false

    /**
     * Activity-scoped, so other fragments of the same activity share it. Here it supplies the
     * level, temperature and voltage streams and the charge time estimate inputs.
     */
    val longTermViewModel: BillingViewModel by activityViewModels()
    /**
     * Fragment-scoped. It holds the extremes, the long-term filter, the current and power streams,
     * the battery check flag and the collection job.
     */
    val homeViewModel: HomeViewModel by viewModels()

    val logTag = HomeFragment::class.simpleName

    /**
     * A limit below 50 counts as "alarm off" throughout this class. The stored default is 48 so
     * that a missing setting reads as off.
     */
    var chargeAlarmLimit = 0

    /**
     * Read in applyPreferences and saved in onPause; collapseLongTermBox also feeds the long-term
     * help icon.
     */
    var collapseChargingBox = false
    var collapseLongTermBox = false

    /**
     * Filled in onResume from masPrefs only after a successful battery check.
     */
    var batteryPolarityPositive = false
    var batteryUnitMilliAmp = false
    var batteryCapacity = 0

    /**
     * currentTemp is in tenths of a degree Celsius, the same scale as the stored temperature
     * extremes.
     */
    var currentLevel = 0
    var currentTemp = 0

    /**
     * These defaults hold only until applyPreferences overwrites them from aspPrefs; showHelp then
     * defaults to false there.
     */
    var showHelp = true
    var showPowerAndVolt = true
    var showScreenTime = true
    var showScreenTimeOff = true
    var showMinMax = true
    var logCurrent = true

    /**
     * The version code last written to aspPrefs; 0 means none was ever stored.
     */
    var releaseNotesVersion = 0

    /**
     * Non-null only between onCreateView and onDestroyView. The public getter stays nullable, and
     * callers use !! on it.
     */
    private var _binding: FragmentHomeBinding? = null
    val binding get() = _binding

    /**
     * Activity result launchers have to be registered before the fragment reaches STARTED, which
     * is why this sits in onCreate; the callback discards the result.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
    }

    /**
     * The order matters: the binding must exist before applyPreferences, and the extremes must be
     * loaded before the observers compare fresh readings against them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        batteryManager = requireActivity().getSystemService(Context.BATTERY_SERVICE) as BatteryManager

        // Loads the stored extremes into homeViewModel.extremes and sets view visibility, so this
        // call has to follow the inflation above.
        applyPreferences()

        // Both registrations are undone in onDestroyView, because the listeners call methods that
        // dereference binding.
        masPrefs.registerOnSharedPreferenceChangeListener(masPrefsListener)
        mppPrefs.registerOnSharedPreferenceChangeListener(mppPrefsListener)

        // load settings for unit display
        tempUnit = masPrefs.getInt("KEY_PREF_TEMP_UNIT", 0)
        // When false, the log button below is hidden for the life of this view.
        logCurrent = masPrefs.getBoolean("MAS_KEY_PREF_LOG_CURRENT", true)

        // Worked cases: a stored 0 on first install writes 5164 without showing anything; a stored
        // 5100 shows the release notes sheet once, then writes 5164, so the next start skips this
        // block.
        if (releaseNotesVersion != 5164) {
            // on the first installation the stored version is 0; this instruction
            // avoids displaying the release notes the first time
            if (releaseNotesVersion != 0) {
                val frag = ReleaseNotesFragment()
                frag.show(parentFragmentManager, "HSRNF")
            }
            val aspEditor: SharedPreferences.Editor = aspPrefs.edit()
            // now set to current version code
            releaseNotesVersion = 5164
            aspEditor.putInt("releaseNotes", 5164)
            aspEditor.apply()
        }

        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)

        // long click on the extreme rows
        binding!!.rowMinLevel.setOnLongClickListener(LongClick(this, 0))
        binding!!.rowMaxLevel.setOnLongClickListener(LongClick(this, 1))
        binding!!.rowMinTemp.setOnLongClickListener(LongClick(this, 2))
        binding!!.rowMaxTemp.setOnLongClickListener(LongClick(this, 3))
        binding!!.rowMinVolt.setOnLongClickListener(LongClick(this, 4))
        binding!!.rowMaxVolt.setOnLongClickListener(LongClick(this, 5))
        binding!!.rowMinPower.setOnLongClickListener(LongClick(this, 6))
        binding!!.rowMaxPower.setOnLongClickListener(LongClick(this, 7))
        binding!!.rowMinCurrent.setOnLongClickListener(LongClick(this, 8))
        binding!!.rowMaxCurrent.setOnLongClickListener(LongClick(this, 9))

        // set the upper level charge param
        updateChargeAlarmText(chargeAlarmLimit)
        // The time to the alarm limit is shown only when the alarm is on (limit 50 or more). With
        // the default 48, the text is empty.
        if (chargeAlarmLimit >= 50) binding!!.tvTimeToLimit.text =
            WindowUtils.timeToLevel(longTermViewModel.chargeLevel, longTermViewModel.chargeSpeed, chargeAlarmLimit) else binding!!.tvTimeToLimit.text =
            ""
        binding!!.tvTimeToFull.text =
            WindowUtils.timeToLevel(longTermViewModel.chargeLevel, longTermViewModel.chargeSpeed, 100)

        // Visible only with an available estimate and an active alarm; limit > 49 is the same test
        // as >= 50 used elsewhere.
        binding!!.tvEstimateEdit.visibility =
            if (longTermViewModel.estimateAvailable) {
                if (chargeAlarmLimit > 49) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            } else {
                View.INVISIBLE
            }

        // make the estimate label underlined
        binding!!.tvEstimateEdit.paint.isUnderlineText = true

        updateChargeAlarmIcon()

        // A new low or high goes to mppPrefs (value and date) and to the in-memory extremes. With
        // nothing stored, minLevel defaults to 100 and maxLevel to 0, so a first reading of 85
        // becomes both the min and the max.
        longTermViewModel.level.observe(viewLifecycleOwner, Observer { level ->
            currentLevel = level
            // save the min and max levels
            if (currentLevel < homeViewModel.extremes.minLevel) {
                saveIntPref(currentLevel, "minLevel")
                saveLongPref("minLevelDate", System.currentTimeMillis())
                // update the ui
                homeViewModel.extremes.minLevel = currentLevel
                homeViewModel.extremes.minLevelDate = System.currentTimeMillis()
            }
            if (currentLevel > homeViewModel.extremes.maxLevel) {
                saveIntPref(currentLevel, "maxLevel")
                saveLongPref("maxLevelDate", System.currentTimeMillis())
                // update the ui
                homeViewModel.extremes.maxLevel = currentLevel
                homeViewModel.extremes.maxLevelDate = System.currentTimeMillis()
            }
            updateLongTermText()
        })

        // Readings are in tenths of a degree. The stored defaults are 500 for the min and 0 for
        // the max, so a first reading of 312 (31.2 °C) becomes both.
        longTermViewModel.temperature.observe(viewLifecycleOwner, Observer {
            currentTemp = it
            // save the min and max temperatures
            if (it < homeViewModel.extremes.minTemp) {
                saveIntPref(it, "minTemp")
                saveLongPref("minTempDate", System.currentTimeMillis())
                // update the ui
                homeViewModel.extremes.minTemp = it
                homeViewModel.extremes.minTempDate = System.currentTimeMillis()
            }
            if (it > homeViewModel.extremes.maxTemp) {
                saveIntPref(it, "maxTemp")
                saveLongPref(
                    "maxTempDate",
                    System.currentTimeMillis()
                )
                // update the ui
                homeViewModel.extremes.maxTemp = it
                homeViewModel.extremes.maxTempDate = System.currentTimeMillis()
            }
            updateLongTermText()
        })

        // Defaults are 300 mA for the min and -2000 mA for the max. A reading of -450 is below 300
        // and above -2000, so it becomes both; a reading of 800 becomes only the max.
        homeViewModel.currentMilliAmpere.observe(viewLifecycleOwner, Observer { current ->
            currentMilliAmp = current
            // set the minimum current
            if (current < homeViewModel.extremes.minCurrent) {
                saveIntPref(current, "minCurrentMilliAmpere")
                saveLongPref(
                    "minCurrentTimestamp",
                    System.currentTimeMillis()
                )
                // update the ui
                homeViewModel.extremes.minCurrent = current
                homeViewModel.extremes.minCurrentTimestamp = System.currentTimeMillis()
            }
            // set the maximum current
            if (current > homeViewModel.extremes.maxCurrent) {
                saveIntPref(current, "maxCurrentMilliAmpere")
                saveLongPref(
                    "maxCurrentTimestamp",
                    System.currentTimeMillis()
                )
                // update the ui
                homeViewModel.extremes.maxCurrent = current
                homeViewModel.extremes.maxCurrentTimestamp = System.currentTimeMillis()
            }
            // update the current while the activity is running
            updateCurrentText()
        })

        // Defaults are 5000 mV for the min and 1000 mV for the max, so a first reading of 4200
        // becomes both.
        longTermViewModel.voltage.observe(viewLifecycleOwner, Observer(fun(voltage: Int) {
            currentVoltage = voltage

            // save the min and max voltage
            if (currentVoltage < homeViewModel.extremes.minVolt) {
                saveIntPref(currentVoltage, "minVolt")
                saveLongPref(
                    "minVoltDate",
                    System.currentTimeMillis()
                )
                // update the ui
                homeViewModel.extremes.minVolt = currentVoltage
                homeViewModel.extremes.minVoltDate = System.currentTimeMillis()
            }
            if (currentVoltage > homeViewModel.extremes.maxVolt) {
                saveIntPref(currentVoltage, "maxVolt")
                saveLongPref(
                    "maxVoltDate",
                    System.currentTimeMillis()
                )
                // update the ui
                homeViewModel.extremes.maxVolt = currentVoltage
                homeViewModel.extremes.maxVoltDate = System.currentTimeMillis()
            }
            updateLongTermText()
        }))

        // Only the latest power is kept here; power extremes are not compared in this observer.
        // They change through saveExtremum or through mppPrefs writes picked up by
        // MppPrefsListener.
        homeViewModel.powerMilliWatt.observe(viewLifecycleOwner, Observer { power ->
            currentPower = power
        })

        binding!!.btnBatteryCheck.setOnClickListener(ClickListener(this, 0))

        // With logging off, the button gets no listener and stays GONE, even after a successful
        // battery check.
        if (logCurrent) {
            binding!!.btnLogCurrent.setOnClickListener(ClickListener(this, 1))
        } else {
            binding!!.btnLogCurrent.visibility = View.GONE
        }

        // INVISIBLE keeps the space of the current and power boxes in the layout, while the
        // buttons use GONE. Clearing the icon with resource 0 leaves it blank until onResume calls
        // updateBatteryIcon.
        if (homeViewModel.batteryCheckSuccessful) {
            binding!!.currentBox.visibility = View.VISIBLE
            binding!!.powerBox.visibility = View.VISIBLE
            binding!!.btnBatteryCheck.visibility = View.GONE
            if (logCurrent) {
                binding!!.btnLogCurrent.visibility = View.VISIBLE
            }
        } else {
            binding!!.currentBox.visibility = View.INVISIBLE
            binding!!.powerBox.visibility = View.INVISIBLE
            binding!!.btnBatteryCheck.visibility = View.VISIBLE
            binding!!.btnLogCurrent.visibility = View.GONE
            binding!!.ivBatteryIcon.setImageResource(0)
        }

        // Alert icons and help icons take indices 2 to 9.
        binding!!.ivLowBatAlert.setOnClickListener(ClickListener(this, 2))
        binding!!.ivChargeAlarm.setOnClickListener(ClickListener(this, 3))
        binding!!.ivTempAlert.setOnClickListener(ClickListener(this, 4))
        binding!!.ivHelpLongTerm.setOnClickListener(ClickListener(this, 5))

        binding!!.ivHelpScreenOn.setOnClickListener(ClickListener(this, 6))
        binding!!.ivHelpScreenOff.setOnClickListener(ClickListener(this, 7))
        binding!!.ivHelpLock.setOnClickListener(ClickListener(this, 8))
        binding!!.ivHelpCharging.setOnClickListener(ClickListener(this, 9))

        // click on the headers of screen on and charging boxes text area
        binding!!.headerScreenOn.setOnClickListener(ClickListener(this, 10))
        binding!!.headerCharging.setOnClickListener(ClickListener(this, 11))

        return binding!!.root
    }

    /**
     * One flag drives all five help icons, so this overrides any earlier per-icon visibility,
     * including the one set in applyPreferences.
     */
    fun applyHelpVisibility() {
        binding!!.ivHelpLongTerm.visibility = if (showHelp) View.VISIBLE else View.GONE

        binding!!.ivHelpScreenOn.visibility = if (showHelp) View.VISIBLE else View.GONE
        binding!!.ivHelpScreenOff.visibility = if (showHelp) View.VISIBLE else View.GONE
        binding!!.ivHelpLock.visibility = if (showHelp) View.VISIBLE else View.GONE
        binding!!.ivHelpCharging.visibility = if (showHelp) View.VISIBLE else View.GONE
    }

    /**
     * Only the screen-off row depends on showScreenTimeOff; the whole screen-time card is handled
     * in applyPreferences.
     */
    fun applyScreenTimeVisibility() {
        binding!!.tvScreenOffLabel.visibility = if (showScreenTimeOff) View.VISIBLE else View.GONE
        binding!!.tvScreenOffValue.visibility = if (showScreenTimeOff) View.VISIBLE else View.GONE
        binding!!.ivScreenOff.visibility = if (showScreenTimeOff) View.VISIBLE else View.GONE
    }

    /**
     * Below 50 the label turns into a help text and the value is blanked; for 80 the value reads
     * "80%".
     */
    fun updateChargeAlarmText(limit: Int) {
        // make the charge alarm label underlined
        binding!!.tvChargeAlarmLabel.paint.isUnderlineText = true

        if (limit < 50) {
            binding!!.tvChargeAlarmLabel.text = getString(R.string.charge_alarm_help)
            binding!!.tvChargeAlarmValue.text = ""
        } else {
            binding!!.tvChargeAlarmLabel.text = getString(R.string.charge_label_alarm_single_value)
            binding!!.tvChargeAlarmValue.text = "$limit%"
        }
    }

    fun updateChargeAlarmIcon() {
        if (chargeAlarmLimit >= 50) {
            binding!!.ivChargeAlarm.setImageResource(R.drawable.ic_alarm_on_ticked_24)
        } else {
            binding!!.ivChargeAlarm.setImageResource(R.drawable.ic_alarm_off_24)
        }
    }

    // listens to the change of the global settings
    private val masPrefsListener = MasPrefsListener(this)

    /**
     * Reacts to only four keys, and any other key is ignored. A null key, as sent when the whole
     * file is cleared, matches no branch. It holds the fragment strongly and calls methods that
     * use binding, so it must stay unregistered outside the view's lifetime.
     */
    class MasPrefsListener(private val homeFragment: HomeFragment) :
        SharedPreferences.OnSharedPreferenceChangeListener {

        override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
            when (key) {
                "KEY_PREF_NOTIF_LOW_BAT_ALERT" -> homeFragment.updateLowBatteryIcon()
                "KEY_PREF_NOTIF_TEMP_ALERT" -> homeFragment.updateTempAlertIcon()
                "KEY_PREF_CHARGE_ALARM_LIMIT" -> {
                    // Uses the same default of 48 as applyPreferences, so a removed setting
                    // switches the alarm display to off.
                    homeFragment.chargeAlarmLimit =
                        homeFragment.masPrefs.getInt("KEY_PREF_CHARGE_ALARM_LIMIT", 48)
                    homeFragment.updateChargeAlarmText(homeFragment.chargeAlarmLimit)
                    homeFragment.updateChargeAlarmIcon()
                }
                "KEY_PREF_TEMP_UNIT" -> {
                    // Only the field changes; the new unit appears at the next updateLongTermText,
                    // for example on the next level, temperature or voltage reading.
                    homeFragment.tempUnit = homeFragment.masPrefs.getInt("KEY_PREF_TEMP_UNIT", 0)
                }
            }
        }
    }

    // listens to the change of the stored extremes
    private val mppPrefsListener = MppPrefsListener(this)

    /**
     * Maps each stored extreme value key to a reload; date and timestamp keys are not listed, so a
     * reload follows the value write. A long-term key reloads level, temperature and voltage, and
     * through loadLongTermExtremes also current and power.
     */
    private class MppPrefsListener(private val homeFragment: HomeFragment) :
        SharedPreferences.OnSharedPreferenceChangeListener {

        override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
            when (key) {
                "minLevel" -> {
                    homeFragment.loadLongTermExtremes()
                }
                "maxLevel" -> {
                    homeFragment.loadLongTermExtremes()
                }
                "minCurrentMilliAmpere" -> {
                    homeFragment.loadCurrentExtremes()
                }
                "maxCurrentMilliAmpere" -> {
                    homeFragment.loadCurrentExtremes()
                }
                "minVolt" -> {
                    homeFragment.loadLongTermExtremes()
                }
                "maxVolt" -> {
                    homeFragment.loadLongTermExtremes()
                }
                "minTemp" -> {
                    homeFragment.loadLongTermExtremes()
                }
                "maxTemp" -> {
                    homeFragment.loadLongTermExtremes()
                }
                "minPowerMilliWatt" -> {
                    homeFragment.loadPowerExtremes()
                }
                "maxPowerMilliWatt" -> {
                    homeFragment.loadPowerExtremes()
                }
            }
        }
    }

    /**
     * Clearing first keeps items from being added twice when the menu is built again.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.home_menu, menu)
    }

    /**
     * Replaces the action bar title with a TextView styled by ActionBar_TextTitle; nothing happens
     * when the host is not an AppCompatActivity or has no action bar.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // set the label
        (activity as? AppCompatActivity)?.supportActionBar?.let { actionBar ->
            actionBar.customView = TextView(context).apply {
                text = getString(R.string.button_home)
                setTextAppearance(R.style.ActionBar_TextTitle)
            }
            actionBar.show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_help -> {
                navigateTo(requireActivity(), R.id.action_home_to_help)
            }
            R.id.action_config -> {
                // Packs the four show flags into bits: bit 0 screen time, bit 1 screen-off time,
                // bit 2 power and voltage, bit 3 min/max. All four on gives 15; only screen time
                // and min/max gives 1 | 8 = 9.
                val config = (if (showScreenTime) 1 else 0) or
                        ((if (showScreenTimeOff) 1 else 0) shl 1) or
                        ((if (showPowerAndVolt) 1 else 0) shl 2) or
                        ((if (showMinMax) 1 else 0) shl 3)
                val dialogHomeConfig = DialogHomeConfig()
                // The dialog receives this fragment directly as well as the bit mask under
                // "config".
                dialogHomeConfig.homeFragment = this
                val bundle = Bundle()
                bundle.putInt("config", config)
                dialogHomeConfig.arguments = bundle
                dialogHomeConfig.show(
                    requireActivity().supportFragmentManager, "homeConfig"
                )
            }
            R.id.action_show_hide_help -> {
                // Only the in-memory flag changes here; onPause stores it under ASP_PREF_showHelp.
                showHelp = !showHelp
                applyHelpVisibility()
            }
        }
        return false
    }

    /**
     * Stored power is in milliwatts. Dividing by 1000 and rounding with BigDecimal HALF_UP gives
     * watts: -1234 mW becomes -1.23W. BigDecimal(double) keeps the exact binary value, so 1005 mW
     * (1.00499…) rounds to 1.00. format uses the default locale, so the separator may be a comma.
     */
    fun updatePowerText() {
        // display in W for the min and max power
        val minTime = FormatUtils.format(requireContext(), homeViewModel.extremes.minPowerTimestamp, true)
        binding!!.tvMinPowerTime.text = minTime
        // Zero counts as no value. A stored 0 mW, or no successful battery check, shows "--"
        // instead of a number.
        // So does an extreme never stored, whose default is no reading.
        if (homeViewModel.extremes.minPower != 0 && mppPrefs.contains("minPowerMilliWatt") && homeViewModel.batteryCheckSuccessful) {
            binding!!.tvMinPower.text =
                "%.2f".format(BigDecimal(homeViewModel.extremes.minPower / 1000.0).setScale(2, RoundingMode.HALF_UP)) + "W"
            binding!!.tvMinPower.contentDescription =
                getString(R.string.power_min_desc) +
                        "%.2f".format(BigDecimal(homeViewModel.extremes.minPower / 1000.0).setScale(2, RoundingMode.HALF_UP)) +
                        " Watt : " + minTime
        } else {
            binding!!.tvMinPower.text = "--"
        }
        // The time label is filled even when the value shows "--"; FormatUtils decides how a 0
        // timestamp reads.
        val maxTime = FormatUtils.format(requireContext(), homeViewModel.extremes.maxPowerTimestamp, true)
        binding!!.tvMaxPowerTime.text = maxTime
        if (homeViewModel.extremes.maxPower != 0 && mppPrefs.contains("maxPowerMilliWatt") && homeViewModel.batteryCheckSuccessful) {
            binding!!.tvMaxPower.text =
                "%.2f".format(BigDecimal(homeViewModel.extremes.maxPower / 1000.0).setScale(2, RoundingMode.HALF_UP)) + "W"
            binding!!.tvMaxPower.contentDescription =
                getString(R.string.power_max_desc) +
                        "%.2f".format(BigDecimal(homeViewModel.extremes.maxPower / 1000.0).setScale(2, RoundingMode.HALF_UP)) +
                        " Watt : " + maxTime
        } else {
            binding!!.tvMaxPower.text = "--"
        }
    }

    /**
     * Same rules as updatePowerText, but the stored milliamperes are shown without conversion, and
     * 0 mA counts as no value.
     */
    fun updateCurrentText() {
        val minTime = FormatUtils.format(requireContext(), homeViewModel.extremes.minCurrentTimestamp, true)
        binding!!.tvMinCurrentTime.text = minTime
        if (homeViewModel.extremes.minCurrent != 0 && mppPrefs.contains("minCurrentMilliAmpere") && homeViewModel.batteryCheckSuccessful) {
            binding!!.tvMinCurrent.text = "${homeViewModel.extremes.minCurrent}mA"
            binding!!.tvMinCurrent.contentDescription =
                getString(R.string.current_min_desc) + " " +
                        homeViewModel.extremes.minCurrent + " milli ampere: " + minTime
        } else {
            binding!!.tvMinCurrent.text = "--"
        }
        val maxTime = FormatUtils.format(requireContext(), homeViewModel.extremes.maxCurrentTimestamp, true)
        binding!!.tvMaxCurrentTime.text = maxTime
        if (homeViewModel.extremes.maxCurrent != 0 && mppPrefs.contains("maxCurrentMilliAmpere") && homeViewModel.batteryCheckSuccessful) {
            binding!!.tvMaxCurrent.text = "${homeViewModel.extremes.maxCurrent}mA"
            binding!!.tvMaxCurrent.contentDescription =
                getString(R.string.current_max_desc) + " " +
                        homeViewModel.extremes.maxCurrent + " milli ampere: " + maxTime
        } else {
            binding!!.tvMaxCurrent.text = "--"
        }
    }

    /**
     * Level, temperature and voltage extremes with their times; an extreme never stored (time 0)
     * shows "--". Temperatures are stored in tenths of a degree Celsius and shown in tempUnit.
     */
    fun updateLongTermText() {
        val extremes = homeViewModel.extremes
        // Unlike power and current, a value of 0 here, such as a 0% level, still shows once its
        // date is set.
        binding!!.tvMinLevel.text = if (extremes.minLevelDate != 0L) "${extremes.minLevel}%" else "--"
        binding!!.tvMinLevelTime.text = FormatUtils.format(requireContext(), extremes.minLevelDate, true)
        binding!!.tvMaxLevel.text = if (extremes.maxLevelDate != 0L) "${extremes.maxLevel}%" else "--"
        binding!!.tvMaxLevelTime.text = FormatUtils.format(requireContext(), extremes.maxLevelDate, true)
        binding!!.tvMinTemp.text = if (extremes.minTempDate != 0L) formatTemp(extremes.minTemp) else "--"
        binding!!.tvMinTempTime.text = FormatUtils.format(requireContext(), extremes.minTempDate, true)
        binding!!.tvMaxTemp.text = if (extremes.maxTempDate != 0L) formatTemp(extremes.maxTemp) else "--"
        binding!!.tvMaxTempTime.text = FormatUtils.format(requireContext(), extremes.maxTempDate, true)
        binding!!.tvMinVolt.text = if (extremes.minVoltDate != 0L) "${extremes.minVolt}mV" else "--"
        binding!!.tvMinVoltTime.text = FormatUtils.format(requireContext(), extremes.minVoltDate, true)
        binding!!.tvMaxVolt.text = if (extremes.maxVoltDate != 0L) "${extremes.maxVolt}mV" else "--"
        binding!!.tvMaxVoltTime.text = FormatUtils.format(requireContext(), extremes.maxVoltDate, true)
    }

    /**
     * Input is in tenths of a degree Celsius: 312 gives "31.2°C", or 31.2 × 9 / 5 + 32 = 88.16,
     * shown as "88.2°F". The decimal separator follows the default locale.
     */
    fun formatTemp(tenths: Int): String =
        if (tempUnit == 1) "%.1f\u00b0F".format(tenths / 10.0 * 9 / 5 + 32) else "%.1f\u00b0C".format(tenths / 10.0)

    override fun onPause() {
        super.onPause()

        // stop collecting the battery data
        // Pairs with the launch in onResume, so battery data is collected only while the fragment
        // is resumed.
        homeViewModel.job?.cancel()
        // Clearing the reference tells the next onResume that no job is running.
        homeViewModel.job = null

        // The edit block saves asynchronously. These keys are the ones applyPreferences reads, so
        // screen changes made since the last resume survive the next one.
        aspPrefs.edit {
            putBoolean(
                "ASP_PREF_homeCollapseChargingBox",
                collapseChargingBox
            )
            putBoolean(
                "ASP_PREF_homeCollapseLongTermBox",
                collapseLongTermBox
            )
            putBoolean("ASP_PREF_showHelp", showHelp)
            putBoolean("ASP_PREF_showPowerAndVolt", showPowerAndVolt)
            putBoolean("ASP_PREF_showScreenTime", showScreenTime)
            putBoolean("ASP_PREF_showScreenTimeOff", showScreenTimeOff)
            putBoolean("ASP_PREF_showMinMax", showMinMax)
            putBoolean(
                "ASP_PREF_longTermVisibilityLevel",
                homeViewModel.longTermFilter.level
            )
            putBoolean(
                "ASP_PREF_longTermVisibilityTemp",
                homeViewModel.longTermFilter.temp
            )
            putBoolean(
                "ASP_PREF_longTermVisibilityVolt",
                homeViewModel.longTermFilter.volt
            )
            putBoolean(
                "ASP_PREF_longTermVisibilityCurrent",
                homeViewModel.longTermFilter.current
            )
            putBoolean(
                "ASP_PREF_longTermVisibilityPower",
                homeViewModel.longTermFilter.power
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Rereads everything from aspPrefs and masPrefs each time, which undoes unsaved in-memory
        // toggles only if they were not written in onPause.
        applyPreferences()

        // start collecting the battery data
        // Collection runs on Dispatchers.IO inside viewModelScope. The job is kept on the view
        // model so onPause can cancel it; without that cancel, each resume would add another
        // collector.
        homeViewModel.job = homeViewModel.viewModelScope.launch(Dispatchers.IO) {
            homeViewModel.collectBatteryData()
        }.apply { start() }

        // Offered only when it was never asked before, MainActivity reports battery optimization
        // enabled, and the app has started more than 10 times, for example on the 11th start.
        if (!askedOptimization && MainActivity.batteryOptimizationEnabled) {
            if (MainActivity.appStartCounter > 10) {
                try {
                    // A failure to show the dialog is swallowed, but the flag below is still
                    // stored, so the dialog is not offered again.
                    val dbo = DialogBatteryOptimization(false)
                    dbo.show(requireActivity().supportFragmentManager, "optimize")
                } catch (_: Exception) {
                }
                val aspEditor: SharedPreferences.Editor = aspPrefs.edit()
                aspEditor.putBoolean("askedOptimization_4_0", true)
                aspEditor.apply()
                askedOptimization = true
            }
        }

        // The check result comes from the settings repository. When it is false, nothing is hidden
        // here; the hidden state set in onCreateView remains.
        homeViewModel.batteryCheckSuccessful =
            homeViewModel.settingsRepository.prefs.getBoolean("MAS_PREF_batteryCheckSuccessful1", false)
        if (homeViewModel.batteryCheckSuccessful) {
            batteryPolarityPositive = masPrefs.getBoolean("MAS_PREF_batteryPolarityPositive", true)
            batteryUnitMilliAmp = masPrefs.getBoolean("MAS_PREF_batteryUnitMilli\u0410mp", true)
            batteryCapacity = masPrefs.getInt(
                "MAS_PREF_batteryCapacity", 0)

            // Reveals what onCreateView hid while the check was unknown.
            binding!!.btnBatteryCheck.visibility = View.GONE
            binding!!.currentBox.visibility = View.VISIBLE
            binding!!.powerBox.visibility = View.VISIBLE
            if (logCurrent) {
                binding!!.btnLogCurrent.visibility = View.VISIBLE
            }
            updateBatteryIcon()
            // The power extremes were loaded before the check was known; shown now.
            updatePowerText()
        }
    }

    /**
     * Listeners are removed before binding is nulled, so no preference change can reach a view
     * that is gone. binding is cleared just before super.
     */
    override fun onDestroyView() {
        // unregister the preference change listener
        masPrefs.unregisterOnSharedPreferenceChangeListener(masPrefsListener)
        // unregister the preference change listener
        mppPrefs.unregisterOnSharedPreferenceChangeListener(mppPrefsListener)

        longTermViewModel.voltage.removeObservers(viewLifecycleOwner)
        longTermViewModel.temperature.removeObservers(viewLifecycleOwner)
        longTermViewModel.level.removeObservers(viewLifecycleOwner)
        homeViewModel.powerMilliWatt.removeObservers(viewLifecycleOwner)

        _binding = null
        super.onDestroyView()
    }

    // request the notification permission on Android 13 and newer
    fun checkNotificationPermission(): Boolean {
        var result = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {

                // Request permission
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    9452
                )
                result = false
            }
        }
        return result
    }

    /**
     * Stores the current reading as the chosen extreme with the present time. Only codes 2, 3, 5,
     * 6, 8, 9, 10, 11, 12 and 13 write anything; any other code applies an empty edit. Level,
     * temperature and voltage cases do not redraw themselves; the display follows through
     * MppPrefsListener when a stored value changes.
     */
    fun saveExtremum(extreme: Int) {
        val extremeEdit: SharedPreferences.Editor? = mppPrefs.edit()
        val timestamp = System.currentTimeMillis()
        when (extreme) {
            2 -> {
                extremeEdit?.putInt("minLevel", currentLevel)
                extremeEdit?.putLong("minLevelDate", timestamp)
                // update the instance
                homeViewModel.extremes.minLevel = currentLevel
                homeViewModel.extremes.minLevelDate = timestamp
            }
            3 -> {
                extremeEdit?.putInt("maxLevel", currentLevel)
                extremeEdit?.putLong("maxLevelDate", timestamp)
                // update the instance
                homeViewModel.extremes.maxLevel = currentLevel
                homeViewModel.extremes.maxLevelDate = timestamp
            }
            5 -> {
                extremeEdit?.putInt("minTemp", currentTemp)
                extremeEdit?.putLong("minTempDate", timestamp)
                // update the instance
                homeViewModel.extremes.minTemp = currentTemp
                homeViewModel.extremes.minTempDate = timestamp
            }
            6 -> {
                extremeEdit?.putInt("maxTemp", currentTemp)
                extremeEdit?.putLong("maxTempDate", timestamp)
                // update the instance
                homeViewModel.extremes.maxTemp = currentTemp
                homeViewModel.extremes.maxTempDate = timestamp
            }
            8 -> {
                extremeEdit?.putInt("minVolt", currentVoltage)
                extremeEdit?.putLong("minVoltDate", timestamp)
                // update the instance
                homeViewModel.extremes.minVolt = currentVoltage
                homeViewModel.extremes.minVoltDate = timestamp
            }
            9 -> {
                extremeEdit?.putInt("maxVolt", currentVoltage)
                extremeEdit?.putLong("maxVoltDate", timestamp)
                // update the instance
                homeViewModel.extremes.maxVolt = currentVoltage
                homeViewModel.extremes.maxVoltDate = timestamp
            }
            10 -> {
                extremeEdit?.putInt("minPowerMilliWatt", currentPower)
                extremeEdit?.putLong("minPowerTimestamp", timestamp)
                // update the instance
                homeViewModel.extremes.minPower = currentPower
                homeViewModel.extremes.minPowerTimestamp = timestamp
                updatePowerText()
            }
            // The value is stored only after a successful battery check, but the timestamp is
            // written either way. Without the check, updatePowerText shows "--" anyway.
            11 -> {
                if (homeViewModel.batteryCheckSuccessful) {
                    extremeEdit?.putInt("maxPowerMilliWatt", currentPower)
                    homeViewModel.extremes.maxPower = currentPower
                }
                extremeEdit?.putLong("maxPowerTimestamp", timestamp)
                // update the instance
                homeViewModel.extremes.maxPowerTimestamp = timestamp
                updatePowerText()
            }
            12 -> {
                extremeEdit?.putInt("minCurrentMilliAmpere", currentMilliAmp)
                extremeEdit?.putLong("minCurrentTimestamp", timestamp)
                // update the ui
                homeViewModel.extremes.minCurrent = currentMilliAmp
                homeViewModel.extremes.minCurrentTimestamp = timestamp
                updateCurrentText()
            }
            // Same pattern as the max power case: the value depends on the battery check, the
            // timestamp does not.
            13 -> {
                if (homeViewModel.batteryCheckSuccessful) {
                    extremeEdit?.putInt("maxCurrentMilliAmpere", currentMilliAmp)
                    // update the ui
                    homeViewModel.extremes.maxCurrent = currentMilliAmp
                }
                extremeEdit?.putLong("maxCurrentTimestamp", timestamp)
                // update the ui
                homeViewModel.extremes.maxCurrentTimestamp = timestamp
                updateCurrentText()
            }
        }
        extremeEdit?.apply()
    }

    /**
     * The dialog gets the reset type under "reset" and this fragment directly; what each type
     * resets is decided there.
     */
    fun showResetLongTermDialog(type: Int) {
        val dialogResetLongTerm = DialogResetLongTerm()
        dialogResetLongTerm.homeFragment = this
        val bundle = Bundle()
        bundle.putInt("reset", type)
        dialogResetLongTerm.arguments = bundle
        dialogResetLongTerm.show(requireActivity().supportFragmentManager, "resetLongTerm")
    }

    /**
     * Each of the five filter flags controls the value, the time and the row of both the min and
     * the max of its quantity.
     */
    fun updateLongTermVisibility() {
        binding!!.tvMinLevel.visibility = if (homeViewModel.longTermFilter.level) View.VISIBLE else View.GONE
        binding!!.tvMinLevelTime.visibility = if (homeViewModel.longTermFilter.level) View.VISIBLE else View.GONE
        binding!!.rowMinLevel.visibility = if (homeViewModel.longTermFilter.level) View.VISIBLE else View.GONE

        binding!!.tvMaxLevel.visibility = if (homeViewModel.longTermFilter.level) View.VISIBLE else View.GONE
        binding!!.tvMaxLevelTime.visibility = if (homeViewModel.longTermFilter.level) View.VISIBLE else View.GONE
        binding!!.rowMaxLevel.visibility = if (homeViewModel.longTermFilter.level) View.VISIBLE else View.GONE

        binding!!.tvMinTemp.visibility = if (homeViewModel.longTermFilter.temp) View.VISIBLE else View.GONE
        binding!!.tvMinTempTime.visibility = if (homeViewModel.longTermFilter.temp) View.VISIBLE else View.GONE
        binding!!.rowMinTemp.visibility = if (homeViewModel.longTermFilter.temp) View.VISIBLE else View.GONE

        binding!!.tvMaxTemp.visibility = if (homeViewModel.longTermFilter.temp) View.VISIBLE else View.GONE
        binding!!.tvMaxTempTime.visibility = if (homeViewModel.longTermFilter.temp) View.VISIBLE else View.GONE
        binding!!.rowMaxTemp.visibility = if (homeViewModel.longTermFilter.temp) View.VISIBLE else View.GONE

        binding!!.tvMinVolt.visibility = if (homeViewModel.longTermFilter.volt) View.VISIBLE else View.GONE
        binding!!.tvMinVoltTime.visibility = if (homeViewModel.longTermFilter.volt) View.VISIBLE else View.GONE
        binding!!.rowMinVolt.visibility = if (homeViewModel.longTermFilter.volt) View.VISIBLE else View.GONE

        binding!!.tvMaxVolt.visibility = if (homeViewModel.longTermFilter.volt) View.VISIBLE else View.GONE
        binding!!.tvMaxVoltTime.visibility = if (homeViewModel.longTermFilter.volt) View.VISIBLE else View.GONE
        binding!!.rowMaxVolt.visibility = if (homeViewModel.longTermFilter.volt) View.VISIBLE else View.GONE

        binding!!.tvMinCurrent.visibility = if (homeViewModel.longTermFilter.current) View.VISIBLE else View.GONE
        binding!!.tvMinCurrentTime.visibility = if (homeViewModel.longTermFilter.current) View.VISIBLE else View.GONE
        binding!!.rowMinCurrent.visibility = if (homeViewModel.longTermFilter.current) View.VISIBLE else View.GONE

        binding!!.tvMaxCurrent.visibility = if (homeViewModel.longTermFilter.current) View.VISIBLE else View.GONE
        binding!!.tvMaxCurrentTime.visibility = if (homeViewModel.longTermFilter.current) View.VISIBLE else View.GONE
        binding!!.rowMaxCurrent.visibility = if (homeViewModel.longTermFilter.current) View.VISIBLE else View.GONE

        binding!!.tvMinPower.visibility = if (homeViewModel.longTermFilter.power) View.VISIBLE else View.GONE
        binding!!.tvMinPowerTime.visibility = if (homeViewModel.longTermFilter.power) View.VISIBLE else View.GONE
        binding!!.rowMinPower.visibility = if (homeViewModel.longTermFilter.power) View.VISIBLE else View.GONE

        binding!!.tvMaxPower.visibility = if (homeViewModel.longTermFilter.power) View.VISIBLE else View.GONE
        binding!!.tvMaxPowerTime.visibility = if (homeViewModel.longTermFilter.power) View.VISIBLE else View.GONE
        binding!!.rowMaxPower.visibility = if (homeViewModel.longTermFilter.power) View.VISIBLE else View.GONE
    }

    /**
     * A missing setting counts as off and shows the alarm-off icon.
     */
    fun updateLowBatteryIcon() {
        if (masPrefs.getBoolean("KEY_PREF_NOTIF_LOW_BAT_ALERT", false)) {
            binding!!.ivLowBatAlert.setImageResource(R.drawable.ic_alarm_on_ticked_24)
        } else {
            binding!!.ivLowBatAlert.setImageResource(R.drawable.ic_alarm_off_24)
        }
    }

    /**
     * The defaults 300 and -2000 are start points for the comparisons in the current observer.
     * updateCurrentText hides them because their keys are absent, and timestamps default to 0.
     */
    fun loadCurrentExtremes() {
        // load min value
        homeViewModel.extremes.minCurrent =
            mppPrefs.getInt("minCurrentMilliAmpere", 300)
        // load max value
        homeViewModel.extremes.maxCurrent = mppPrefs.getInt(
            "maxCurrentMilliAmpere",
            -2000
        )
        // load min value timestamp
        homeViewModel.extremes.minCurrentTimestamp = mppPrefs.getLong("minCurrentTimestamp", 0L)
        // load max value timestamp
        homeViewModel.extremes.maxCurrentTimestamp = mppPrefs.getLong("maxCurrentTimestamp", 0L)

        updateCurrentText()
    }

    /**
     * Level defaults are 100/0, temperature 500/0 in tenths, and voltage 5000/1000 mV; a 0 date
     * marks a value never stored, which updateLongTermText shows as "--". It ends by reloading
     * current and power, so one call refreshes all extremes.
     */
    fun loadLongTermExtremes() {
        // load min value
        homeViewModel.extremes.minLevel =
            mppPrefs.getInt("minLevel", 100)
        // load max value
        homeViewModel.extremes.maxLevel =
            mppPrefs.getInt("maxLevel", 0)
        // load min value timestamp
        homeViewModel.extremes.minLevelDate = mppPrefs.getLong("minLevelDate", 0L)
        // load max value timestamp
        homeViewModel.extremes.maxLevelDate = mppPrefs.getLong("maxLevelDate", 0L)

        homeViewModel.extremes.minTemp =
            mppPrefs.getInt("minTemp", 500)
        homeViewModel.extremes.maxTemp =
            mppPrefs.getInt("maxTemp", 0)
        homeViewModel.extremes.minTempDate = mppPrefs.getLong("minTempDate", 0L)
        homeViewModel.extremes.maxTempDate = mppPrefs.getLong("maxTempDate", 0L)

        homeViewModel.extremes.minVolt =
            mppPrefs.getInt("minVolt", 5000)
        homeViewModel.extremes.maxVolt =
            mppPrefs.getInt("maxVolt", 1000)
        homeViewModel.extremes.minVoltDate = mppPrefs.getLong("minVoltDate", 0L)
        homeViewModel.extremes.maxVoltDate = mppPrefs.getLong("maxVoltDate", 0L)
        updateLongTermText()

        // current
        loadCurrentExtremes()
        // power
        loadPowerExtremes()
    }

    /**
     * The defaults 2000 and -10000 mW serve as comparison start points. updatePowerText hides them
     * because the keys are absent.
     */
    fun loadPowerExtremes() {
        // load min value
        homeViewModel.extremes.minPower =
            mppPrefs.getInt("minPowerMilliWatt", 2000)
        // load max value
        homeViewModel.extremes.maxPower =
            mppPrefs.getInt("maxPowerMilliWatt", -10000)
        // load min value timestamp
        homeViewModel.extremes.minPowerTimestamp = mppPrefs.getLong("minPowerTimestamp", 0L)
        // load max value timestamp
        homeViewModel.extremes.maxPowerTimestamp = mppPrefs.getLong("maxPowerTimestamp", 0L)

        updatePowerText()
    }

    /**
     * Any mode other than 0, 1 or 2 leaves the icon unchanged.
     */
    fun updateBatteryIcon() {
        when (batteryIconMode) {
            0 -> {
                binding!!.ivBatteryIcon.setImageResource(R.drawable.ic_smartphone_landscape_24)
            }
            1 -> {
                binding!!.ivBatteryIcon.setImageResource(R.drawable.ic_battery_charging_full_24)
            }
            2 -> {
                binding!!.ivBatteryIcon.setImageResource(R.drawable.ic_baseline_battery_std_24)
            }
        }
    }

    /**
     * A missing setting counts as off and shows the alarm-off icon.
     */
    fun updateTempAlertIcon() {
        if (masPrefs.getBoolean("KEY_PREF_NOTIF_TEMP_ALERT", false)) {
            binding!!.ivTempAlert.setImageResource(R.drawable.ic_alarm_on_ticked_24)
        } else {
            binding!!.ivTempAlert.setImageResource(R.drawable.ic_alarm_off_24)
        }
    }

    /**
     * Runs from onCreateView and onResume and needs binding, since it sets view visibility and
     * loads every extreme. It copies aspPrefs into the fields and the long-term filter, then reads
     * the charge alarm limit from masPrefs.
     */
    fun applyPreferences() {

        askedOptimization = aspPrefs.getBoolean("askedOptimization_4_0", false)
        collapseChargingBox = aspPrefs.getBoolean("ASP_PREF_homeCollapseChargingBox", false)
        collapseLongTermBox = aspPrefs.getBoolean("ASP_PREF_homeCollapseLongTermBox", false)
        showHelp = aspPrefs.getBoolean("ASP_PREF_showHelp", false)
        showPowerAndVolt = aspPrefs.getBoolean("ASP_PREF_showPowerAndVolt", true)
        showScreenTime = aspPrefs.getBoolean("ASP_PREF_showScreenTime", true)
        showScreenTimeOff = aspPrefs.getBoolean("ASP_PREF_showScreenTimeOff", true)
        showMinMax = aspPrefs.getBoolean("ASP_PREF_showMinMax", true)

        // load the release notes version
        releaseNotesVersion = aspPrefs.getInt("releaseNotes", 0)

        homeViewModel.longTermFilter.apply {
            level = aspPrefs.getBoolean("ASP_PREF_longTermVisibilityLevel", true)
            temp = aspPrefs.getBoolean("ASP_PREF_longTermVisibilityTemp", true)
            volt = aspPrefs.getBoolean("ASP_PREF_longTermVisibilityVolt", true)
            current = aspPrefs.getBoolean("ASP_PREF_longTermVisibilityCurrent", true)
            power = aspPrefs.getBoolean("ASP_PREF_longTermVisibilityPower", true)
        }

        binding!!.chargeAlarmHeader.visibility = View.VISIBLE
        binding!!.tvChargeAlarmLabel.visibility = View.VISIBLE
        binding!!.chargeAlarmBox.visibility = View.VISIBLE
        binding!!.tvChargeAlarmValue.visibility = View.VISIBLE

        // The estimate link is VISIBLE only when an estimate is available and the time-to-full
        // text is non-empty, otherwise INVISIBLE. The same outcome is then mapped to VISIBLE or
        // GONE for the time labels.
        var visibility = if (longTermViewModel.estimateAvailable) {
            if (binding!!.tvTimeToFull.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        } else {
            View.INVISIBLE
        }
        binding!!.tvEstimateEdit.visibility = visibility
        visibility = if (visibility == View.INVISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // This reads chargeAlarmLimit before it is reread at the end of this method, so it sees
        // the value from the previous call, which is 0 on the first.
        binding!!.tvTimeToFull.visibility = visibility
        // show the time to the charge limit only for a limit of 50% and more
        binding!!.tvTimeToLimit.visibility =
            if (chargeAlarmLimit >= 50 && visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // set the visibility of the long term
        updateLongTermVisibility()

        // set the visibility of the box headers
        binding!!.headerScreenOn.visibility = View.VISIBLE
        binding!!.headerCharging.visibility = View.VISIBLE

        binding!!.ivHelpLongTerm.visibility =
            if (showHelp && !collapseLongTermBox) View.VISIBLE else View.GONE
        updateLongTermVisibility()
        applyHelpVisibility()
        // set the visibility of the power and voltage
        visibility = if (showPowerAndVolt) View.VISIBLE else View.GONE
        binding!!.cardPowerVolt.visibility = visibility
        // set the visibility of the screen time
        visibility = if (showScreenTime) View.VISIBLE else View.GONE
        binding!!.cardScreenTime.visibility = visibility
        applyScreenTimeVisibility()
        // set the visibility of the min max values
        visibility = if (showMinMax) View.VISIBLE else View.GONE
        binding!!.cardMinMax.visibility = visibility

        // set the min max extremes of capacity, temp and voltage
        loadLongTermExtremes()
        // check the low battery
        updateLowBatteryIcon()
        // update alert temperature
        updateTempAlertIcon()
        // update alert charge
        chargeAlarmLimit = masPrefs.getInt("KEY_PREF_CHARGE_ALARM_LIMIT", 48)
        updateChargeAlarmText(chargeAlarmLimit)
        updateChargeAlarmIcon()
    }

    /**
     * Writes a value to mppPrefs and saves to disk asynchronously. A value key reaches
     * MppPrefsListener, which reloads the extremes.
     */
    fun saveIntPref(value: Int, key: String?) {
        val editor: SharedPreferences.Editor = mppPrefs.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * The parameter order is key then value, the reverse of saveIntPref.
     */
    fun saveLongPref(key: String?, value: Long) {
        val editor: SharedPreferences.Editor = mppPrefs.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * Takes a string resource id and shows it with a single OK button that only dismisses the
     * dialog.
     */
    fun showMessageDialog(message: Int) {
        val alertDialog = MaterialAlertDialogBuilder(requireActivity()).create()
        alertDialog.setMessage(getString(message))
        alertDialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            getString(R.string.ok_button)
        ) { dialog, _ -> dialog.dismiss() }
        alertDialog.show()
    }
}
