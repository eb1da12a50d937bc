/*
 * Serves the check-update responses that TangramConfigCtrl tests download. At construction it
 * starts a StandInServer over the given folder and points the SDK at it through the server_url and
 * signing-key system properties. A test builds items with database, pack and item, writes them
 * with reply, and then creates a controller with builder. The listener of that controller fills
 * the progress, updated and failed lists that await polls. stop clears both properties again, so
 * it must run after each test.
 */
package com.heytap.nearx.tangramconfig

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.heytap.env.TestEnv
import com.heytap.nearx.tangramconfig.api.IConfigUpdateListener
import com.heytap.nearx.tangramconfig.bean.CheckUpdateResponse
import com.heytap.nearx.tangramconfig.bean.CheckupdateInfo
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.gzip
import okio.Buffer
import okio.ByteString.Companion.toByteString
import standin.StandInServer
import java.io.File
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.Signature
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The stand-in config server of a test: replies built from the SDK's own Wire messages, packages
 * signed with a key pair the test makes, its public key handed over through the signing-key setting.
 */
class ConfigServer(private val folder: File) {
    val keys: KeyPair = newKeys()
    val server: StandInServer = StandInServer.start(folder, 0)
    /**
     * The builder's listener adds to these lists while await reads them on the test thread, and
     * copy-on-write lists allow reads while callbacks add.
     */
    val progress = CopyOnWriteArrayList<Int>()
    val updated = CopyOnWriteArrayList<ConfigVersionInfo>()
    val failed = CopyOnWriteArrayList<ConfigVersionInfo>()

    init {
        // The properties are set here, so a ConfigServer must exist before the controller it
        // serves is built.
        System.setProperty("server_url", server.url())
        System.setProperty(TestEnv.SIGNATURE_KEY, keys.public.encoded.toByteString().hex())
    }

    /**
     * These are 256-bit EC keys. Tests also call this for a second key, whose signatures must be
     * refused.
     */
    fun newKeys(): KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.genKeyPair()

    /** A signed package: header, signature, payload; versionStr names the config for built-in ones. */
    fun pack(payload: ByteArray, versionStr: String = "", key: PrivateKey = keys.private): ByteArray {
        val sign = Signature.getInstance("SHA256withECDSA").run { initSign(key); update(payload); sign() }
        val ver = versionStr.toByteArray()
        // The int length field counts 2 bytes of version length, the version bytes, a 4-byte int,
        // 1 byte and the signature. For example, an empty versionStr with a 70-byte signature
        // gives 2 + 0 + 5 + 70 = 77. The payload follows and is not counted.
        return Buffer().writeShort(0x7a7a).writeShort(0).writeInt(2 + ver.size + 5 + sign.size)
            .writeShort(ver.size).write(ver).writeInt(1700000000).writeByte(1).write(sign).write(payload)
            .readByteArray()
    }

    /**
     * The version fills both version fields of the item, and the payload is packed with an empty
     * version string.
     */
    fun item(code: String, type: Int, version: Int, payload: ByteArray, key: PrivateKey = keys.private) =
        UpdateConfigItem(code, type, version, version, pack(payload, key = key).toByteString())

    fun reply(productId: String, productVersion: Int, vararg items: UpdateConfigItem) {
        // The response goes to v5/sdk/<productId>/checkUpdate, so a later reply for the same
        // product overwrites the earlier one.
        File(folder, "v5/sdk/$productId/checkUpdate").apply { parentFile!!.mkdirs() }
            .writeBytes(CheckUpdateResponse.ADAPTER.encode(CheckUpdateResponse(productId, productVersion, items.toList())))
    }

    /** A gzipped hey_config database with the given rows (data1, data2, ...). */
    fun database(context: Context, vararg rows: List<String>): ByteArray {
        val file = File(context.cacheDir, "rows${System.nanoTime()}.db")
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            val columns = (1..rows.maxOf { it.size }).map { "data$it" }
            db.execSQL("create table hey_config (${columns.joinToString { "$it text" }})")
            rows.forEach { row ->
                db.execSQL("insert into hey_config (${columns.take(row.size).joinToString()}) values (${row.joinToString { "?" }})", row.toTypedArray())
            }
        }
        return file.readBytes().gzip()
    }

    fun builder(productId: String, vararg defaultConfigs: String): TangramConfigCtrl.Builder =
        TangramConfigCtrl.Builder()
            .apiEnv(Env.TEST)
            .productId(productId)
            .setDefaultConfigs(defaultConfigs.toList())
            .updateCallback(object : IConfigUpdateListener {
                override fun onConfigUpdateProgress(checkupdateInfo: CheckupdateInfo, configVersionInfo: ConfigVersionInfo) {
                    progress.add(checkupdateInfo.progress)
                }

                override fun onConfigUpdateAfter(state: ConfigVersionInfo) {
                    updated.add(state)
                }

                override fun onConfigUpdateFailed(state: ConfigVersionInfo) {
                    failed.add(state)
                }
            })

    fun stop() {
        server.stop()
        System.clearProperty("server_url")
        System.clearProperty(TestEnv.SIGNATURE_KEY)
    }

    companion object {
        fun await(what: String, condition: () -> Boolean) {
            // Polls every 20 ms for up to 15 seconds, then fails with an AssertionError naming
            // what was awaited.
            val end = System.currentTimeMillis() + 15_000
            while (!condition()) {
                if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
                Thread.sleep(20)
            }
        }
    }
}
