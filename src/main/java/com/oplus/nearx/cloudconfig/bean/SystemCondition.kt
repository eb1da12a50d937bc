/*
 * Holds eleven optional device and app attributes as a Wire protobuf message, with tags 1 to 11,
 * and carries any unrecognized tags along as raw unknown-field bytes. The constructor hands the
 * companion ADAPTER to the Message base class, and that adapter does all sizing, encoding,
 * decoding and redaction. Decoding reads tags in whatever order they arrive and builds a new
 * read-only instance. Encoding writes the known fields in tag order and then the unknown bytes
 * unchanged. Because the properties cannot be changed, copy is the only way to get a modified
 * instance.
 */
package com.oplus.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Every field is nullable and defaults to null, so a tag missing from the wire and a field left
 * unset look the same, and no field is required; unknownFields defaults to empty bytes.
 */
class SystemCondition(
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1) val package_name: String? = null,
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2) val version_code: Int? = null,
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3) val build_number: String? = null,
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4) val channel_id: String? = null,
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5) val platform_brand: String? = null,
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6) val platform_os_version: String? = null,
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 7) val platform_android_version: Int? = null,
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8) val model: String? = null,
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9) val region_code: String? = null,
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 10) val adg_model: Int? = null,
        @field:WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 11) val preview: Int? = null,
        unknownFields: ByteString = ByteString.EMPTY) : Message<SystemCondition, Nothing>(ADAPTER, unknownFields) {

    /**
     * Unknown fields count here, so two messages with the same eleven values but different unknown
     * bytes are unequal, yet they still share a hash code; equal messages always hash alike, so
     * the contract holds.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SystemCondition) return false
        return unknownFields == other.unknownFields
                && package_name == other.package_name
                && version_code == other.version_code
                && build_number == other.build_number
                && channel_id == other.channel_id
                && platform_brand == other.platform_brand
                && platform_os_version == other.platform_os_version
                && platform_android_version == other.platform_android_version
                && model == other.model
                && region_code == other.region_code
                && adg_model == other.adg_model
                && preview == other.preview
    }

    // Cached in the inherited field; unknown fields are not part of the hash.
    override fun hashCode(): Int {
        // Zero marks the hash as not yet computed, so a message whose hash really works out to 0
        // is recomputed on every call, giving the same value each time.
        var result = super.hashCode
        if (result == 0) {
            result = package_name?.hashCode() ?: 0
            // Each step multiplies the running value by 37 and adds the next field's hash, or 0
            // for null, with Int overflow wrapping silently; field order therefore matters, and
            // swapping two non-null fields usually changes the result.
            result = result * 37 + (version_code?.hashCode() ?: 0)
            result = result * 37 + (build_number?.hashCode() ?: 0)
            result = result * 37 + (channel_id?.hashCode() ?: 0)
            result = result * 37 + (platform_brand?.hashCode() ?: 0)
            result = result * 37 + (platform_os_version?.hashCode() ?: 0)
            result = result * 37 + (platform_android_version?.hashCode() ?: 0)
            result = result * 37 + (model?.hashCode() ?: 0)
            result = result * 37 + (region_code?.hashCode() ?: 0)
            result = result * 37 + (adg_model?.hashCode() ?: 0)
            result = result * 37 + (preview?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Null fields are left out entirely, so a message with only model = "X" and preview = 1 prints
     * as SystemCondition{model=X, preview=1}; unknown fields are never printed.
     */
    override fun toString() = mutableListOf<String>().apply {
        if (package_name != null) add("package_name=$package_name")
        if (version_code != null) add("version_code=$version_code")
        if (build_number != null) add("build_number=$build_number")
        if (channel_id != null) add("channel_id=$channel_id")
        if (platform_brand != null) add("platform_brand=$platform_brand")
        if (platform_os_version != null) add("platform_os_version=$platform_os_version")
        if (platform_android_version != null) add("platform_android_version=$platform_android_version")
        if (model != null) add("model=$model")
        if (region_code != null) add("region_code=$region_code")
        if (adg_model != null) add("adg_model=$adg_model")
        if (preview != null) add("preview=$preview")
    }.joinToString(prefix = "SystemCondition{", separator = ", ", postfix = "}")

    /**
     * The builder type parameter is Nothing, so no builder exists; this override is hidden from
     * Kotlin callers and throws if reached, and copy takes its place.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Each parameter defaults to the current value, so copy(preview = 1) keeps the other ten
     * fields and the unknown bytes and changes only preview.
     */
    fun copy(
            package_name: String? = this.package_name,
            version_code: Int? = this.version_code,
            build_number: String? = this.build_number,
            channel_id: String? = this.channel_id,
            platform_brand: String? = this.platform_brand,
            platform_os_version: String? = this.platform_os_version,
            platform_android_version: Int? = this.platform_android_version,
            model: String? = this.model,
            region_code: String? = this.region_code,
            adg_model: Int? = this.adg_model,
            preview: Int? = this.preview,
            unknownFields: ByteString = this.unknownFields): SystemCondition =
            SystemCondition(package_name, version_code, build_number, channel_id, platform_brand, platform_os_version, platform_android_version, model, region_code, adg_model, preview, unknownFields)

    companion object {
        // Exposed as a plain static field so Java code can reach it as SystemCondition.ADAPTER;
        // LENGTH_DELIMITED is the wire type this message takes when it is embedded inside another
        // message.
        @JvmField
        val ADAPTER: ProtoAdapter<SystemCondition> = object : ProtoAdapter<SystemCondition>(FieldEncoding.LENGTH_DELIMITED, javaClass) {
            // The total must equal the exact byte count that encode produces. Each term covers a
            // tag plus its value, and a null field contributes 0 because Wire skips null values.
            // The unknown bytes are added last, matching encode's final write, so a field added
            // here must also be added to encode, decode, equals, hashCode and toString.
            override fun encodedSize(value: SystemCondition) = ProtoAdapter.STRING.encodedSizeWithTag(1, value.package_name) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.version_code) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.build_number) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.channel_id) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.platform_brand) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.platform_os_version) + ProtoAdapter.INT32.encodedSizeWithTag(7, value.platform_android_version) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.model) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.region_code) + ProtoAdapter.INT32.encodedSizeWithTag(10, value.adg_model) + ProtoAdapter.INT32.encodedSizeWithTag(11, value.preview) + value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: SystemCondition) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.package_name)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version_code)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.build_number)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.channel_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.platform_brand)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.platform_os_version)
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.platform_android_version)
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.model)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.region_code)
                ProtoAdapter.INT32.encodeWithTag(writer, 10, value.adg_model)
                ProtoAdapter.INT32.encodeWithTag(writer, 11, value.preview)
                // Writing the kept unknown bytes after the known fields means a message decoded
                // and then re-encoded still carries the tags this class did not recognize.
                writer.writeBytes(value.unknownFields)
            }

            // Every local starts as null, so a tag absent from the input stays null in the result;
            // if a tag appears more than once, each assignment overwrites the last and the final
            // occurrence wins.
            override fun decode(reader: ProtoReader): SystemCondition {
                var package_name: String? = null
                var version_code: Int? = null
                var build_number: String? = null
                var channel_id: String? = null
                var platform_brand: String? = null
                var platform_os_version: String? = null
                var platform_android_version: Int? = null
                var model: String? = null
                var region_code: String? = null
                var adg_model: Int? = null
                var preview: Int? = null
                // Known tags fill the fields above; any other tag is kept as an unknown field.
                val unknownFields = reader.forEachTag {
                    when {
                        it == 1 -> package_name = ProtoAdapter.STRING.decode(reader)
                        it == 2 -> version_code = ProtoAdapter.INT32.decode(reader)
                        it == 3 -> build_number = ProtoAdapter.STRING.decode(reader)
                        it == 4 -> channel_id = ProtoAdapter.STRING.decode(reader)
                        it == 5 -> platform_brand = ProtoAdapter.STRING.decode(reader)
                        it == 6 -> platform_os_version = ProtoAdapter.STRING.decode(reader)
                        it == 7 -> platform_android_version = ProtoAdapter.INT32.decode(reader)
                        it == 8 -> model = ProtoAdapter.STRING.decode(reader)
                        it == 9 -> region_code = ProtoAdapter.STRING.decode(reader)
                        it == 10 -> adg_model = ProtoAdapter.INT32.decode(reader)
                        it == 11 -> preview = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(it)
                    }
                }
                // The unknown-field bytes returned by forEachTag are passed through so that encode
                // can write them back out later.
                return SystemCondition(package_name, version_code, build_number, channel_id, platform_brand, platform_os_version, platform_android_version, model, region_code, adg_model, preview, unknownFields)
            }

            // Redaction only strips the unknown bytes; all eleven known fields survive because
            // none of them is annotated as redacted.
            override fun redact(value: SystemCondition) = value.copy(unknownFields = ByteString.EMPTY)
        }
    }
}
