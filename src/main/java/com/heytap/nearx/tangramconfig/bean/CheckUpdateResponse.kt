/*
 * Encodes and decodes the check-update reply as a protobuf message through its hand-written Wire
 * ADAPTER. Field 3 is a repeated message: each record holds one UpdateConfigItem, decoded by that
 * class's own ADAPTER and appended in arrival order. Unknown tags are kept as raw bytes on decode
 * and written back after the known fields on encode.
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
 * Reply to a check-update request: the product's latest version and each config that has a newer
 * version than the one asked with.
 */
class CheckUpdateResponse(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val product_id: String? = null,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val product_max_version: Int? = null,
    @field:WireField(tag = 3, adapter = "com.heytap.nearx.tangramconfig.bean.UpdateConfigItem#ADAPTER", label = WireField.Label.REPEATED)
    val item_list: List<UpdateConfigItem> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateResponse, Nothing>(ADAPTER, unknownFields) {

    /**
     * The message has no builder: Java callers reaching newBuilder get an AssertionError, so it
     * must be built through the constructor.
     */
    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun toString(): String =
        "CheckUpdateResponse{product_id=$product_id, product_max_version=$product_max_version, item_list=$item_list}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateResponse> = object : ProtoAdapter<CheckUpdateResponse>(
            FieldEncoding.LENGTH_DELIMITED,
            CheckUpdateResponse::class.java
        ) {
            // asRepeated sizes each item as its own tag-3 record, so an empty item_list adds no
            // bytes; the sum must match what encode writes.
            override fun encodedSize(value: CheckUpdateResponse): Int =
                ProtoAdapter.STRING.encodedSizeWithTag(1, value.product_id) +
                        ProtoAdapter.INT32.encodedSizeWithTag(2, value.product_max_version) +
                        UpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(3, value.item_list) +
                        value.unknownFields.size

            // Fields go out in tag order, with the items of field 3 written one record each.
            override fun encode(writer: ProtoWriter, value: CheckUpdateResponse) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.product_id)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.product_max_version)
                UpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.item_list)
                writer.writeBytes(value.unknownFields)
            }

            // For example, records tagged 3, 1, 3 yield an item_list holding the two items in that
            // order, and product_id from the middle record. A repeated tag 1 or 2 keeps the last
            // value read.
            override fun decode(reader: ProtoReader): CheckUpdateResponse {
                var productId: String? = null
                var maxVersion: Int? = null
                val items = ArrayList<UpdateConfigItem>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> productId = ProtoAdapter.STRING.decode(reader)
                        2 -> maxVersion = ProtoAdapter.INT32.decode(reader)
                        3 -> items.add(UpdateConfigItem.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CheckUpdateResponse(productId, maxVersion, items, unknownFields)
            }

            // Rebuilds the reply without its unknown bytes; the items are passed on as they are,
            // not redacted one by one.
            override fun redact(value: CheckUpdateResponse): CheckUpdateResponse =
                CheckUpdateResponse(value.product_id, value.product_max_version, value.item_list)
        }
    }
}
