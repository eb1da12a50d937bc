/*
 * Wire protobuf message for a config update check response. It holds an optional error code, a
 * repeated list of UpdateConfigItem, and an optional product id and product max version. The
 * companion ADAPTER writes fields in tag order 1 to 4, reads them back in any order, and keeps
 * tags it does not know as raw bytes in unknownFields, which are written back on encode. Instances
 * are immutable, and changed copies are made with copy().
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireField
import com.squareup.wire.internal.redactElements
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

class CheckUpdateConfigResponse(
    @field:WireField(
        tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val error_code: Int? = null,
    @field:WireField(
        tag = 2, adapter = "com.oplus.nearx.cloudconfig.bean.UpdateConfigItem#ADAPTER", label = WireField.Label.REPEATED
    )
    val item_list: List<UpdateConfigItem> = emptyList(),
    @field:WireField(
        tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val product_id: String? = null,
    @field:WireField(
        tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val product_max_version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigResponse, Nothing>(ADAPTER, unknownFields) {

    /**
     * The builder is hidden from Kotlin and throws if reached. Kotlin code builds variants with
     * copy() instead.
     */
    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigResponse) return false
        // Two messages are equal only if their raw unknown field bytes also match.
        return unknownFields == other.unknownFields && error_code == other.error_code && item_list == other.item_list && product_id == other.product_id && product_max_version == other.product_max_version
    }

    override fun hashCode(): Int {
        // The hashCode field on Message caches the result, and 0 means it has not been computed
        // yet.
        var result = hashCode
        if (result == 0) {
            // Each field is folded in with a factor of 37. For example, error_code=1 with an empty
            // list and null strings gives 1, then 1*37+1=38 (an empty list hashes to 1), then
            // 1406, then 52022.
            result = result * 37 + (error_code?.hashCode() ?: 0)
            result = result * 37 + item_list.hashCode()
            result = result * 37 + (product_id?.hashCode() ?: 0)
            result = result * 37 + (product_max_version?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Null fields and an empty list are left out. For example, a message with only
        // error_code=5 prints as "CheckUpdateConfigResponse{error_code=5}".
        if (error_code != null) result += "error_code=$error_code"
        if (item_list.isNotEmpty()) result += "item_list=$item_list"
        if (product_id != null) result += "product_id=$product_id"
        if (product_max_version != null) result += "product_max_version=$product_max_version"
        return result.joinToString(prefix = "CheckUpdateConfigResponse{", separator = ", ", postfix = "}")
    }

    /**
     * Each parameter defaults to this instance's value, so callers pass only the fields they want
     * to change.
     */
    fun copy(
        error_code: Int? = this.error_code,
        item_list: List<UpdateConfigItem> = this.item_list,
        product_id: String? = this.product_id,
        product_max_version: Int? = this.product_max_version,
        unknownFields: ByteString = this.unknownFields
    ): CheckUpdateConfigResponse =
        CheckUpdateConfigResponse(error_code, item_list, product_id, product_max_version, unknownFields)

    companion object {
        // JvmField exposes ADAPTER as a plain static field. Java callers and adapter strings of
        // the "Class#ADAPTER" form, like those in the WireField annotations, refer to it this way.
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigResponse> = object : ProtoAdapter<CheckUpdateConfigResponse>(
            FieldEncoding.LENGTH_DELIMITED,
            CheckUpdateConfigResponse.javaClass
        ) {
            // Must match encode byte for byte. Each tagged field adds its size, null fields add
            // nothing, and the unknown field bytes are counted as-is.
            override fun encodedSize(value: CheckUpdateConfigResponse): Int {
                var result = 0
                result += ProtoAdapter.INT32.encodedSizeWithTag(1, value.error_code)
                result += UpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item_list)
                result += ProtoAdapter.STRING.encodedSizeWithTag(3, value.product_id)
                result += ProtoAdapter.INT32.encodedSizeWithTag(4, value.product_max_version)
                result += value.unknownFields.size
                return result
            }

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigResponse) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.error_code)
                UpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item_list)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.product_id)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.product_max_version)
                // Unknown fields are written last and unchanged, so fields from a newer schema
                // survive a decode and re-encode.
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigResponse {
                var error_code: Int? = null
                val item_list = mutableListOf<UpdateConfigItem>()
                var product_id: String? = null
                var product_max_version: Int? = null
                // forEachTag returns the bytes collected by readUnknownField for tags not handled
                // below.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If a singular tag appears more than once, the last value read wins.
                        1 -> error_code = ProtoAdapter.INT32.decode(reader)
                        // Each occurrence of tag 2 appends one decoded item, so the list keeps
                        // wire order.
                        2 -> item_list.add(UpdateConfigItem.ADAPTER.decode(reader))
                        3 -> product_id = ProtoAdapter.STRING.decode(reader)
                        4 -> product_max_version = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CheckUpdateConfigResponse(error_code, item_list, product_id, product_max_version, unknownFields)
            }

            // The redacted copy drops unknown fields and passes each item through
            // UpdateConfigItem's own redaction. Scalar fields are kept as they are.
            override fun redact(value: CheckUpdateConfigResponse): CheckUpdateConfigResponse = value.copy(
                item_list = value.item_list.redactElements(UpdateConfigItem.ADAPTER),
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
