/*
 * Builds inputs for config tests: signed package bytes, gzipped SQLite databases, a context whose
 * assets come from a zip written on the spot, and answer files laid out under folder. pack signs
 * with keys by default, and publicKeyHex gives the matching public key, so a package signed with
 * any other pair does not verify under it. serve stores a check-update answer and each item's
 * package bytes, usually made by pack or database, at the item's url.
 */
package com.oplus.nearx.cloudconfig

import android.database.sqlite.SQLiteDatabase
import com.heytap.nearx.tangramconfig.bean.gzip
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.spec.ECGenParameterSpec

/** Signed config packages made with a key pair of the test's own, and server answers. */
class ConfigPackages(private val folder: File) {
    /**
     * One P-256 key pair, generated fresh for each instance, so two instances sign with different
     * keys.
     */
    val keys: KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

    /**
     * The X.509 encoding of the public key as lowercase hex, two digits per byte; %02x prints a
     * negative Byte as its unsigned value, so 0xA3 gives "a3".
     */
    val publicKeyHex: String = keys.public.encoded.joinToString("") { "%02x".format(it) }

    fun pack(code: String, type: Int, version: Int, content: ByteArray, signer: KeyPair = keys): ByteArray {
        // The signature covers meta followed by content, so changing the code, type, version or
        // any content byte breaks it; for example, code kv, type 1, version 4 signs "kv:1:4" and
        // then the content.
        val meta = "$code:$type:$version".toByteArray()
        val sign = Signature.getInstance("SHA256withECDSA").run {
            initSign(signer.private)
            update(meta + content)
            sign()
        }
        // Layout, big-endian: a fixed 4-byte int, the meta length in 2 bytes, meta, the signature
        // length in 2 bytes, the signature, and then the content to the end with no length; the
        // DER-encoded ECDSA signature varies by a few bytes, so its length has to be written.
        val out = ByteArrayOutputStream()
        // DataOutputStream adds no buffering, so out already holds every byte when toByteArray
        // runs, with no flush needed.
        DataOutputStream(out).apply {
            writeInt(0x4E584343)
            writeShort(meta.size)
            write(meta)
            writeShort(sign.size)
            write(sign)
            write(content)
        }
        return out.toByteArray()
    }

    /** A gzipped SQLite file with a table kv(key, value) of the given rows. */
    fun database(vararg rows: Pair<String, String>): ByteArray {
        val file = File.createTempFile("kvdb", ".db", folder)
        // Only the unique name is kept; deleting the empty file lets SQLite create it as a new
        // database.
        file.delete()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE kv (key TEXT, value TEXT)")
            // Values are bound as arguments, so quotes inside keys or values need no escaping.
            rows.forEach { db.execSQL("INSERT INTO kv VALUES (?, ?)", arrayOf(it.first, it.second)) }
        }
        // By now use has closed the database, so the bytes read are the finished file.
        return file.readBytes().gzip()
    }

    /** The application's context, with the named files as its assets. */
    fun withAssets(vararg files: Pair<String, ByteArray>): android.content.Context {
        val apk = File.createTempFile("assets", ".apk", folder)
        // Entries go under assets/ in the zip, which is where AssetManager looks for assets in an
        // added path; a repeated name makes ZipOutputStream throw, and so does closing it with no
        // entries at all.
        java.util.zip.ZipOutputStream(apk.outputStream()).use { zip ->
            files.forEach { (name, bytes) ->
                zip.putNextEntry(java.util.zip.ZipEntry("assets/$name"))
                zip.write(bytes)
                zip.closeEntry()
            }
        }
        @Suppress("DEPRECATION")
        val assets = android.content.res.AssetManager::class.java.getDeclaredConstructor().newInstance().apply {
            // addAssetPath is called through reflection with the zip's path, making its assets/
            // entries readable by name.
            javaClass.getMethod("addAssetPath", String::class.java).invoke(this, apk.path)
        }
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        return object : android.content.ContextWrapper(app) {
            // Returning this keeps the assets visible even to code that switches to the
            // application context.
            override fun getApplicationContext() = this
            override fun getAssets() = assets
        }
    }

    /** Makes the server answer a check-update at path with the items and their packages. */
    fun serve(path: String, productVersion: Int, vararg items: Pair<UpdateConfigItem, ByteArray>) {
        // The answer goes to path plus .POST under folder; for path "v1/checkUpdate" that is
        // folder/v1/checkUpdate.POST.
        val check = File(folder, "$path.POST").apply { parentFile.mkdirs() }
        check.writeBytes(CheckUpdateConfigResponse.ADAPTER.encode(
            CheckUpdateConfigResponse(0, items.map { it.first }, "p", productVersion)
        ))
        // Packages sit beside the answer: an item url "configs/kv_4" lands at
        // folder/v1/configs/kv_4, and an item without a url throws.
        items.forEach { (item, bytes) -> File(check.parentFile, item.url!!).apply { parentFile.mkdirs() }.writeBytes(bytes) }
    }
}
