/*
 * Shows a settings screen for the status notification, where the user picks the icon content, font
 * size and which battery values appear in two text lines, with live previews built from sample
 * values. Each resume reads the stored choices from `masPrefs`, copies them onto the checkboxes,
 * radio buttons and slider, and then attaches click and slider listeners. The three preview
 * methods read the current widget states, not the fields, so they must run after the widgets are
 * restored. Creation also sets up Hilt's component manager and saved-state holder before the
 * layout is inflated.
 */
package com.dorrovel.batterymonitor.features.statusnotification

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import com.dorrovel.batterymonitor.R
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import databinding.StatusNotificationConfigBinding
import insetshandling.WindowInsetsHandler
import listeners.ContextAvailableListener
import listeners.OptionClickListener
import u4.SliderChangeListener

class StatusNotificationConfigActivity : AppCompatActivity, GeneratedComponentManager<Any> {
    /**
     * Assigned in `onCreate` and read by every later method, so it must not be touched before
     * `onCreate` runs.
     */
    lateinit var binding: StatusNotificationConfigBinding

    /**
     * Never assigned in this class, so it must be set before the first `onResume`; otherwise
     * `getPreferences` throws `UninitializedPropertyAccessException`.
     */
    lateinit var masPrefs: SharedPreferences

    var savedStateHandleHolder: SavedStateHandleHolder? = null

    // Settings
    private var iconIsTemperature = true
    /**
     * These fields mirror the stored preferences and use the same defaults as the
     * `getBoolean`/`getInt` calls in `onResume`.
     */
    private var iconWithUnit = true
    private var fontSize = 5

    private var titleTemperature = false
    private var titleRange = true
    private var titleLevel = true
    private var titleVoltage = false
    private var textTemperature = false
    private var textRange = false
    private var textLevel = false
    private var textVoltage = false
    /**
     * Read from the launching intent in `onCreate` and used only to enable or disable the advanced
     * features section.
     */
    private var proEnabled = false

    // Variables
    private val sampleTemp = "36"
    private val degreeSymbol = "°"
    private val sampleLevel = "75"
    private val percentSymbol = "%"
    /**
     * Evaluates to "36.2°C", a fixed sample used in the previews rather than a live reading.
     */
    private val sampleTemperatureWithUnit = "36.2$degreeSymbol"+"C"
    private val sampleTemperatureRange = "19.2$degreeSymbol"+"C ~ 38.5$degreeSymbol"+"C"
    private val sampleLevelWithUnit = "75$percentSymbol"
    private val sampleVoltage = "4.125V"
    /**
     * Placed only between two values in the text preview, never before the first or after the
     * last.
     */
    private val separator = "  •  "
    private var showTitle = true
    private var showText = true

    /**
     * Volatile, so a thread that sees the field as non-null also sees the fully built manager
     * created under `lock`.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val lock = Any()

    var injected: Boolean = false

    constructor() : super() {
        addOnContextAvailableListener(ContextAvailableListener(this, 7))
    }

    // Creates the component manager once, guarded by the lock
    private fun componentManager(): ActivityComponentManager =
        componentManager ?: synchronized(this.lock) {
            // Checked a second time inside the lock, because another thread may have created the
            // manager while this one waited.
            componentManager
                ?: ActivityComponentManager(this).also { componentManager = it }
        }

    fun getPreferences(): SharedPreferences {
        return masPrefs
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Wraps the default factory through Hilt's `DefaultViewModelFactories`, so view models of this
     * activity are created through the generated component.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * super.onCreate runs before the holder lookup. The holder is only fetched when the
     * application implements GeneratedComponentManager, so otherwise it stays null.
     */
    protected fun injectOnCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            savedStateHandleHolder = holder
            if (holder.isInvalid) {
                // This reference is cleared again in onDestroy, so the holder does not keep
                // pointing at a destroyed activity.
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnCreate(savedInstanceState)
        binding = StatusNotificationConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.elevation = 0f
        supportActionBar?.hide()
        // A missing "pro" extra counts as not pro.
        proEnabled = intent.getBooleanExtra("pro", false)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsHandler(4))

