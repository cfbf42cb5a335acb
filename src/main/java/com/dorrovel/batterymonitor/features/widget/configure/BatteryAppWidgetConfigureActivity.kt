/*
 * Lets the user choose a dark or light theme, a background opacity and label visibility for one
 * battery widget instance, and previews each choice live on a sample layout. The result is set to
 * canceled first, so leaving by any path other than save does not add the widget. The widget id
 * comes from the launch intent, and stored settings for that id are restored unless the stored
 * alpha is -1. Save writes the choices to WidgetPreferences, updates the widget and returns
 * RESULT_OK with the id.
 */
package com.dorrovel.batterymonitor.features.widget.configure

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.dorrovel.batterymonitor.R
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.floor
import viewbinding.ConfigureBinding
import com.dorrovel.batterymonitor.features.widget.providers.AppWidgetProviderBattery as BatteryAppWidget

/**
 * The configuration screen for the [BatteryAppWidget] AppWidget.
 */
@AndroidEntryPoint
class BatteryAppWidgetConfigureActivity : AppCompatActivity() {

    /**
     * This is assigned in onCreate, and every helper below reads it, so none of them may run
     * before inflation.
     */
    private lateinit var binding: ConfigureBinding

    /**
     * The drawable is fetched again on each call and then given the current alpha, so call this
     * after alpha changes to see the new opacity.
     */
    private fun applyBackground(id: Int) {
        binding.content.previewLayout.background = ResourcesCompat.getDrawable(resources, id, null)
        binding.content.previewLayout.background.alpha = alpha
    }

    /**
     * The same resolved color goes to all three preview texts, keeping them consistent with the
     * chosen theme.
     */
    private fun applyTextColor(color: Int) {
        binding.content.titleView.setTextColor(ResourcesCompat.getColor(resources, color, null))
        binding.content.subtitleView.setTextColor(ResourcesCompat.getColor(resources, color, null))
        binding.content.labelView.setTextColor(ResourcesCompat.getColor(resources, color, null))
    }

    /**
     * alpha is a drawable opacity from 0 to 255, while the slider works from 0 to 100. For
     * themeMode, 1 means light and any other value falls back to dark.
     */
    private var alpha = 255
    private var themeMode = 0

    /**
     * With themeMode 1 the preview gets a grey background, black text and the light radio button.
     * Any other value gives a black background, white text and the default radio button.
     */
    private fun updateRadioSelection() {
        if (themeMode == 1) {
            applyBackground(R.drawable.widget_rounded_corner_grey)
            applyTextColor(R.color.black)
            binding.lightRadioButton.isChecked = true
        } else {
            applyBackground(R.drawable.widget_rounded_corner_black)
            applyTextColor(R.color.white)
            binding.defaultRadioButton.isChecked = true
        }
    }

    /**
     * When the label is hidden, the title gets 32 pixels of top padding to take up the space the
     * label leaves.
     */
    private fun updateLabelVisibility() {
        if (binding.showLabelCheckBox.isChecked) {
            binding.content.labelView.visibility = View.VISIBLE
            binding.content.titleView.setPadding(0, 0, 0, 0)
        } else {
            binding.content.labelView.visibility = View.GONE
            binding.content.titleView.setPadding(0, 32, 0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // if the user clicks the back button, don't add the widget
        setResult(RESULT_CANCELED)

        binding = ConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // once loaded, set the window
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars: Insets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.displayCutout()
            )
            // The layout is drawn edge to edge below, so the root is padded by the system bar and
            // cutout sizes to keep content clear of them.
            v.updatePadding(
                left = bars.left,
                top = bars.top,
                right = bars.right,
                bottom = bars.bottom
            )

            // Returning CONSUMED stops child views from applying the same insets again.
            WindowInsetsCompat.CONSUMED
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.navigationBarColor = ResourcesCompat.getColor(resources, android.R.color.transparent, null)

        // click events
        binding.saveButton.setOnClickListener(clickListener)
        binding.cancelButton.setOnClickListener {
            // close the screen without adding the widget
            finish()
        }
        binding.defaultRadioButton.setOnClickListener {
            themeMode = 0
            updateRadioSelection()
        }
        binding.lightRadioButton.setOnClickListener {
            themeMode = 1
            updateRadioSelection()
        }
        // The checkbox has already toggled when its click fires, so updateLabelVisibility reads
        // the new state.
        binding.showLabelCheckBox.setOnClickListener { updateLabelVisibility() }

        // renders the opacity change in live
        binding.alphaSlider.addOnChangeListener { _, value, _ ->
            alpha = floor((value / 100) * 255).toInt().coerceIn(0, 255)
            // For example, a slider at 50 gives floor(0.5 * 255) = 127. The preview is then
            // redrawn with the current theme.
            applyBackground(if (themeMode == 1) R.drawable.widget_rounded_corner_grey else R.drawable.widget_rounded_corner_black)
            applyTextColor(if (themeMode == 1) R.color.black else R.color.white)
            binding.alphaValueView.text = value.toInt().toString()
        }

        // Find the widget id from the intent.
        intent.extras?.also { appWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Toast.makeText(this, "Widget error 1", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // This is called before any stored value for this widget id is read.
        WidgetPreferences.ensure(this, appWidgetId)

//        restore persisted state
        val savedAlpha = WidgetPreferences.getAlpha(this, appWidgetId)
        // When getAlpha returns -1, restoring stops here and the defaults stay in place: opacity
        // 255, the dark theme and the label as laid out.
        if (savedAlpha == -1) return
        alpha = savedAlpha
        // This maps the stored value back to the 0 to 100 slider scale, so an alpha of 255 becomes
        // 100.
        binding.alphaSlider.value = (alpha / 255f) * 100f
        themeMode = WidgetPreferences.getThemeMode(this, appWidgetId)
        updateRadioSelection()
        binding.showLabelCheckBox.isChecked = WidgetPreferences.getShowLabel(this, appWidgetId)
        updateLabelVisibility()
    }

    /**
     * This holds the id from the launch intent and stays INVALID_APPWIDGET_ID when the extra is
     * missing.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * The choices are saved before the widget is updated.
     */
    private val clickListener = View.OnClickListener {
        // create an instance of the widget
        val awm = AppWidgetManager.getInstance(this)
        // save new changes
        WidgetPreferences.saveSelection(this, appWidgetId, alpha, themeMode, binding.showLabelCheckBox.isChecked)
        // update the widget
        BatteryAppWidget.updateAppWidget(this@BatteryAppWidgetConfigureActivity, awm, appWidgetId)
        // set the activity result as OK so the widget can be added
        val resultValue = Intent()
        // The id is returned in the result extras alongside RESULT_OK.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)
        // close the screen
        finish()
    }

    companion object {
        private val TAG = BatteryAppWidget::class.simpleName
    }

}
