/*
 * Encodes and decodes the check-update request as a protobuf message with the Wire runtime. The
 * hand-written ADAPTER does the work. encodedSize sums each field's tagged size. encode writes
 * fields 1 to 4 in tag order and then the bytes of any fields it did not recognise. decode reads
 * tags in any order and keeps unknown ones, so a round trip preserves them. Both maps travel as
 * repeated map-entry records, through adapters built once in the companion.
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
 * Body of a check-update request: the product, its local version, the local version of each config
 * asked for, and the device's match conditions.
 */
class CheckUpdateRequest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val product_id: String? = null,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val product_version: Int? = null,
    @field:WireField(tag = 3, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val config_versions: Map<String, Int> = emptyMap(),
    @field:WireField(tag = 4, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val conditions: Map<String, String> = emptyMap(),
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateRequest, Nothing>(ADAPTER, unknownFields) {

    /**
     * The message has no builder: Java callers reaching newBuilder get an AssertionError, so it
     * must be built through the constructor.
     */
    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun toString(): String =
        "CheckUpdateRequest{product_id=$product_id, product_version=$product_version, " +
                "config_versions=$config_versions, conditions=$conditions}"

    companion object {
        /**
         * Shared by encodedSize, encode and decode, so all three use the same map entry format.
         */
        private val versionsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.INT32)
        private val conditionsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)

        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateRequest> = object : ProtoAdapter<CheckUpdateRequest>(
            FieldEncoding.LENGTH_DELIMITED,
            CheckUpdateRequest::class.java
        ) {
            // A null scalar adds no bytes, so an unset product_id or product_version is simply
            // left out; an empty map adds nothing either.
            override fun encodedSize(value: CheckUpdateRequest): Int =
                ProtoAdapter.STRING.encodedSizeWithTag(1, value.product_id) +
                        ProtoAdapter.INT32.encodedSizeWithTag(2, value.product_version) +
                        versionsAdapter.encodedSizeWithTag(3, value.config_versions) +
                        conditionsAdapter.encodedSizeWithTag(4, value.conditions) +
                        value.unknownFields.size

            // Must write exactly what encodedSize counts, because the enclosing length prefix is
            // taken from that size.
            override fun encode(writer: ProtoWriter, value: CheckUpdateRequest) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.product_id)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.product_version)
                versionsAdapter.encodeWithTag(writer, 3, value.config_versions)
                conditionsAdapter.encodeWithTag(writer, 4, value.conditions)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CheckUpdateRequest {
                var productId: String? = null
                var productVersion: Int? = null
                // Each map entry arrives as its own tag-3 or tag-4 record, and putAll merges them
                // in arrival order. For example, version entries a=1, b=2, a=3 decode to {a=3,
                // b=2}: the repeated key keeps its first position but takes the last value.
                val versions = LinkedHashMap<String, Int>()
                val conditions = LinkedHashMap<String, String>()
                // forEachTag collects the raw bytes of every tag passed to readUnknownField and
                // returns them here.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> productId = ProtoAdapter.STRING.decode(reader)
                        2 -> productVersion = ProtoAdapter.INT32.decode(reader)
                        3 -> versions.putAll(versionsAdapter.decode(reader))
                        4 -> conditions.putAll(conditionsAdapter.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CheckUpdateRequest(productId, productVersion, versions, conditions, unknownFields)
            }

            // No field is marked redacted, so redact copies the four fields and drops only the
            // unknown bytes.
            override fun redact(value: CheckUpdateRequest): CheckUpdateRequest =
                CheckUpdateRequest(value.product_id, value.product_version, value.config_versions, value.conditions)
        }
    }
}
