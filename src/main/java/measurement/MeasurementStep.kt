package measurement

/**
 * The steps of the battery check, in the order SetupCurrentActivity runs them.
 */
enum class MeasurementStep {
    INIT,
    REMOVE_CHARGER,
    REMOVE_CHARGER_TIMEOUT,
    MEASURE_CURRENT,
    EVALUATE_CURRENT,
    EVALUATE_UNIT,
    MEASURE_CURRENT_INTERVAL,
    EVALUATE_POLARITY,
    ERROR_CURRENT,
    READ_CAPACITY,
    SAVE_SETTINGS,
    COMPLETE
}
