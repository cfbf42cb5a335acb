package com.dorrovel.batterymonitor.features.widget.configure

import android.appwidget.AppWidgetManager
import android.content.Intent
import formatting.RectangularWidgetPrefs
import rectangularwidget.RectangularWidgetRenderer
import settingsloader.WidgetSettingsLoader

object RectangularAppWidgetConfigureUtil {
    /**
     * Stores the chosen look of the widget (the shown values from the screen's checkboxes, bit 0
     * the icon, bits 1 to 3 the values), draws the widget with it and returns the result for the
     * host, which carries the widget id.
     */
    fun confirmSelection(activity: RectangleAppWidgetConfigureActivity, appWidgetId: Int, alpha: Int, style: Int, textScale: Int): Intent {
        val binding = activity.binding
        val visibility = listOf(binding.showIconCheckBox, binding.showFirstValueCheckBox, binding.showSecondValueCheckBox, binding.showThirdValueCheckBox)
            .withIndex().sumOf { (bit, box) -> if (box.isChecked) 1 shl bit else 0 }
        RectangularWidgetPrefs.save(activity, appWidgetId, alpha, style, textScale, visibility)
        RectangularWidgetRenderer.updateWidget(activity, AppWidgetManager.getInstance(activity), appWidgetId,
            WidgetSettingsLoader.loadSettings(activity))
        return Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    }
}
