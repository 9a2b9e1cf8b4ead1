package jt.driver.utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Server times are unix seconds sent as strings.
 */
object Timestampshift {
    /** Formats unix seconds with the pattern; text that is no number is returned as it is. */
    @JvmStatic
    fun getTime(seconds: String?, pattern: String): String {
        val value = seconds?.trim()?.toLongOrNull() ?: return seconds ?: ""
        return SimpleDateFormat(pattern, Locale.CHINA).format(value * 1000)
    }

    /** Parses a date with the pattern into unix seconds. */
    @JvmStatic
    fun date2TimeStamp(date: String, pattern: String): Long =
            SimpleDateFormat(pattern, Locale.CHINA).parse(date)!!.time / 1000

    /** True when the day d1 is the day d2 or later (both "yyyy-MM-dd"). */
    @JvmStatic
    fun comparedate(d1: String, d2: String): Boolean =
            date2TimeStamp(d1, "yyyy-MM-dd") >= date2TimeStamp(d2, "yyyy-MM-dd")
}
