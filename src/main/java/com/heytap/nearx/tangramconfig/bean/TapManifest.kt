/*
 * Wire protobuf message for a plugin config's manifest, with a hand-written ProtoAdapter that
 * sizes, writes and reads tags 1 to 6 in order. Every field is nullable, and a null field is left
 * off the wire. Tags the adapter does not know are kept as unknownFields on decode and written
 * back unchanged on encode, so a round trip keeps them. Null entries in the plugin list are
 * dropped when encoding.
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
 * The "TapManifest" file of a plugin config: the artifact, its version and its plugins. A query
 * answers with success set, or with success false and a code telling why the plugins are missing.
 */
class TapManifest(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val artifactId: String? = null,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val artifactVersion: Int? = null,
    @field:WireField(tag = 3, adapter = "com.heytap.nearx.tangramconfig.bean.PluginInfo#ADAPTER", label = WireField.Label.REPEATED)
    val pluginList: List<PluginInfo?> = emptyList(),
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val extInfo: String? = null,
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    val success: Boolean? = null,
    @field:WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val code: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<TapManifest, Nothing>(ADAPTER, unknownFields) {

    /**
     * Wire's builder is typed Nothing here, so asking for one throws; use copy instead.
     */
    @Deprecated(message = "Shouldn't be used in Kotlin", level = DeprecationLevel.HIDDEN)
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Builds a changed instance and carries over the unknown fields, which the constructor would
     * otherwise set to empty.
     */
    fun copy(
        artifactId: String? = this.artifactId,
        artifactVersion: Int? = this.artifactVersion,
        pluginList: List<PluginInfo?> = this.pluginList,
        extInfo: String? = this.extInfo,
        success: Boolean? = this.success,
        code: Int? = this.code
    ): TapManifest = TapManifest(artifactId, artifactVersion, pluginList, extInfo, success, code, unknownFields)

    override fun toString(): String =
        "TapManifest{artifactId=$artifactId, artifactVersion=$artifactVersion, pluginList=$pluginList, " +
                "extInfo=$extInfo, success=$success, code=$code}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TapManifest> = object : ProtoAdapter<TapManifest>(
            FieldEncoding.LENGTH_DELIMITED,
            TapManifest::class.java
        ) {
            // This must add up to exactly what encode writes. Each term sizes one field with its
            // tag, a null field counts as zero, and the raw unknown bytes are added. Example: with
            // only artifactVersion = 3 set, the size is 1 tag byte plus 1 varint byte, which is 2.
            override fun encodedSize(value: TapManifest): Int =
                ProtoAdapter.STRING.encodedSizeWithTag(1, value.artifactId) +
                        ProtoAdapter.INT32.encodedSizeWithTag(2, value.artifactVersion) +
                        PluginInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.pluginList.filterNotNull()) +
                        ProtoAdapter.STRING.encodedSizeWithTag(4, value.extInfo) +
                        ProtoAdapter.BOOL.encodedSizeWithTag(5, value.success) +
                        ProtoAdapter.INT32.encodedSizeWithTag(6, value.code) +
                        value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: TapManifest) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.artifactId)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.artifactVersion)
                // Null entries are filtered here and in encodedSize alike, so the two stay equal.
                // Each plugin becomes its own tag-3 record.
                PluginInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.pluginList.filterNotNull())
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.extInfo)
                ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.success)
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.code)
                // Unknown fields go last, after the known tags.
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): TapManifest {
                var artifactId: String? = null
                var artifactVersion: Int? = null
                val plugins = ArrayList<PluginInfo?>()
                var extInfo: String? = null
                var success: Boolean? = null
                var code: Int? = null
                // forEachTag reads every field and returns the bytes of those passed to
                // readUnknownField. A scalar tag seen twice keeps its last value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> artifactId = ProtoAdapter.STRING.decode(reader)
                        2 -> artifactVersion = ProtoAdapter.INT32.decode(reader)
                        // Tag 3 repeats: each occurrence appends one plugin, in wire order.
                        3 -> plugins.add(PluginInfo.ADAPTER.decode(reader))
                        4 -> extInfo = ProtoAdapter.STRING.decode(reader)
                        5 -> success = ProtoAdapter.BOOL.decode(reader)
                        6 -> code = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return TapManifest(artifactId, artifactVersion, plugins, extInfo, success, code, unknownFields)
            }

            // Returns a copy with every field and the unknown fields as they are, so nothing is
            // removed.
            override fun redact(value: TapManifest): TapManifest = value.copy()
        }
    }
}
