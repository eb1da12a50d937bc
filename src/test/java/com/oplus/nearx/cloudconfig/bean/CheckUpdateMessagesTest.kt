/*
 * Round-trips the check-update request and response, and the plugin info, through their protobuf
 * adapters. It checks equality after decode, checks that the predicted encoded size matches the
 * bytes, and checks that unknown fields survive decode and encode and are removed by redact.
 */
package com.oplus.nearx.cloudconfig.bean

import okio.ByteString
import okio.ByteString.Companion.decodeHex
import org.junit.Assert.assertEquals
import org.junit.Test

class CheckUpdateMessagesTest {

    @Test
    fun requestAndResponseSurviveEncodingWithTheirUnknownFields() {
        // The null version is expected to be left out on encode and to come back as null, as the
        // equality after decode requires.
        val request = CheckUpdateConfigRequest(
            listOf(CheckUpdateConfigItem("kv", 3), CheckUpdateConfigItem("file", null)), "p1",
            SystemCondition(package_name = "app", version_code = 12, region_code = "CN", preview = 0),
            mapOf("a" to "1", "b" to "2")
        )
        val bytes = CheckUpdateConfigRequest.ADAPTER.encode(request)
        // encodedSize is computed apart from encode, so this catches the two disagreeing.
        assertEquals(CheckUpdateConfigRequest.ADAPTER.encodedSize(request), bytes.size)
        assertEquals(request, CheckUpdateConfigRequest.ADAPTER.decode(bytes))

        val response = CheckUpdateConfigResponse(0, listOf(UpdateConfigItem("kv", 1, 4, "configs/kv_4")), "p1", 9)
        // An unknown field (tag 15, varint 1) is kept through decode and encode, and dropped by redact.
        val withUnknown = CheckUpdateConfigResponse.ADAPTER.encode(response) + "7801".decodeHex().toByteArray()
        val decoded = CheckUpdateConfigResponse.ADAPTER.decode(withUnknown)
        assertEquals("kv", decoded.item_list.single().config_code)
        assertEquals(4, decoded.item_list.single().version)
        assertEquals(9, decoded.product_max_version)
        assertEquals("7801".decodeHex(), decoded.unknownFields)
        // ByteArray equality is by identity, so both sides are compared as lists; the bytes match
        // because the unknown field is written after the known ones, where it was appended.
        assertEquals(withUnknown.toList(), CheckUpdateConfigResponse.ADAPTER.encode(decoded).toList())
        assertEquals(ByteString.EMPTY, CheckUpdateConfigResponse.ADAPTER.redact(decoded).unknownFields)

        val plugin = PluginInfo("p", "md5", 12L, "/x")
        assertEquals(plugin, PluginInfo.ADAPTER.decode(PluginInfo.ADAPTER.encode(plugin)))
    }
}
