package b6

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5 for the track upload requests. A key of 16, 24 or 32 bytes is used as it is; any
 * other key is first hashed with SHA-256. Failures give null.
 */
object AesUtils {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    private fun keySpec(key: ByteArray): SecretKeySpec =
        SecretKeySpec(if (key.size in intArrayOf(16, 24, 32)) key else MessageDigest.getInstance("SHA-256").digest(key), "AES")

    /** Encrypts with a zero IV, so the same data and key always give the same bytes. */
    fun encrypt(data: ByteArray, key: ByteArray): ByteArray? = try {
        Cipher.getInstance(TRANSFORMATION).run {
            init(Cipher.ENCRYPT_MODE, keySpec(key), IvParameterSpec(ByteArray(16)))
            doFinal(data)
        }
    } catch (e: Exception) {
        null
    }

    /** Encrypts with a random IV; returns the ciphertext and the IV in Base64. */
    fun encryptWithIv(data: ByteArray, key: ByteArray): Pair<ByteArray, String>? = try {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), IvParameterSpec(iv))
        cipher.doFinal(data) to EncodeUtils.encodeToString(iv)
    } catch (e: Exception) {
        null
    }
}
