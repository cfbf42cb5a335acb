package util

object WindowUtils {

    /**
     * The time a charge at speed (%/h) needs from level to limit, as "Xh Ymin" or "Ymin". Empty
     * when there is no speed or the level has reached the limit.
     */
    fun timeToLevel(level: Int, speed: Int, limit: Int): CharSequence {
        if (speed < 1 || level >= limit) return ""
        val minsRemain = (limit - level) * 60f / speed
        val minutesRemain = (minsRemain % 60).toInt()
        val hoursRemain = (minsRemain / 60).toInt()
        return if (hoursRemain < 1) "${minutesRemain}min" else "${hoursRemain}h ${minutesRemain}min"
    }
}
