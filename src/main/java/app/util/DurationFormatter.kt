/*
 * Formats a millisecond count as minutes and seconds through a UTC date formatter.
 */
package app.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DurationFormatter {
fun formatMinutesSeconds(timeInMills: Long): String {
    try {
        // UTC keeps the local offset out of the result, and hours are dropped, so 3,725,000 ms
        // gives "02:05".
        val dateFormat: DateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(Date(timeInMills))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}
}
