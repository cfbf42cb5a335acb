/*
 * Runs the configuration screen for a rectangular battery widget. It builds a view binding by hand
 * from the inflated layout and reads the widget id from the launching intent. It then loads that
 * widget's stored alpha, style, text scale and visibility bits into the controls and a live
 * preview. The fields alpha, style and textScale hold the current choices: control listeners
 * update them and repaint the preview, and the confirm listener hands them back as the activity
 * result. binding must be assigned in onCreate before any listener or helper uses it.
 */
package com.dorrovel.batterymonitor.features.widget.configure

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBindings
import com.dorrovel.batterymonitor.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.slider.Slider
import formatting.RectangularWidgetPrefs
import insetshandling.WindowInsetsHandler
import layoutbinding.ConfigureBinding
import rectangularwidget.RectangularWidgetRenderer
import settingsloader.WidgetSettingsLoader
import settings.BaseActivity
import widgetpreview.PreviewBinding

class RectangleAppWidgetConfigureActivity : BaseActivity() {
    /**
     * Starts as the framework's invalid id and is replaced only if the launching intent carries
     * EXTRA_APPWIDGET_ID.
     */
    var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * 0 selects the dark background with white text, and 1 selects the light background with black
     * text; applyStyle treats any value other than 1 as 0.
     */
    var style: Int = 0
    lateinit var binding: ConfigureBinding
    /**
     * Background alpha on the 0 to 255 scale, while the transparency slider works in percent.
     */
    var alpha = 255
    /**
     * Integer scale taken from the text size slider and turned into a pixel size by
     * WidgetSettingsLoader.textSizeFor.
     */
    var textScale = 5

    companion object {
        /**
         * Compared with appWidgetId in onCreate and has the same value, 0, as
         * AppWidgetManager.INVALID_APPWIDGET_ID.
         */
        const val INVALID_WIDGET_ID = 0

        private val TAG = ViewBindings::class.simpleName
    }

    /**
     * The alpha is set after the drawable is assigned, so a style change keeps the transparency
     * the user already chose.
     */
    fun applyBackground(backgroundRes: Int, iconRes: Int) {
        val preview = binding.preview
        preview.root.background = resources.getDrawable(backgroundRes, null)
        preview.root.background.alpha = alpha
        preview.icon.setImageResource(iconRes)
    }

    /**
     * Gives the same resolved color to all three value texts, so they always match the current
     * style.
     */
    fun setTextColors(colorRes: Int) {
        binding.preview.firstValueText.setTextColor(resources.getColor(colorRes, null))
        binding.preview.secondValueText.setTextColor(resources.getColor(colorRes, null))
        binding.preview.thirdValueText.setTextColor(resources.getColor(colorRes, null))
    }

    /**
     * Takes the already converted size, not the slider scale.
     */
    fun setTextSizes(size: Float) {
        binding.preview.firstValueText.textSize = size
        binding.preview.secondValueText.textSize = size
        binding.preview.thirdValueText.textSize = size
    }

    /**
     * Only alpha, style and textScale travel with the id. The result replaces the RESULT_CANCELED
     * set at the start of onCreate, and the screen closes only after it is set.
     */
    val confirmClickListener = View.OnClickListener {
        // Make sure we pass back the original appWidgetId
        setResult(RESULT_OK, RectangularAppWidgetConfigureUtil.confirmSelection(this, appWidgetId, alpha, style, textScale))

        finish()
    }

