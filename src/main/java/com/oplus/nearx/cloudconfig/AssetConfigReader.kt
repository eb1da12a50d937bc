/*
 * Loads a bundled asset file whole into memory and serves its bytes both as a ByteSource and as
 * hard-coded source data.
 */
package com.oplus.nearx.cloudconfig

import android.content.Context
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import com.oplus.nearx.cloudconfig.api.ByteSource
import java.io.IOException

class AssetConfigReader(private val fileName: String, private val context: Context) : ByteSource, IHardcodeSources {

    @Throws(IOException::class)
    override fun readBytes(): ByteArray {
        val applicationContext = context.applicationContext
        val input = applicationContext.assets.open(fileName)
        val readBytes = input.readBytes()
        input.close()
        return readBytes
    }

    /**
     * Each call reopens and rereads the asset, so nothing is cached between calls.
     */
    override fun sourceBytes(): ByteArray = readBytes()
}
