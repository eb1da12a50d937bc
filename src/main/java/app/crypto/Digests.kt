/*
 * Computes string digests: one method returns the lowercase hex SHA-256 of a string's UTF-8 bytes,
 * and the other picks between two strings and passes the chosen one's UTF-8 bytes to
 * DigestHelper.f.
 */
package app.crypto

import android.text.TextUtils
import com.oplus.pay.opensdk.statistic.helper.DigestHelper
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Digests {
    fun sha256Hex(value: String): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = value.toByteArray(Charsets.UTF_8)
            val hashed = digest.digest(bytes)
            val builder = StringBuilder()
            for (item in hashed) {
                // Each signed byte becomes two lowercase hex digits, so -1 gives "ff" and 10 gives
                // "0a"; the 32-byte hash yields 64 characters.
                builder.append(String.format("%02x", item))
            }
            builder.toString()
        } catch (e: NoSuchAlgorithmException) {
            value
        }
    }

    // The second argument wins when it is not empty; otherwise the first one is used.
    fun digestWithFallback(primary: String?, fallback: String?): String {
        val raw = when {
            !TextUtils.isEmpty(fallback) -> fallback!!
            // When fallback is empty and primary is null, the bytes of the empty string are passed
            // on.
            primary != null -> primary
            else -> ""
        }
        return DigestHelper.f(raw.toByteArray(Charsets.UTF_8))
    }
}
