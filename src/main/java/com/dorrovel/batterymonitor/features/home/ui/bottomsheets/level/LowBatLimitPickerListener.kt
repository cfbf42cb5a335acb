package com.dorrovel.batterymonitor.features.home.ui.bottomsheets.level

/**
 * Host of DialogLowBatLimitPicker: receives the picked value.
 */
interface LowBatLimitPickerListener {
    fun onLowBatLimitPickerResult(value: Int)
}
