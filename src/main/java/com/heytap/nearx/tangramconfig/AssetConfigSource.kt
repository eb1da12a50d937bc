package com.heytap.nearx.tangramconfig

import android.content.Context
import com.heytap.nearx.tangramconfig.api.IHardcodeSources

/**
 * A built-in config package shipped as an asset of the app.
 */
class AssetConfigSource(private val context: Context, private val assetName: String) : IHardcodeSources {

    override fun sourceBytes(): ByteArray =
        context.applicationContext.assets.open(assetName).use { it.readBytes() }
}
