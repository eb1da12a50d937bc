/*
 * Builds an OkHttp client with 15-second timeouts and one interceptor that sets each request's
 * User-Agent to the app's package name. Bodies whose subtype is encrypted-json are replaced by an
 * encrypted body of the same content type, and the per-request AES key is sent RSA-wrapped in a
 * header.
 */
package http

import android.content.Context
import android.util.Base64
import android.util.Log
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The pay SDK's HTTP client. A body of type application/encrypted-json is sent encrypted: AES-128
 * (CBC, PKCS5) under a fresh key, the body being Base64 of IV and cipher text, the key RSA-encrypted
 * with the server's public key in the header "X-Session-Key". With debug each request is logged.
 */
class HttpClientFactory {

    fun createClient(context: Context, rsaPublicKey: String, debug: Boolean): OkHttpClient {
        val agent = context.packageName
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val request = chain.request()
                val body = request.body
                val type = body?.contentType()
                // Requests without a body, bodies without a type, and other subtypes skip
                // encryption. Only the subtype is compared, not the primary type.
                if (body == null || type == null || type.subtype != "encrypted-json") {
                    return@Interceptor chain.proceed(request.newBuilder().header("User-Agent", agent).build())
                }
                val plain = Buffer().also { body.writeTo(it) }.readByteArray()
                val random = SecureRandom()
                // A fresh random 16-byte key and IV are drawn for each request.
                val key = ByteArray(16).also { random.nextBytes(it) }
                val iv = ByteArray(16).also { random.nextBytes(it) }
                val aes = Cipher.getInstance("AES/CBC/PKCS5Padding")
                aes.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
                val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(X509EncodedKeySpec(Base64.decode(rsaPublicKey, Base64.NO_WRAP))))
                // The IV precedes the cipher text so the receiver can split off the first 16
                // bytes. For example, a 20-byte body pads to 32 bytes, which gives 48 bytes before
                // Base64.
                val encrypted = Base64.encodeToString(iv + aes.doFinal(plain), Base64.NO_WRAP)
                val sealed = request.newBuilder()
                    .header("User-Agent", agent)
                    .header("X-Session-Key", Base64.encodeToString(rsa.doFinal(key), Base64.NO_WRAP))
                    .method(request.method, encrypted.toRequestBody(type))
                    .build()
                // The log shows the plain body's size, not the encrypted size.
                if (debug) {
                    Log.d("HttpClientFactory", "${request.method} ${request.url} (${plain.size} bytes, encrypted)")
                }
                chain.proceed(sealed)
            })
            .build()
    }
}
