/*
 * Reads a built-in config package from input, checks its payload's RSA signature with signKey, and
 * writes the payload to a temporary file only when the package is newer than the stored version.
 * execute() parses the header, derives a ConfigData from the version text, and returns a
 * SourceDownRet that is valid only when the file was written.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.baselib.utils.RSA2048Utility
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.io.File
import java.io.InputStream

/**
 * Verifies a built-in config package and puts its payload in a temporary file. The package has the
 * layout ContentHandleCloudTask checks, and its version field names the config as
 * "<code>_<type>_<version>". A package older than the config's stored version is skipped.
 */
class LocalSourceCloudTask(
    private val dirConfig: DirConfig,
    private val input: InputStream,
    private val signKey: String,
    private val trace: (String) -> ConfigTrace
) {

    fun execute(): SourceDownRet {
        // Fields are read in order and each read moves the buffer on, so the skipped fields must
        // still be read.
        input.toSource().toBuffer().use { source ->
            source.readShort()
            source.readShort()
            val size = source.readInt()
            val ver = source.readShort()
            val versionStr = source.readUtf8(ver.toLong())
            source.readInt()
            source.readByte()
            // size counts the 2-byte length, the version text, the 4-byte int, the byte and the
            // signature, so the signature gets what is left: size 300 with ver 20 gives 273 bytes.
            val sign = source.readByteArray((size - 2 - ver - 5).toLong())
            val content = source.readByteArray()
            // For "abc_1_7" this gives configId "abc", type 1 and version 7; a non-numeric part
            // throws NumberFormatException.
            val configId = versionStr.substringBeforeLast('_').substringBeforeLast('_')
            val config = ConfigData(
                configId,
                versionStr.substringBeforeLast('_').substringAfterLast('_').toInt(),
                versionStr.substringAfterLast('_').toInt()
            )
            // The config is parsed before this check so that a failed signature can still be
            // recorded on that config's trace.
            if (!RSA2048Utility.verifyRSA(content, sign, signKey)) {
                trace(configId).currStep = -101
                return SourceDownRet(false, null, config)
            }
            // An equal stored version also skips the package.
            if (dirConfig.configVersion(configId) >= config.configVersion) {
                return SourceDownRet(false, null, config)
            }
            val tempFile = dirConfig.filePath(configId, config.configVersion, prefix = "temp_asset")
            File(tempFile).writeBytes(content)
            return SourceDownRet(true, tempFile, config)
        }
    }
}
