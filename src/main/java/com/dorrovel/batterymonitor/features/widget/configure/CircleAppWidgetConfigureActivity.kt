/*
 * Lets the user set up a circle-style app widget: onCreate inflates the configuration layout,
 * checks that every required view exists, and gathers the ones it uses into a WidgetConfigBinding.
 * It sets a canceled result first, assigns binding, switches the window to edge-to-edge, then
 * attaches click, radio and slider listeners, each built with this activity and an integer tag.
 * The widget id is read from the launching intent; without a valid id the activity shows a toast
 * and finishes, otherwise WidgetUtils-style saved settings for that id are applied.
 * updateLabelVisibility rebuilds the preview's text labels from the two checkbox states.
 */
package com.dorrovel.batterymonitor.features.widget.configure

import Y4.WidgetConfigBinding

import android.appwidget.AppWidgetManager
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings

import b3.IconLevelBinding

import com.dorrovel.batterymonitor.R

import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.slider.Slider

import util.WindowUtils

import u4.SliderChangeListener

import y4.ClickListener
import y4.RadioClickListener

/**
 * LeakingThis is suppressed because clickListener is constructed with this while the activity is
 * still being initialised.
 */
@Suppress("LeakingThis")
class CircleAppWidgetConfigureActivity : AppCompatActivity() {
    /**
     * Stays NO_WIDGET_ID unless onCreate finds the id extra, so the later validity check also
     * covers a launch with no extras.
     */
    var widgetId: Int = NO_WIDGET_ID
    /**
     * Created with tag 0 and attached to the add button; the cancel, level and temperature
     * listeners are built separately with tags 1, 2 and 3.
     */
    val clickListener: ClickListener = ClickListener(this, 0)
    /**
     * lateinit: any read before onCreate assigns it, including a call to updateLabelVisibility,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: WidgetConfigBinding
    var unusedCounter = 0
    var alpha: Int = 255
    var showLevelText: Boolean = true
    var showTemperature: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Mark as canceled, in case user press back-button
        setResult(RESULT_CANCELED)

        // Look up every view of the layout, failing on the first one that is missing
        val view = layoutInflater.inflate(R.layout.circle_app_widget_configure, null, false)
        // findChildViewById returns null when the id is absent from the inflated tree, so each
        // lookup fails fast through missingView instead of crashing later; lookups whose result is
        // discarded only prove the view exists.
        val addButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.add_button)
            ?: throw missingView(view, R.id.add_button)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.config_card_preview)
            ?: throw missingView(view, R.id.config_card_preview)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.config_card_style)
            ?: throw missingView(view, R.id.config_card_style)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.config_card_circle_values)
            ?: throw missingView(view, R.id.config_card_circle_values)
        val cancelButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.cancel_button)
            ?: throw missingView(view, R.id.cancel_button)
        val levelCheckBox = ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.check_circle_level)
            ?: throw missingView(view, R.id.check_circle_level)
        val temperatureCheckBox = ViewBindings.findChildViewById<MaterialCheckBox>(view, R.id.check_circle_temperature)
            ?: throw missingView(view, R.id.check_circle_temperature)
        ViewBindings.findChildViewById<RadioGroup>(view, R.id.radio_group_circle_style)
            ?: throw missingView(view, R.id.radio_group_circle_style)
        val styleDefaultRadioButton = ViewBindings.findChildViewById<MaterialRadioButton>(view, R.id.radio_style_default)
            ?: throw missingView(view, R.id.radio_style_default)
        val styleAlternateRadioButton = ViewBindings.findChildViewById<MaterialRadioButton>(view, R.id.radio_style_alternate)
            ?: throw missingView(view, R.id.radio_style_alternate)
        val transparencySlider = ViewBindings.findChildViewById<Slider>(view, R.id.slider_transparency)
            ?: throw missingView(view, R.id.slider_transparency)
        ViewBindings.findChildViewById<TextView>(view, R.id.style_title)
            ?: throw missingView(view, R.id.style_title)
        ViewBindings.findChildViewById<TextView>(view, R.id.transparency_title)
            ?: throw missingView(view, R.id.transparency_title)
        val transparencyValueText = ViewBindings.findChildViewById<TextView>(view, R.id.transparency_value)
            ?: throw missingView(view, R.id.transparency_value)
        ViewBindings.findChildViewById<TextView>(view, R.id.circle_values_title)
            ?: throw missingView(view, R.id.circle_values_title)
        ViewBindings.findChildViewById<TextView>(view, R.id.circle_values_hint)
            ?: throw missingView(view, R.id.circle_values_hint)
        // The four preview views below are searched under this subtree rather than the whole
        // layout.
        val levelsRoot = ViewBindings.findChildViewById<View>(view, R.id.widget_preview)
            ?: throw missingView(view, R.id.widget_preview)
        val batteryIcon = ViewBindings.findChildViewById<ImageView>(levelsRoot, R.id.circle_preview_icon)
            ?: throw missingView(levelsRoot, R.id.circle_preview_icon)
        ViewBindings.findChildViewById<ProgressBar>(levelsRoot, R.id.circle_preview_progress)
            ?: throw missingView(levelsRoot, R.id.circle_preview_progress)
        val firstText = ViewBindings.findChildViewById<TextView>(levelsRoot, R.id.circle_preview_first_text)
            ?: throw missingView(levelsRoot, R.id.circle_preview_first_text)
        val levelText = ViewBindings.findChildViewById<TextView>(levelsRoot, R.id.circle_preview_level_text)
            ?: throw missingView(levelsRoot, R.id.circle_preview_level_text)
        val secondText = ViewBindings.findChildViewById<TextView>(levelsRoot, R.id.circle_preview_second_text)
            ?: throw missingView(levelsRoot, R.id.circle_preview_second_text)
        // Groups the preview icon and its three texts so updateLabelVisibility can reach them
        // through binding.preview.
        val levels = IconLevelBinding(batteryIcon, firstText, levelText, secondText)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.circle_preview_frame)
            ?: throw missingView(view, R.id.circle_preview_frame)

        // The layout's root must be a ScrollView; any other root type throws ClassCastException
        // here.
        val scrollView = view as ScrollView
        // Every field is filled before binding is assigned and before setContentView, so the
        // listeners attached afterwards find a complete binding.
        val widgetBinding = WidgetConfigBinding()
        widgetBinding.root = scrollView
        widgetBinding.addButton = addButton
        widgetBinding.cancelButton = cancelButton
        widgetBinding.levelCheckBox = levelCheckBox
        widgetBinding.temperatureCheckBox = temperatureCheckBox
        widgetBinding.styleDefaultRadioButton = styleDefaultRadioButton
        widgetBinding.styleAlternateRadioButton = styleAlternateRadioButton
        widgetBinding.transparencySlider = transparencySlider
        widgetBinding.transparencyValueText = transparencyValueText
        widgetBinding.preview = levels
        binding = widgetBinding
        setContentView(scrollView)
        // Returning CONSUMED stops insets from reaching child views, so together with the next
        // call the content draws behind the system bars with no padding added.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root as ScrollView) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val res: Resources = resources
        // Made transparent so the edge-to-edge content shows through the navigation bar.
        window.setNavigationBarColor(
            res.getColor(
                android.R.color.transparent,
                null
            )
        )

        (binding.addButton as MaterialButton).setOnClickListener(clickListener)
        (binding.cancelButton as MaterialButton).setOnClickListener(ClickListener(this, 1))
        (binding.levelCheckBox as MaterialCheckBox).setOnClickListener(ClickListener(this, 2))
        (binding.temperatureCheckBox as MaterialCheckBox).setOnClickListener(ClickListener(this, 3))
        (binding.styleDefaultRadioButton as MaterialRadioButton).setOnClickListener(RadioClickListener(this, res, 0))
        (binding.styleAlternateRadioButton as MaterialRadioButton).setOnClickListener(RadioClickListener(this, res, 1))
        (binding.transparencySlider as Slider).addOnChangeListener(SliderChangeListener(this, 2))

        // Runs after all listeners are attached, so they are already registered even if the id
        // check below ends the activity.
        val extras = intent.extras
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // NO_WIDGET_ID equals INVALID_APPWIDGET_ID, so this catches both a missing extra and an
        // explicit invalid id; finishing here returns the RESULT_CANCELED set at the start of
        // onCreate.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Toast.makeText(this, "Widget error 2", Toast.LENGTH_LONG).show()
            finish()
            // Returning keeps applySavedSettings from running with an invalid id.
            return
        }

        // Runs last, only with a valid widgetId and after binding and every listener are in place.
        WindowUtils.applySavedSettings(this, widgetId)
    }

    /**
     * getResourceName yields the full name, e.g. "com.dorrovel.batterymonitor:id/add_button"; it
     * throws Resources.NotFoundException if the id is not a resource.
     */
    private fun missingView(parent: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: ".plus(parent.resources.getResourceName(id)))

    /**
     * Picks one of four label layouts from the two checkboxes, using fixed sample values for the
     * preview.
     */
    fun updateLabelVisibility(){
        // The four branches cover every checked/unchecked combination, so exactly one runs. Level
        // only: levelText shows "75%"; temperature only: the same levelText shows "25°"; both:
        // levelText is hidden and firstText and secondText are shown without their text being set
        // here; neither: all three are hidden.
        if (!(binding.levelCheckBox as MaterialCheckBox).isChecked && !(binding.temperatureCheckBox as MaterialCheckBox).isChecked) {
            (binding.preview as IconLevelBinding).levelText.isGone = true
            (binding.preview as IconLevelBinding).firstText.isGone = true
            (binding.preview as IconLevelBinding).secondText.isGone = true
        } else if ((binding.levelCheckBox as MaterialCheckBox).isChecked && !(binding.temperatureCheckBox as MaterialCheckBox).isChecked) {
            (binding.preview as IconLevelBinding).levelText.text = "75%"
            (binding.preview as IconLevelBinding).levelText.isVisible = true
            (binding.preview as IconLevelBinding).firstText.isGone = true
            (binding.preview as IconLevelBinding).secondText.isGone = true
        } else if (!(binding.levelCheckBox as MaterialCheckBox).isChecked && (binding.temperatureCheckBox as MaterialCheckBox).isChecked) {
            (binding.preview as IconLevelBinding).levelText.text = "25°"
            (binding.preview as IconLevelBinding).levelText.isVisible = true
            (binding.preview as IconLevelBinding).firstText.isGone = true
            (binding.preview as IconLevelBinding).secondText.isGone = true
        } else if ((binding.levelCheckBox as MaterialCheckBox).isChecked && (binding.temperatureCheckBox as MaterialCheckBox).isChecked) {
            (binding.preview as IconLevelBinding).levelText.isGone = true
            (binding.preview as IconLevelBinding).firstText.isVisible = true
            (binding.preview as IconLevelBinding).secondText.isVisible = true
        }
    }
    /**
     * NO_WIDGET_ID is a compile-time alias for AppWidgetManager.INVALID_APPWIDGET_ID, so
     * comparisons against either name are interchangeable.
     */
    companion object {
        const val NO_WIDGET_ID = AppWidgetManager.INVALID_APPWIDGET_ID
    }

}
