package track.bundle

import android.os.Bundle

/** The int under the key, 0 when it is missing or unreadable. */
fun Bundle.safeGetInt(key: String): Int = try {
    getInt(key)
} catch (e: Exception) {
    0
}

fun Bundle.safeGetStringArrayList(key: String): ArrayList<String>? = try {
    getStringArrayList(key)
} catch (e: Exception) {
    null
}
