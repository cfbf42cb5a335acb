package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.level

/**
 * Host of DialogLowBatRepeatPicker: receives the picked value.
 */
interface LowBatRepeatPickerListener {
    fun onLowBatRepeatPickerResult(value: Int)
}
