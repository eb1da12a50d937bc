/*
 * An immutable protobuf message that carries a plugin's name, md5 string, size and path, and is
 * serialized through the Wire library. The companion ADAPTER writes tags 1 to 4 in order and then
 * appends any unknown fields. Decoding accepts tags in any order and keeps unrecognized ones in
 * unknownFields, so they survive a decode and re-encode. equals compares the four fields and
 * unknownFields, while hashCode covers only the four fields. There is no builder, so modified
 * instances are derived with copy.
 */
package com.heytap.nearx.tangramconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField

import kotlin.DeprecationLevel

import okio.ByteString

class PluginInfo(

    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val pluginName: String? =null,

    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val md5: String? = null,

    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    val size: Long? =null,

    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val path: String? =null,

    unknownFields: ByteString = ByteString.EMPTY
) : Message<PluginInfo, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * The builder type parameter is Nothing, so this override only throws, and it is hidden from
     * Kotlin callers; copy replaces it.
     */
    override fun newBuilder(): Nothing = throw AssertionError()

    fun copy(
        pluginName: String? = this.pluginName,
        md5: String? = this.md5,
        size: Long? = this.size,
        path: String? = this.path,
        unknownFields: ByteString = this.unknownFields
    ): PluginInfo= PluginInfo(pluginName, md5, size, path, unknownFields)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PluginInfo) return false
        if (unknownFields != other.unknownFields) return false
        if (pluginName != other.pluginName) return false
        if (md5 != other.md5) return false
        if (size != other.size) return false
        if (path != other.path) return false
        return true
    }

    override fun hashCode(): Int {
        // The cached hashCode field inherited from Message uses 0 to mean "not yet computed". When
        // every field is null the hash works out to 0 and is recomputed on each call, still
        // returning 0.
        var result = hashCode
        if (result == 0) {
            result = pluginName?.hashCode() ?: 0
            result = result * 37 + (md5?.hashCode() ?: 0)
            result = result * 37 + (size?.hashCode() ?: 0)
            result = result * 37 + (path?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Null fields are left out, so an instance with all fields null prints as "PluginInfo{}".
        if (pluginName != null) result += """pluginName=$pluginName"""
        if (md5 != null) result += """md5=$md5"""
        if (size != null) result += """size=$size"""
        if (path != null) result += """path=$path"""
        return result.joinToString(prefix = "PluginInfo{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PluginInfo> = object : ProtoAdapter<PluginInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            javaClass
        ) {
            // Wire's encodedSizeWithTag returns 0 for a null value, so absent fields add nothing
            // to the size. This matches encode, which writes nothing for them.
            override fun encodedSize(value: PluginInfo): Int {
                var size = 0
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.pluginName)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.md5)
                // UINT64 writes the Long as an unsigned varint, so a negative size takes the full
                // 10 bytes.
                size += ProtoAdapter.UINT64.encodedSizeWithTag(3, value.size)
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.path)
                size += value.unknownFields.sizes()
                return size
            }

            override fun encode(writer: ProtoWriter, value: PluginInfo) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pluginName)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.md5)
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.size)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.path)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): PluginInfo {
                var pluginName: String? = null
                var md5: String? = null
                var size: Long? = null
                var path: String? = null
                // forEachTag returns the bytes gathered by readUnknownField for tags other than 1
                // to 4, and those bytes become the new message's unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If a tag appears more than once, the last value read wins.
                        1 -> pluginName =  ProtoAdapter.STRING.decode(reader)
                        2 -> md5 = ProtoAdapter.STRING.decode(reader)
                        3 -> size = ProtoAdapter.UINT64.decode(reader)
                        4 -> path = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }

                return PluginInfo(pluginName, md5, size,path, unknownFields)
            }

            // Redaction only clears unknownFields, because none of the four declared fields is
            // marked for redaction.
            override fun redact(value: PluginInfo): PluginInfo = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
