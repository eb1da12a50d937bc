/*
 * Defines a Wire protobuf message carrying a repeated list of config items, an optional product
 * id, an optional system condition and a string-to-string map of custom parameters, plus its
 * companion adapter. The adapter's decode walks tags and collects fields into locals before
 * building the message. encode writes tags 1 to 4 in order and then the preserved unknown bytes,
 * and encodedSize adds up the same parts so both stay in step. copy, equals, hashCode and toString
 * give value semantics, and hashCode caches its result in the inherited field.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import com.squareup.wire.internal.redactElements
import okio.ByteString

/**
 * custom_params has no default value, so every caller, including decode and copy, must pass a map
 * explicitly.
 */
@Suppress("NAME_SHADOWING")
class CheckUpdateConfigRequest(@field:WireField(
        tag = 1,
        adapter = "com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem#ADAPTER",
        label = WireField.Label.REPEATED)
                               val item_list: List<CheckUpdateConfigItem> = emptyList(),
                               @field:WireField(tag = 2,
                                                adapter = "com.squareup.wire.ProtoAdapter#STRING")
                               val product_id: String? = null,
                               @field:WireField(tag = 3,
                                                adapter = "com.oplus.nearx.cloudconfig.bean.SystemCondition#ADAPTER")
                               val system_condition: SystemCondition? = null,
                               @field:WireField(tag = 4,
                                                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                                                keyAdapter = "com.squareup.wire.ProtoAdapter#STRING")
                               val custom_params: Map<String, String>,
                               unknownFields: ByteString = ByteString.EMPTY) : Message<CheckUpdateConfigRequest, Nothing>(ADAPTER, unknownFields) {


    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigRequest> = object : ProtoAdapter<CheckUpdateConfigRequest>(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigRequest.javaClass) {

            // Each tag-4 occurrence on the wire is one key/value entry, so decode merges the
            // results with putAll, and a repeated key keeps the value read last.
            private val customParamsAdapter: ProtoAdapter<Map<String, String>> = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)

            // Nested items and the system condition are redacted through their own adapters and
            // unknown bytes are dropped, while product_id and custom_params are copied through
            // unchanged.
            override fun redact(value: CheckUpdateConfigRequest): CheckUpdateConfigRequest =
                    value.copy(
                            item_list = value.item_list.redactElements(
                                                                            CheckUpdateConfigItem.ADAPTER),
                            system_condition = value.system_condition?.let(SystemCondition.ADAPTER::redact),
                            unknownFields = ByteString.EMPTY)

            override fun decode(reader: ProtoReader): CheckUpdateConfigRequest {
                val item_list = mutableListOf<CheckUpdateConfigItem>()
                var product_id: String? = null
                var system_condition: SystemCondition? = null
                var custom_params = mutableMapOf<String, String>()

                // forEachTag reads fields until the message ends and returns the bytes of
                // unrecognized tags, which are stored as unknownFields so re-encoding keeps them.
                val unknownFields = reader.forEachTag {
                    when (it) {
                        // Each tag-1 occurrence appends one item, so the list keeps wire order.
                        1 -> item_list.add(CheckUpdateConfigItem.ADAPTER.decode(reader))
                        // A later tag-2 value replaces an earlier one; tag 3 likewise replaces
                        // rather than merging.
                        2 -> product_id = ProtoAdapter.STRING.decode(reader)
                        3 -> system_condition = SystemCondition.ADAPTER.decode(reader)
                        4 -> custom_params.putAll(customParamsAdapter.decode(reader))
                        else -> reader.readUnknownField(it)
                    }
                }

                return CheckUpdateConfigRequest(item_list = item_list,
                                                product_id = product_id,
                                                system_condition = system_condition,
                                                custom_params = custom_params,
                                                unknownFields = unknownFields)
            }

            override fun encode(writer: ProtoWriter,
                                value: CheckUpdateConfigRequest) {
                // For a null product_id or system_condition, an empty list or an empty map,
                // encodeWithTag writes nothing, so such fields are absent on the wire.
                CheckUpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.item_list)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.product_id)
                SystemCondition.ADAPTER.encodeWithTag(writer, 3, value.system_condition)
                customParamsAdapter.encodeWithTag(writer, 4, value.custom_params)
                writer.writeBytes(value.unknownFields)
            }

            // This must mirror encode field by field. For example, product_id "ab" adds 4 bytes:
            // one tag byte, one length byte and two characters.
            override fun encodedSize(value: CheckUpdateConfigRequest): Int =
                    CheckUpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.item_list) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.product_id) +
                    SystemCondition.ADAPTER.encodedSizeWithTag(3, value.system_condition) +
                    customParamsAdapter.encodedSizeWithTag(4, value.custom_params) +
                    value.unknownFields.size
        }
    }

    /**
     * Any argument left out keeps the current value, which is how redact builds its result.
     */
    fun copy(item_list: List<CheckUpdateConfigItem> = this.item_list,
             product_id: String? = this.product_id,
             system_condition: SystemCondition? = this.system_condition,
             custom_params: Map<String, String> = this.custom_params,
             unknownFields: ByteString = this.unknownFields): CheckUpdateConfigRequest =
            CheckUpdateConfigRequest(item_list = item_list,
                                     product_id = product_id,
                                     system_condition = system_condition,
                                     custom_params = custom_params,
                                     unknownFields = unknownFields)

    @Suppress("OVERRIDE_DEPRECATION")
    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            // unknownFields also take part in the comparison, so two messages that differ only in
            // unrecognized bytes are not equal.
            other !is CheckUpdateConfigRequest -> false
            else -> unknownFields == other.unknownFields &&
                    item_list == other.item_list &&
                    product_id == other.product_id &&
                    system_condition == other.system_condition &&
                    custom_params == other.custom_params
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun hashCode(): Int {
        // Zero marks "not yet computed", so a hash that really is 0 is recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = item_list.hashCode()
            result = result * 37 + (product_id?.hashCode() ?: 0)
            result = result * 37 + (system_condition?.hashCode() ?: 0)
            result = result * 37 + (custom_params.hashCode())
            hashCode = result
        }
        return result
    }

    @Suppress("OVERRIDE_DEPRECATION")
    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Empty collections and null fields are left out. With only product_id "p" set, the output is
     * "CheckUpdateConfigRequest{product_id=p}".
     */
    override fun toString(): String =
            "CheckUpdateConfigRequest{" + mutableListOf<String>().apply {
                if (item_list.isNotEmpty()) {
                    add("item_list=" + item_list)
                }
                if (product_id != null) {
                    add("product_id=" + product_id)
                }
                if (system_condition != null) {
                    add("system_condition=" + system_condition)
                }
                if (custom_params.isNotEmpty()) {
                    add("custom_params=$custom_params")
                }
            }.joinToString(", ") + "}"


}
