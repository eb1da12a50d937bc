/*
 * Takes an inline config item whose content is a signed package, stores it in a raw temp file,
 * checks its RSA signature and keeps only the payload in a temp_config file. process calls
 * writeToFile, which calls checkAndCopyFile, then packs the outcome and the item's fields into a
 * SourceDownRet for the next step. execute goes through a logic object built lazily around this
 * task. Steps and errors go to stat when one is given.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import android.util.Log
import com.heytap.baselib.utils.RSA2048Utility
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.stat.TaskStat
import java.io.File
import okio.ByteString

/**
 * Turns an inline config item, a signed package, into a temp file of its verified payload for the
 * next step. publicKey verifies the package's signature.
 */
class ContentHandleCloudTask(
    private val dirConfig: DirConfig,
    private val stat: TaskStat? = null,
    private val configItem: UpdateConfigItem,
    private val publicKey: String = ""

) : ICloudStepTask<UpdateConfigItem, SourceDownRet> {


    /**
     * The logic property is created on this first call, after construction, even though it is
     * declared last in the class.
     */
    fun execute(): SourceDownRet {
        return logic.execute()
    }

    override fun configId(): String = configItem.config_code.toString()

    fun writeByteStringToFile(byteString: ByteString, filePath: String) {
        val sink = File(filePath).toSink().toBuffer()
        sink.use {
            it.write(byteString)
        }
    }

    /**
     * Gives (true, payload path) when the signature holds, and (false, null) for a null name, a
     * failed check or any exception; the exception goes to stat instead of being thrown.
     */
    private fun checkAndCopyFile(configFileName: String?): Pair<Boolean, String?> {
        if (configFileName == null) return Pair(false, null)

        try {

            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 1")

            stat?.setStep(1)
            val source = File(configFileName).toSource().toBuffer()
            // 掐头去尾
            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 000")
            // Layout read in order: two shorts, an int size, a short ver with ver bytes after it,
            // an int timestamp, one byte, the signature, and all remaining bytes as content.
            val header = source.readShort().toInt()
            val tail = source.readShort().toInt()
            val size = source.readInt().toInt()
            val ver = source.readShort()
            val versionStr = source.readByteArray(ver.toLong())
            val timeStamp = source.readInt()
            val seId = source.readByte()
            // size counts from the ver field through the signature, so ver, 2 for the ver short
            // and 5 for the int and byte are taken off; size 300 with ver 5 leaves 288 signature
            // bytes.
            val sign = source.readByteArray((size - 2 - ver - 5).toLong())
            val content = source.readByteArray()
            source.close()


            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 111")
            // Only the content is verified, against publicKey; on failure the input file stays and
            // nothing is written.
            if (!RSA2048Utility.verifyRSA(content, sign, publicKey)) {
                stat?.setStep(-101)
                stat?.onException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                return Pair(false, null)
            }

            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 222")
            // The output name uses the package's timestamp as its version, not the item's version.
            val configFileNameNew = dirConfig.filePath(this.configId(), timeStamp, prefix = "temp_config")
            Log.e("CloudConfig", "checkAndCopyFile configFileName : $configFileNameNew")
            val sink = File(configFileNameNew).toSink().toBuffer()
            sink.write(content)
            sink.flush()
            sink.close()

            File(configFileName).delete()

            Log.e("CloudConfig", "checkAndCopyFile 111 configFileName : $configFileNameNew")
            return Pair(true, configFileNameNew)
        } catch (e: Exception) {
            Log.e("CloudConfig", "checkAndCopyFile Exception : ${e.message}")
            stat?.onException(e)
            return Pair(false, null)
        }
    }

    internal fun writeToFile(content: ByteString): Pair<Boolean, String?> {
        // Throws if config_code or version is null. Content is written raw to temp_un_file, whose
        // signature is checked and whose payload goes to a temp_config file; the raw file is removed.
        val unFile = dirConfig.filePath(
            configItem.config_code!!, configItem.version!!, prefix = "temp_un_file"
        )
        // 写入文件
        val configFileName = dirConfig.filePath(
            configItem.config_code!!, configItem.version!!, prefix = "temp_file"
        )
        Log.e("CloudConfig", "writeToFile configFileName : $configFileName")
        Log.e("CloudConfig", "writeToFile content : $content")

        Log.e("CloudConfig", "writeToFile content.toByteArray() : ${content.toByteArray()}")
        val file = File(unFile)
        val sink = file
            .toSink()
            .toBuffer()
        sink.use {
            it.write(content)
        }


        val (verified, verifiedFile) = checkAndCopyFile(unFile)
        if (!verified) return Pair(false, null)


        if (file.exists()) {
            file.delete()
        }

        val compressed = File(configFileName)
        if (compressed.exists()) {
            Log.e("CloudConfig", "checkAndCopyFile " + compressed.exists())
        }
        // Reports success once the package's signature held.
        return Pair(true, verifiedFile)
    }

    override fun process(): SourceDownRet {
        val content = configItem.content
        val (success, configFileName) = writeToFile(content)
        // A null config_code, type, version or config_version throws here even after a good write;
        // null content gives an empty text.
        return SourceDownRet(
            isDataValid = success, tempConfigFile =
            configFileName,
            updateConfig = ConfigData(
                configItem.config_code!!,
                configItem.type!!,
                configItem.version!!,
                configItem.config_version!!,
                configItem.content?.utf8() ?: ""
            )
        )
    }

    private val logic by lazy { ContentHandleCloudTaskLogic(this) }
}
