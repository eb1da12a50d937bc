/*
 * Wire protobuf message for one config of a check-update reply, with a hand-written ProtoAdapter
 * over tags 1 to 5. Null scalar fields are left off the wire. content is never null and defaults
 * to an empty byte string. Unknown tags met on decode are kept and written back after the known
 * ones.
 */
package com.heytap.nearx.tangramconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

/**
 * One config of a check-update reply: its code, type (1 database, 2 file, 3 plugins), version and
 * content, a signed package (see ContentHandleCloudTask).
 */
class UpdateConfigItem(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val config_code: String? = null,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val type: Int? = null,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val version: Int? = null,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val config_version: Int? = null,
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    val content: ByteString = ByteString.EMPTY,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<UpdateConfigItem, Nothing>(ADAPTER, unknownFields) {

    /**
     * The builder is typed Nothing, so requesting one throws.
     */
    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Shows only the content's length, not its bytes.
     */
    override fun toString(): String =
        "UpdateConfigItem{config_code=$config_code, type=$type, version=$version, " +
                "config_version=$config_version, content=[size=${content.size}]}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UpdateConfigItem> = object : ProtoAdapter<UpdateConfigItem>(
            FieldEncoding.LENGTH_DELIMITED,
            UpdateConfigItem::class.java
        ) {
            // This has to equal the byte count that encode produces, term for term, and a null
            // code, type or version adds zero. Example: config_code "ab" adds 4: 1 tag byte, 1
            // length byte and 2 bytes of text.
            override fun encodedSize(value: UpdateConfigItem): Int =
                ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_code) +
                        ProtoAdapter.INT32.encodedSizeWithTag(2, value.type) +
                        ProtoAdapter.INT32.encodedSizeWithTag(3, value.version) +
                        ProtoAdapter.INT32.encodedSizeWithTag(4, value.config_version) +
                        ProtoAdapter.BYTES.encodedSizeWithTag(5, value.content) +
                        value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: UpdateConfigItem) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_code)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.version)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.config_version)
                // content goes through the BYTES adapter even when it is empty, since it is never
                // null.
                ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.content)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): UpdateConfigItem {
                var code: String? = null
                var type: Int? = null
                var version: Int? = null
                var configVersion: Int? = null
                var content: ByteString = ByteString.EMPTY
                // forEachTag loops over every field and returns the raw bytes of those passed to
                // readUnknownField. A tag that appears twice keeps its last value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> code = ProtoAdapter.STRING.decode(reader)
                        2 -> type = ProtoAdapter.INT32.decode(reader)
                        3 -> version = ProtoAdapter.INT32.decode(reader)
                        4 -> configVersion = ProtoAdapter.INT32.decode(reader)
                        // Stays EMPTY when the reply carries no tag 5.
                        5 -> content = ProtoAdapter.BYTES.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return UpdateConfigItem(code, type, version, configVersion, content, unknownFields)
            }

            // Rebuilds the item from its five fields without the unknown ones, so those are
            // dropped; content is kept in full.
            override fun redact(value: UpdateConfigItem): UpdateConfigItem =
                UpdateConfigItem(value.config_code, value.type, value.version, value.config_version, value.content)
        }
    }
}
