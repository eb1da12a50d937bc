/*
 * Holds a plugin's name, md5, size and path as a protobuf message for the Wire runtime, and
 * serializes it through the companion ADAPTER. encode writes tags 1 to 4 and then the
 * unknown-field bytes kept from decoding, so fields this class does not know survive a decode and
 * re-encode. decode fills fields by tag and leaves absent ones null. Equality covers all four
 * fields plus the unknown bytes.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireField
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import okio.ByteString

class PluginInfo(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val pluginName: String? = null,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val md5: String? = null,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    val size: Long? = null,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val path: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<PluginInfo, Nothing>(ADAPTER, unknownFields) {

  /**
   * Each argument defaults to the current value, so copy(md5 = x) changes only md5 and keeps the
   * retained unknown bytes.
   */
  fun copy(
    pluginName: String? = this.pluginName, md5: String? = this.md5,
    size: Long? = this.size, path: String? = this.path,
    unknownFields: ByteString = this.unknownFields
  ) = PluginInfo(pluginName, md5, size, path, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    return other is PluginInfo && unknownFields == other.unknownFields
        && pluginName == other.pluginName && md5 == other.md5 && size == other.size && path == other.path
  }

  override fun hashCode(): Int {
    // Cached in the inherited hashCode field; 0 means not computed yet.
    var result = hashCode
    if (result == 0) {
      var hash = 0
      // The hash skips unknownFields, yet equal objects still hash alike because equals checks
      // those fields and more. If all four fields are null the result is 0, so the cache stays
      // empty and the hash is recomputed on every call.
      result = hash * 37 + (pluginName?.hashCode() ?: 0)
      result = result * 37 + (md5?.hashCode() ?: 0)
      result = result * 37 + (size?.hashCode() ?: 0)
      result = result * 37 + (path?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val elements = mutableListOf<String>()
    // Null fields are skipped, so a message with only size = 10 prints PluginInfo{size=10}.
    if (pluginName != null) elements += "pluginName=$pluginName"
    if (md5 != null) elements += "md5=$md5"
    if (size != null) elements += "size=$size"
    if (path != null) elements += "path=$path"
    return elements.joinToString(prefix = "PluginInfo{", separator = ", ", postfix = "}")
  }

  /**
   * Builders are not used here; calling newBuilder from Java throws AssertionError.
   */
  @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
  override fun newBuilder(): Nothing = throw AssertionError()

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<PluginInfo> = object : ProtoAdapter<PluginInfo>(
      FieldEncoding.LENGTH_DELIMITED,
      javaClass
    ) {
      // encodedSizeWithTag gives 0 for a null value, so absent fields add nothing; this sum must
      // count exactly what encode writes.
      override fun encodedSize(value: PluginInfo): Int {
        val encodedSize = ProtoAdapter.STRING.encodedSizeWithTag(1, value.pluginName) +
            ProtoAdapter.STRING.encodedSizeWithTag(2, value.md5) +
            ProtoAdapter.UINT64.encodedSizeWithTag(3, value.size) +
            ProtoAdapter.STRING.encodedSizeWithTag(4, value.path)
        val unknownFields = value.unknownFields
        return encodedSize + unknownFields.size
      }

      override fun encode(writer: ProtoWriter, value: PluginInfo) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pluginName)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.md5)
        // UINT64 writes size as an unsigned varint, so a negative Long takes ten bytes.
        ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.size)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.path)
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): PluginInfo {
        var pluginName: String? = null
        var md5: String? = null
        var size: Long? = null
        var path: String? = null
        // forEachTag passes each tag number until the message ends and returns the bytes gathered
        // by readUnknownField; a repeated tag overwrites the earlier value, so the last one wins.
        val unknownFields = reader.forEachTag { value ->
          when (value) {
            1 -> pluginName = ProtoAdapter.STRING.decode(reader)
            2 -> md5 = ProtoAdapter.STRING.decode(reader)
            3 -> size = ProtoAdapter.UINT64.decode(reader)
            4 -> path = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(value)
          }
        }
        return PluginInfo(pluginName, md5, size, path, unknownFields = unknownFields)
      }

      // Redaction keeps every known field and strips only the retained unknown bytes.
      override fun redact(value: PluginInfo): PluginInfo =
          value.copy(unknownFields = ByteString.EMPTY)
    }
  }
}
