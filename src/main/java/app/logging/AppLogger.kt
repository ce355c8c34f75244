/*
 * Sends a message to the Android log at debug level under the given tag.
 */
package app.logging

import android.util.Log

object AppLogger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
