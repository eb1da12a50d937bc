/*
 * Protocol Buffers message, built on the Wire runtime, for one entry of the server's update list.
 * It has four optional fields under tags 1 to 4, and each is null when absent. The hand-written
 * ADAPTER does all encoding and decoding and keeps fields with other tags as unknownFields, so a
 * re-encoded item carries them on. equals, hashCode and toString are written out because the class
 * is not a data class.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

/** A config with a newer version on the server, and where its package is downloaded from. */
class UpdateConfigItem(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val config_code: String? = null,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val type: Int? = null,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val version: Int? = null,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val url: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<UpdateConfigItem, Nothing>(ADAPTER, unknownFields) {

    /**
     * Builders are not offered; the hidden override throws if it is reached from Java.
     */
    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Two items are equal only if their unknown field bytes match too; hashCode leaves those bytes
     * out, which still gives equal items equal hashes.
     */
    override fun equals(other: Any?): Boolean = other is UpdateConfigItem && unknownFields == other.unknownFields &&
        config_code == other.config_code && type == other.type && version == other.version && url == other.url

    override fun hashCode(): Int = listOf(config_code, type, version, url).hashCode()

    override fun toString() = "UpdateConfigItem{config_code=$config_code, type=$type, version=$version, url=$url}"

    companion object {
        /**
         * JvmField makes ADAPTER a plain static field when seen from Java.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<UpdateConfigItem> = object : ProtoAdapter<UpdateConfigItem>(
            FieldEncoding.LENGTH_DELIMITED, UpdateConfigItem::class.java
        ) {
            // Must agree byte for byte with encode: a null field adds 0 here and writes nothing
            // there, and the unknown bytes are counted once at the end.
            override fun encodedSize(value: UpdateConfigItem): Int =
                STRING.encodedSizeWithTag(1, value.config_code) + INT32.encodedSizeWithTag(2, value.type) +
                    INT32.encodedSizeWithTag(3, value.version) + STRING.encodedSizeWithTag(4, value.url) + value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: UpdateConfigItem) {
                STRING.encodeWithTag(writer, 1, value.config_code)
                INT32.encodeWithTag(writer, 2, value.type)
                INT32.encodeWithTag(writer, 3, value.version)
                STRING.encodeWithTag(writer, 4, value.url)
                writer.writeBytes(value.unknownFields)
            }

            // A tag that occurs twice keeps its last value; tags other than 1 to 4 go into the
            // unknown field buffer that forEachTag returns.
            override fun decode(reader: ProtoReader): UpdateConfigItem {
                var code: String? = null
                var type: Int? = null
                var version: Int? = null
                var url: String? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> code = STRING.decode(reader)
                        2 -> type = INT32.decode(reader)
                        3 -> version = INT32.decode(reader)
                        4 -> url = STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return UpdateConfigItem(code, type, version, url, unknownFields)
            }

            // Redaction only drops the unknown fields; none of the four fields is marked as
            // redacted.
            override fun redact(value: UpdateConfigItem) = UpdateConfigItem(value.config_code, value.type, value.version, value.url)
        }
    }
}
