package format

import android.content.Context
import android.text.format.DateUtils

object FormatUtils {

    /**
     * A timestamp as a short date, with the time of day when withTime is set. 0 (never stored)
     * gives an empty text.
     */
    fun format(context: Context, timestamp: Long, withTime: Boolean): String {
        if (timestamp == 0L) return ""
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH
        if (withTime) flags = flags or DateUtils.FORMAT_SHOW_TIME
        return DateUtils.formatDateTime(context, timestamp, flags)
    }
}