    /**
     * Also checks the matching radio button, so a style loaded from prefs shows as selected, not
     * just in the preview.
     */
    fun applyStyle() {
        if (style == 1) {
            applyBackground(R.drawable.widget_rectangle_background_light, R.drawable.ic_widget_battery_dark)
            setTextColors(R.color.black)
            binding.styleAlternateRadioButton.isChecked = true
        } else {
            applyBackground(R.drawable.widget_rectangle_background_dark, R.drawable.ic_widget_battery_light)
            setTextColors(R.color.white)
            binding.styleDefaultRadioButton.isChecked = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host treats the widget as canceled unless a later confirm overrides this result, so
        // backing out or an early finish leaves RESULT_CANCELED.
        setResult(RESULT_CANCELED)

        // Looks up a required child view and fails on the first missing one, as generated view bindings do
        fun <T : View> requireView(parent: View, id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById<View>(parent, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
        }

        // The inflated layout root must be a ScrollView, because the binding below casts it.
        val view = layoutInflater.inflate(R.layout.rectangle_app_widget_configure, null, false)
        val confirmButton = requireView<MaterialButton>(view, R.id.add_button)
        // Views whose results are thrown away are still looked up, so a layout missing any of them
        // throws here before the screen is shown.
        requireView<Barrier>(view, R.id.rect_config_barrier)
        requireView<ConstraintLayout>(view, R.id.config_card_preview)
        requireView<ConstraintLayout>(view, R.id.config_card_style)
        requireView<ConstraintLayout>(view, R.id.config_card_rect_values)
        val cancelButton = requireView<MaterialButton>(view, R.id.cancel_button)
        val showIconCheckBox = requireView<MaterialCheckBox>(view, R.id.check_show_icon)
        val showFirstValueCheckBox = requireView<MaterialCheckBox>(view, R.id.check_show_first)
        val showSecondValueCheckBox = requireView<MaterialCheckBox>(view, R.id.check_show_second)
        val showThirdValueCheckBox = requireView<MaterialCheckBox>(view, R.id.check_show_third)
        requireView<RadioGroup>(view, R.id.radio_group_rect_style)
        val styleDefaultRadioButton = requireView<MaterialRadioButton>(view, R.id.radio_style_default)
        val styleAlternateRadioButton = requireView<MaterialRadioButton>(view, R.id.radio_style_alternate)
        val textSizeSlider = requireView<Slider>(view, R.id.slider_text_size)
        val transparencySlider = requireView<Slider>(view, R.id.slider_transparency)
        requireView<TextView>(view, R.id.text_size_title)
        val textSizeValueText = requireView<TextView>(view, R.id.text_size_value)
        requireView<TextView>(view, R.id.style_title)
        requireView<TextView>(view, R.id.transparency_title)
        val transparencyValueText = requireView<TextView>(view, R.id.transparency_value)
        requireView<TextView>(view, R.id.rect_values_title)
        requireView<TextView>(view, R.id.rect_values_hint)
        val previewRoot = requireView<RelativeLayout>(view, R.id.widget_preview)
        val preview = PreviewBinding(
            previewRoot,
            requireView<ImageView>(previewRoot, R.id.rect_preview_icon),
            requireView<TextView>(previewRoot, R.id.rect_preview_first_text),
            requireView<TextView>(previewRoot, R.id.rect_preview_second_text),
            requireView<TextView>(previewRoot, R.id.rect_preview_third_text)
        )
        requireView<ConstraintLayout>(view, R.id.rect_preview_frame)

        // A root of any other type would throw ClassCastException here.
        binding = ConfigureBinding(
            view as ScrollView, confirmButton, cancelButton,
            showIconCheckBox, showFirstValueCheckBox, showSecondValueCheckBox, showThirdValueCheckBox,
            styleDefaultRadioButton, styleAlternateRadioButton, textSizeSlider, transparencySlider,
            textSizeValueText, transparencyValueText, preview
        )
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsHandler(8))
        // Content draws behind the system bars, and the insets listener set just above supplies
        // the padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        window.navigationBarColor = resources.getColor(android.R.color.transparent, null)

        binding.confirmButton.setOnClickListener(confirmClickListener)

        binding.cancelButton.setOnClickListener { finish() }

        // Each radio button stores its style code and then repaints the whole preview through
        // applyStyle.
        binding.styleDefaultRadioButton.setOnClickListener {
            style = 0
            applyStyle()
        }
        binding.styleAlternateRadioButton.setOnClickListener {
            style = 1
            applyStyle()
        }

        // The checked state becomes a 1 or 0 flag for visibilityFor, the same flag format that the
        // stored visibility bits use at the end of onCreate.
        binding.showIconCheckBox.setOnClickListener { view ->
            val visibilityFlag: Int = RectangularWidgetRenderer.visibilityFor(if ((view as MaterialCheckBox).isChecked) 1 else 0)
            binding.preview.icon.visibility = visibilityFlag
        }
        binding.showFirstValueCheckBox.setOnClickListener { view ->
            val visibilityFlag: Int = RectangularWidgetRenderer.visibilityFor(if ((view as MaterialCheckBox).isChecked) 1 else 0)
            binding.preview.firstValueText.visibility = visibilityFlag
        }
        binding.showSecondValueCheckBox.setOnClickListener { view ->
            val visibilityFlag: Int = RectangularWidgetRenderer.visibilityFor(if ((view as MaterialCheckBox).isChecked) 1 else 0)
            binding.preview.secondValueText.visibility = visibilityFlag
        }
        binding.showThirdValueCheckBox.setOnClickListener { view ->
            val visibilityFlag: Int = RectangularWidgetRenderer.visibilityFor(if ((view as MaterialCheckBox).isChecked) 1 else 0)
            binding.preview.thirdValueText.visibility = visibilityFlag
        }

        // Converts percent to alpha with truncation, for example 50 gives 0.5 × 255 = 127.5, which
        // becomes 127.
        binding.transparencySlider.addOnChangeListener { _, value, _ ->
            alpha = (value/100 * 255).toInt()
            binding.preview.root.background.alpha = alpha
        }

        // The stored scale is the truncated slider value, and all three preview texts get the size
        // computed from it.
        binding.textSizeSlider.addOnChangeListener { _, value, _ ->
            textScale = value.toInt()
            binding.preview.firstValueText.textSize = WidgetSettingsLoader.textSizeFor(value.toInt())
            binding.preview.secondValueText.textSize = WidgetSettingsLoader.textSizeFor(value.toInt())
            binding.preview.thirdValueText.textSize = WidgetSettingsLoader.textSizeFor(value.toInt())
        }

        // Find the widget id from the intent.
        val extras = intent.extras
        // With no extras, appWidgetId stays invalid and the check below ends the activity.
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // Shows a short error and finishes with the RESULT_CANCELED set earlier, before any prefs
        // for a bad id are read.
        if (appWidgetId == INVALID_WIDGET_ID) {
            val msg = "Widget error 3"
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // Called for this id before any of the load calls below.
        RectangularWidgetPrefs.prepare(this, appWidgetId)
        // This local shadows the field, so the field is updated explicitly just below.
        val alpha = RectangularWidgetPrefs.loadAlpha(this, appWidgetId)
        // A -1 stops setup here: the listeners stay wired, but style, text size and visibility
        // keep their defaults and are not loaded.
        if (alpha == -1) return
        this.alpha = alpha
        // Maps alpha back to percent, for example 127 / 255 × 100 ≈ 49.8.
        binding.transparencySlider.value = alpha.toFloat()/255 * 100

        // applyStyle then paints the preview and checks the radio button for the loaded code.
        style = RectangularWidgetPrefs.loadStyle(this, appWidgetId)
        applyStyle()

        // Inside apply, this is the loaded Int, and textScale still refers to the activity field,
        // so the field is set and scale keeps the same value.
        val scale = RectangularWidgetPrefs.loadTextScale(this, appWidgetId).apply { textScale = this }

        binding.textSizeSlider.value = scale.toFloat()
        setTextSizes(WidgetSettingsLoader.textSizeFor(textScale))

        // Bits 0 to 3 control the icon and the first, second and third values in that order, for
        // example 11 (binary 1011) shows the icon, first and third values and hides the second.
        // Each bit sets both the checkbox and the preview view.
        val visibility = RectangularWidgetPrefs.loadVisibilityFlags(this, appWidgetId)
        (visibility shr 0 and 1).let {
            binding.showIconCheckBox.isChecked = it==1
            binding.preview.icon.visibility = RectangularWidgetRenderer.visibilityFor(it)
        }
        (visibility shr 1 and 1).let {
            binding.showFirstValueCheckBox.isChecked = it==1
            binding.preview.firstValueText.visibility = RectangularWidgetRenderer.visibilityFor(it)
        }
        (visibility shr 2 and 1).let {
            binding.showSecondValueCheckBox.isChecked = it==1
            binding.preview.secondValueText.visibility = RectangularWidgetRenderer.visibilityFor(it)
        }
        (visibility shr 3 and 1).let {
            binding.showThirdValueCheckBox.isChecked = it==1
            binding.preview.thirdValueText.visibility = RectangularWidgetRenderer.visibilityFor(it)
        }

    }
}
