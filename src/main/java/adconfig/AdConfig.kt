package adconfig

/**
 * Which ad an AdController loads; the slot names its ad unit.
 */
class AdConfig(val slot: Int)