        // Lets content draw behind the system bars, and the insets listener set on the root above
        // handles the spacing. Together with the transparent navigation bar, this gives an
        // edge-to-edge layout.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setNavigationBarColor(
            ResourcesCompat.getColor(resources, android.R.color.transparent, theme)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe-call, because the holder stays null when the application is not a
        // `GeneratedComponentManager`.
        savedStateHandleHolder?.clear()
    }

    override fun onResume() {
        super.onResume()

        // Get settings
        iconIsTemperature = getPreferences().getBoolean(
            "MAS_PREF_statusNotif_IconIsTemperature", true
        )
        iconWithUnit = getPreferences().getBoolean(
            "MAS_PREF_statusNotif_IconWithUnit", true
        )

        // The stored integer is placed straight into the slider below without clamping, so it has
        // to fall within the slider's range.
        fontSize = getPreferences().getInt(
            "MAS_PREF_statusNotif_FontSize", 5
        )

        titleTemperature = getPreferences().getBoolean(
            "MAS_PREF_statusNotif_TitleTemperature", false)
        titleRange = getPreferences().getBoolean(
            "MAS_PREF_statusNotif_TitleRange", true)
        titleLevel = getPreferences().getBoolean(
            "MAS_PREF_statusNotif_TitleLevel", true)
        titleVoltage = getPreferences().getBoolean(
            "MAS_PREF_statusNotif_TitleVoltage", false)

        textTemperature = getPreferences().getBoolean(
            "MAS_PREF_statusNotif_TextTemperature", false)
        textRange = getPreferences().getBoolean(
            "MAS_PREF_statusNotif_TextRange", false)
        textLevel = getPreferences().getBoolean(
            "MAS_PREF_statusNotif_TextLevel", false)
        textVoltage = getPreferences().getBoolean(
            "MAS_PREF_statusNotif_TextVoltage", false)

        // Restore settings
        binding.radioBtnTemperature.isChecked = iconIsTemperature
        // The two radio buttons are always set to opposite states, so exactly one of them starts
        // checked.
        binding.radioBtnBatLevel.isChecked = !iconIsTemperature
        binding.checkBoxWithUnit.isChecked = iconWithUnit
        binding.fontSizeSlider.value = fontSize.toFloat()
        binding.fontSizeText.text = fontSize.toString()

        binding.chkTempTitle.isChecked = titleTemperature
        binding.chkRangeTitle.isChecked = titleRange
        binding.chkLevelTitle.isChecked = titleLevel
        binding.chkVoltageTitle.isChecked = titleVoltage

        binding.chkTempForText.isChecked = textTemperature
        binding.chkRangeForText.isChecked = textRange
        binding.chkLevelForText.isChecked = textLevel
        binding.chkVoltageForText.isChecked = textVoltage

        // Disable advanced features if not pro
        binding.advancedFeatures.isEnabled = proEnabled
        // The description is shown only while the advanced section is disabled.
        binding.advancedFeaturesDesc.visibility = if (!proEnabled) View.VISIBLE else View.GONE

        // Setup button callbacks
        binding.advancedFeatures.setOnClickListener(
            OptionClickListener(this, 0)
        )
        // `setOnClickListener` replaces any earlier listener, so setting it on every resume does
        // not stack handlers.
        binding.defaultsBtn.setOnClickListener(
            OptionClickListener(this, 13)
        )
        // The listener of an earlier resume is replaced, not joined by a second one.
        binding.fontSizeSlider.clearOnChangeListeners()
        binding.fontSizeSlider.addOnChangeListener(
            SliderChangeListener(this, 0)
        )
        binding.radioBtnBatLevel.setOnClickListener(
            OptionClickListener(this, 14)
        )
        binding.radioBtnTemperature.setOnClickListener(
            OptionClickListener(this, 1)
        )
        binding.checkBoxWithUnit.setOnClickListener(
            OptionClickListener(this, 2)
        )
        binding.chkTempTitle.setOnClickListener(
            OptionClickListener(this, 3)
        )
        binding.chkRangeTitle.setOnClickListener(
            OptionClickListener(this, 4)
        )
        binding.chkLevelTitle.setOnClickListener(
            OptionClickListener(this, 5)
        )
        binding.chkVoltageTitle.setOnClickListener(
            OptionClickListener(this, 6)
        )
        binding.chkTempForText.setOnClickListener(
            OptionClickListener(this, 7)
        )
        binding.chkRangeForText.setOnClickListener(
            OptionClickListener(this, 8)
        )
        binding.chkLevelForText.setOnClickListener(
            OptionClickListener(this, 9)
        )
        binding.chkVoltageForText.setOnClickListener(
            OptionClickListener(this, 10)
        )
        binding.permissionBell.setOnClickListener(
            OptionClickListener(this, 11)
        )
        binding.batteryBypass.setOnClickListener(
            OptionClickListener(this, 12)
        )

        // Set the silent notifications content description
        binding.permissionBell.contentDescription =
            "${getString(R.string.silent_notifications_description)}: ${getString(R.string.battery_bypass_description_2)}"

        // Set the battery bypass content description
        binding.batteryBypass.contentDescription =
            "${getString(R.string.battery_bypass_description)}: ${getString(R.string.battery_bypass_description_2)}"

        // Runs last so the previews reflect the restored states. Each preview reads the widgets
        // directly.
        updateIconPreview()
        updateTextPreview()
        updateTitlePreview()
    }

    /**
     * If neither radio button is checked the icon preview is empty. If both are, the level block
     * runs second and wins. Example: temperature with unit checked gives "36°", battery level
     * without unit gives "75".
     */
    fun updateIconPreview() {
        var text = ""
        if (binding.radioBtnTemperature.isChecked) {
            text = sampleTemp
            if (binding.checkBoxWithUnit.isChecked) {
                text = "$text$degreeSymbol"
            }
        }
        if (binding.radioBtnBatLevel.isChecked) {
            text = sampleLevel
            if (binding.checkBoxWithUnit.isChecked) {
                text = "$text$percentSymbol"
            }
        }
        binding.iconPreview.text = text
    }

    /**
     * Builds the preview from the `...ForText` checkboxes. Every selected value adds one line
     * ending in "\n", including the last line. Example: range and voltage checked gives a range
     * line followed by "Voltage: 4.125V\n", with the labels taken from string resources.
     */
    fun updateTitlePreview() {
        var text = ""
        // A plain assignment is fine here because `text` is still empty at this point.
        if (binding.chkTempForText.isChecked) {
            text = "${getString(R.string.Temperature)}: $sampleTemperatureWithUnit\n"
        }
        if (binding.chkRangeForText.isChecked) {
            text += "${getString(R.string.title_range)} $sampleTemperatureRange\n"
        }
        if (binding.chkLevelForText.isChecked) {
            text += "${getString(R.string.Charging)}: $sampleLevelWithUnit\n"
        }
        if (binding.chkVoltageForText.isChecked) {
            text += "${getString(R.string.Voltage)}: $sampleVoltage\n"
        }
        binding.titlePreview.text = text
    }

    /**
     * Joins the values chosen in the `...Title` checkboxes in a fixed order: temperature, range,
     * level, voltage. `separatorNeeded` records that a value has been written, so a separator goes
     * only between values. Example: temperature and voltage checked gives "36.2°C  •  4.125V".
     * With nothing checked the preview is empty.
     */
    fun updateTextPreview() {
        var text = ""
        var separatorNeeded = false
        if (binding.chkTempTitle.isChecked) {
            text = "$text$sampleTemperatureWithUnit"
            separatorNeeded = true
        }
        if (binding.chkRangeTitle.isChecked) {
            if(separatorNeeded) {
                text = "$text$separator"
                separatorNeeded = false
            }
            text = "$text$sampleTemperatureRange"
            separatorNeeded = true
        }
        if (binding.chkLevelTitle.isChecked) {
            if(separatorNeeded) {
                text = "$text$separator"
                separatorNeeded = false
            }
            text = "$text$sampleLevelWithUnit"
            separatorNeeded = true
        }
        // Voltage is the last value, so the flag is not updated afterwards.
        if (binding.chkVoltageTitle.isChecked) {
            if(separatorNeeded) {
                text = "$text$separator"
            }
            text = "$text$sampleVoltage"
        }
        binding.textPreview.text = text
    }
}
