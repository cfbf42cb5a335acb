package pickers

/**
 * Host of the start screen picker: true for the chart screen, false for the overview.
 */
interface StartScreenPickerListener {
    fun setStartScreen(isChart: Boolean)
}
