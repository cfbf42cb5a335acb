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

import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.slider.Slider

import util.WindowUtils

import u4.SliderChangeListener

import y4.ClickListener
import y4.RadioClickListener

@Suppress("LeakingThis")
class CircleAppWidgetConfigureActivity : AppCompatActivity() {
    /**
     * Starts as INVALID_APPWIDGET_ID so a launch without the id extra falls into the error branch
     * in onCreate.
     */
    var widgetId: Int = NO_WIDGET_ID
    val clickListener: ClickListener = ClickListener(this, 0)
    lateinit var binding: WidgetConfigBinding
    var unusedCounter = 0
    /**
     * Alpha is in the 0..255 range, where 255 is fully opaque.
     */
    var alpha: Int = 255
    var showLevelText: Boolean = true
    var showIcon: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Mark as canceled, in case user press back-button
        setResult(RESULT_CANCELED)

        // Look up every view of the layout, failing on the first one that is missing
        val view = layoutInflater.inflate(2131558578, null, false)
        val button = ViewBindings.findChildViewById<MaterialButton>(view, 2131361901)
            ?: throw missingView(view, 2131361901)
        // Lookups without a val only verify that the view exists; nothing else here keeps a
        // reference to them.
        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131361950)
            ?: throw missingView(view, 2131361950)
        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131361959)
            ?: throw missingView(view, 2131361959)
        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131361961)
            ?: throw missingView(view, 2131361961)
        val button1 = ViewBindings.findChildViewById<MaterialButton>(view, 2131361990)
            ?: throw missingView(view, 2131361990)
        val checkBox = ViewBindings.findChildViewById<MaterialCheckBox>(view, 2131362019)
            ?: throw missingView(view, 2131362019)
        val checkBox1 = ViewBindings.findChildViewById<MaterialCheckBox>(view, 2131362020)
            ?: throw missingView(view, 2131362020)
        ViewBindings.findChildViewById<RadioGroup>(view, 2131362416)
            ?: throw missingView(view, 2131362416)
        val radioButton = ViewBindings.findChildViewById<MaterialRadioButton>(view, 2131362424)
            ?: throw missingView(view, 2131362424)
        val radioButton1 = ViewBindings.findChildViewById<MaterialRadioButton>(view, 2131362435)
            ?: throw missingView(view, 2131362435)
        val slider = ViewBindings.findChildViewById<Slider>(view, 2131362460)
            ?: throw missingView(view, 2131362460)
        ViewBindings.findChildViewById<TextView>(view, 2131362682)
            ?: throw missingView(view, 2131362682)
        ViewBindings.findChildViewById<TextView>(view, 2131362692)
            ?: throw missingView(view, 2131362692)
        val textView = ViewBindings.findChildViewById<TextView>(view, 2131362693)
            ?: throw missingView(view, 2131362693)
        ViewBindings.findChildViewById<TextView>(view, 2131362709)
            ?: throw missingView(view, 2131362709)
        ViewBindings.findChildViewById<TextView>(view, 2131362710)
            ?: throw missingView(view, 2131362710)
        val levelsRoot = ViewBindings.findChildViewById<View>(view, 2131362735)
            ?: throw missingView(view, 2131362735)
        // These four views are looked up inside levelsRoot, not the outer view, so a missing one
        // is reported against levelsRoot.
        val batteryIcon = ViewBindings.findChildViewById<ImageView>(levelsRoot, 2131362191)
            ?: throw missingView(levelsRoot, 2131362191)
        ViewBindings.findChildViewById<ProgressBar>(levelsRoot, 2131362398)
            ?: throw missingView(levelsRoot, 2131362398)
        val firstText = ViewBindings.findChildViewById<TextView>(levelsRoot, 2131362706)
            ?: throw missingView(levelsRoot, 2131362706)
        val levelText = ViewBindings.findChildViewById<TextView>(levelsRoot, 2131362707)
            ?: throw missingView(levelsRoot, 2131362707)
        val secondText = ViewBindings.findChildViewById<TextView>(levelsRoot, 2131362708)
            ?: throw missingView(levelsRoot, 2131362708)
        // The ProgressBar above is only checked for presence; IconLevelBinding receives the icon
        // and the three texts.
        val levels = IconLevelBinding(batteryIcon, firstText, levelText, secondText)
        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362736)
            ?: throw missingView(view, 2131362736)

        // The inflated layout's root must be a ScrollView, otherwise this cast throws
        // ClassCastException.
        val scrollView = view as ScrollView
        val widgetBinding = WidgetConfigBinding()
        widgetBinding.root = scrollView
        widgetBinding.addButton = button
        widgetBinding.cancelButton = button1
        widgetBinding.levelCheckBox = checkBox
        widgetBinding.temperatureCheckBox = checkBox1
        widgetBinding.styleDefaultRadioButton = radioButton
        widgetBinding.styleAlternateRadioButton = radioButton1
        widgetBinding.transparencySlider = slider
        widgetBinding.transparencyValueText = textView
        widgetBinding.preview = levels
        binding = widgetBinding
        setContentView(scrollView)
        // Insets are consumed without applying any padding, so no child view receives them.
        // Together with setDecorFitsSystemWindows(false), the content is laid out behind the
        // system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root as ScrollView) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val res: Resources = resources
        // A null theme is passed because a system color resource needs no theme attributes.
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

        // Extras are null when the activity is started with no extras at all.
        val extras = intent.extras
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // widgetId is still NO_WIDGET_ID here when the intent had no extras or no widget id.
        // Finishing while the result is still RESULT_CANCELED tells the host not to add the
        // widget.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Toast.makeText(this, "Widget error 2", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // Saved settings are applied only once a valid widget id is known, so they are never
        // loaded for INVALID_APPWIDGET_ID.
        WindowUtils.applySavedSettings(this, widgetId)
    }

    /**
     * getResourceName puts the id's resource name into the message. It throws
     * Resources.NotFoundException if the id is not a known resource.
     */
    private fun missingView(parent: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: ".plus(parent.resources.getResourceName(id)))

    /**
     * Four cases from the two checkboxes. Neither checked hides all three texts. Only the first
     * shows levelText with "75%". Only the second shows levelText with "25°". Both checked hide
     * levelText and show firstText and secondText instead.
     */
    fun updateLabelVisibility(){
        if (!(binding.levelCheckBox as MaterialCheckBox).isChecked && !(binding.temperatureCheckBox as MaterialCheckBox).isChecked) {
            ((binding.preview as IconLevelBinding).levelText as TextView).isGone = true
            ((binding.preview as IconLevelBinding).firstText as TextView).isGone = true
            ((binding.preview as IconLevelBinding).secondText as TextView).isGone = true
        } else if ((binding.levelCheckBox as MaterialCheckBox).isChecked && !(binding.temperatureCheckBox as MaterialCheckBox).isChecked) {
            ((binding.preview as IconLevelBinding).levelText as TextView).text = "75%"
            ((binding.preview as IconLevelBinding).levelText as TextView).isVisible = true
            ((binding.preview as IconLevelBinding).firstText as TextView).isGone = true
            ((binding.preview as IconLevelBinding).secondText as TextView).isGone = true
        } else if (!(binding.levelCheckBox as MaterialCheckBox).isChecked && (binding.temperatureCheckBox as MaterialCheckBox).isChecked) {
            ((binding.preview as IconLevelBinding).levelText as TextView).text = "25°"
            ((binding.preview as IconLevelBinding).levelText as TextView).isVisible = true
            ((binding.preview as IconLevelBinding).firstText as TextView).isGone = true
            ((binding.preview as IconLevelBinding).secondText as TextView).isGone = true
        } else if ((binding.levelCheckBox as MaterialCheckBox).isChecked && (binding.temperatureCheckBox as MaterialCheckBox).isChecked) {
            ((binding.preview as IconLevelBinding).levelText as TextView).isGone = true
            ((binding.preview as IconLevelBinding).firstText as TextView).isVisible = true
            ((binding.preview as IconLevelBinding).secondText as TextView).isVisible = true
        }
    }
    companion object {
        const val NO_WIDGET_ID = AppWidgetManager.INVALID_APPWIDGET_ID
    }

}
