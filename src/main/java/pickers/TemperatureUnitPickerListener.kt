package pickers

/**
 * Host of the temperature unit picker: 0 Celsius, 1 Fahrenheit.
 */
interface TemperatureUnitPickerListener {
    fun setTemperatureUnit(temperatureUnit: Int)
}
