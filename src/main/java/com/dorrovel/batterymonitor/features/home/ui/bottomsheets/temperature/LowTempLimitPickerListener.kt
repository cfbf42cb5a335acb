package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.temperature

/**
 * Host of DialogLowTemperatureLimitPicker: receives the picked value.
 */
interface LowTempLimitPickerListener {
    fun onLowTempLimitPickerResult(value: Int)
}
