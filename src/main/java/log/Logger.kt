/*
 * Logs errors, with "TapDatabase" as the default tag; the message falls back to the throwable's
 * text.
 */
package log

import android.util.Log

/** The database module's logger. */
object Logger {
    fun error(tag: String = "TapDatabase", msg: String? = null, e: Throwable? = null) {
        Log.e(tag, msg ?: e?.toString() ?: "", e)
    }
}
