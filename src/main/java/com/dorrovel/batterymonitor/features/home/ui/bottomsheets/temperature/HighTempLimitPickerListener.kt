package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.temperature

/**
 * Host of DialogHighTemperatureLimitPicker: receives the picked value.
 */
interface HighTempLimitPickerListener {
    fun onHighTempLimitPickerResult(value: Int)
}
