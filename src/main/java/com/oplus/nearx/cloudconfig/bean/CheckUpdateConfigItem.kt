/*
 * Wire protobuf message with an optional config code (tag 1, string), an optional version (tag 2,
 * int32) and any unknown fields. The companion ADAPTER handles sizing, encoding, decoding and
 * redaction, and new values are made through copy.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

class CheckUpdateConfigItem(
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    val config_code: String? = null,
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    val version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigItem, Nothing>(ADAPTER, unknownFields) {

    fun copy(
        config_code: String? = this.config_code,
        version: Int? = this.version,
        unknownFields: ByteString = this.unknownFields
    ): CheckUpdateConfigItem = CheckUpdateConfigItem(config_code, version, unknownFields)

    override fun equals(other: Any?): Boolean {
        if(other === this) return true
        if(other !is CheckUpdateConfigItem) return false
        // Unknown fields count toward equality, so items with the same code and version but
        // different extra bytes are not equal.
        return unknownFields == other.unknownFields
                && config_code == other.config_code
                && version == other.version
    }

    override fun hashCode(): Int {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. For a
        // null code and version 5, the result is 0*37+5 = 5.
        var result = hashCode
        if (result != 0) return result
        result = config_code?.hashCode() ?: 0
        result = result * 37 + (version?.hashCode() ?: 0)
        hashCode = result
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Null fields are left out, so an item with only version 3 prints as
        // CheckUpdateConfigItem{version=3}.
        if (config_code != null) result += """config_code=${config_code}"""
        if (version != null) result += """version=${version}"""
        return result.joinToString(
            prefix = "CheckUpdateConfigItem{", separator = ", ", postfix = "}"
        )
    }

    /**
     * This message has no builder, so calling this throws.
     */
    @Deprecated("Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    companion object {

        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigItem> = object :
            ProtoAdapter<CheckUpdateConfigItem>(FieldEncoding.LENGTH_DELIMITED,
                CheckUpdateConfigItem.Companion.javaClass) {
            override fun encodedSize(value: CheckUpdateConfigItem): Int  {
                // A null field adds nothing to the size, which matches encode writing no bytes for
                // it.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_code) +
                    ProtoAdapter.INT32.encodedSizeWithTag(2, value.version) +
                    value.unknownFields.size
            }

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigItem)   {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_code)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version)
                // Unknown fields are written after the known ones, so bytes this class does not
                // model survive a decode and encode round trip.
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigItem {
                var config_code: String? = null
                var version: Int? = null
                // A repeated tag overwrites the earlier value. Any other tag is kept in the
                // unknown fields that forEachTag returns.
                val unknownFields = reader.forEachTag { id ->
                    when (id) {
                        1 ->
                            config_code = ProtoAdapter.STRING.decode(reader)
                        2 ->
                            version = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(id)
                    }
                }
                return CheckUpdateConfigItem(
                    config_code = config_code,
                    version = version,
                    unknownFields = unknownFields
                )
            }

            // Redaction keeps both known fields and drops only the unknown bytes.
            override fun redact(value: CheckUpdateConfigItem): CheckUpdateConfigItem = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
