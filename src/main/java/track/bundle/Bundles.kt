package track.bundle

import android.os.Bundle

/** The int under the key, 0 when it is missing or of another type (Bundle itself gives that). */
fun Bundle.safeGetInt(key: String): Int = getInt(key)

fun Bundle.safeGetStringArrayList(key: String): ArrayList<String>? = getStringArrayList(key)
