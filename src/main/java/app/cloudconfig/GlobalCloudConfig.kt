/*
 * Caches the global remote configuration: the app config, flexible config, report hosts and
 * per-event rule and blacklist lookups. Assigning appConfig first clamps its upload, hash and
 * balance fields into the ConfigLimits ranges. The rule and blacklist maps are built as new maps
 * keyed by "eventType_eventId" and swapped in whole. updateAreaHosts derives bizHost and techHost
 * from tagged host entries.
 */
package app.cloudconfig

import com.heytap.nearx.tangramconfig.AreaHostEntity
import com.oplus.nearx.track.internal.common.Constants
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigFlexibleEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.getLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 全局策略配置，如AppConfig 则缓存这里
 */
class GlobalCloudConfig {
    // app 配置
    var appConfig: AppConfigEntity = AppConfigEntity()
        set(value) {
            // The entity passed in is changed in place before it is stored, so the caller's own
            // object ends up clamped too.
            clampToLimits(value)
            field = value
        }
    var appConfigFlexible: AppConfigFlexibleEntity = AppConfigFlexibleEntity()

    var bizHost: String = ""

    var techHost: String = ""

    var areaHosts: List<AreaHostEntity> = emptyList()
        private set

    var eventRuleMap: Map<String, EventRuleEntity> = emptyMap()
        private set

    var eventBlackMap: Map<String, EventBlackEntity> = emptyMap()
        private set

    /**
     * Each field is lowered to its maximum first and then raised to its minimum, so if a maximum
     * were below its minimum the minimum would win. For example, an uploadIntervalCount above
     * maxUploadIntervalCount() becomes exactly that maximum. hashTimeFrom and hashTimeUntil share
     * the same bounds and are not ordered against each other.
     */
    private fun clampToLimits(value: AppConfigEntity): AppConfigEntity {
        val c = Constants.ConfigLimits
        value.run {
            if (uploadIntervalCount > c.maxUploadIntervalCount()) {
                uploadIntervalCount = c.maxUploadIntervalCount()
            }
            if (uploadIntervalCount < c.minUploadIntervalCount()) {
                uploadIntervalCount = c.minUploadIntervalCount()
            }
            if (uploadIntervalTime > c.maxUploadIntervalTime()) {
                uploadIntervalTime = c.maxUploadIntervalTime()
            }
            if (uploadIntervalTime < c.minUploadIntervalTime()) {
                uploadIntervalTime = c.minUploadIntervalTime()
            }
            if (hashTimeFrom > c.maxHashTime()) {
                hashTimeFrom = c.maxHashTime()
            }
            if (hashTimeFrom < c.minHashTime()) {
                hashTimeFrom = c.minHashTime()
            }
            if (hashTimeUntil > c.maxHashTime()) {
                hashTimeUntil = c.maxHashTime()
            }
            if (hashTimeUntil < c.minHashTime()) {
                hashTimeUntil = c.minHashTime()
            }
            if (hashUploadIntervalCount > c.maxHashUploadIntervalCount()) {
                hashUploadIntervalCount = c.maxHashUploadIntervalCount()
            }
            if (hashUploadIntervalCount < c.minHashUploadIntervalCount()) {
                hashUploadIntervalCount = c.minHashUploadIntervalCount()
            }
            if (balanceIntervalTime > c.maxBalanceIntervalTime()) {
                balanceIntervalTime = c.maxBalanceIntervalTime()
            }
            if (balanceIntervalTime < c.minBalanceIntervalTime()) {
                balanceIntervalTime = c.minBalanceIntervalTime()
            }
            if (balanceFlushIntervalTime > c.maxBalanceFlushIntervalTime()) {
                balanceFlushIntervalTime = c.maxBalanceFlushIntervalTime()
            }
            if (balanceFlushIntervalTime < c.minBalanceFlushIntervalTime()) {
                balanceFlushIntervalTime = c.minBalanceFlushIntervalTime()
            }
        }
        return value
    }

    fun setEventBlackList(
        blackEventList: List<EventBlackEntity>
    ) {
        // An empty list returns early and keeps the previous map, so this method cannot clear the
        // blacklist.
        if (blackEventList.isEmpty()) return
        val blackListMap = ConcurrentHashMap<String, EventBlackEntity>()
        blackEventList.forEach { entity ->
            val key = "${entity.eventType}_${entity.eventId}"
            blackListMap[key] = entity
        }
        eventBlackMap = blackListMap
    }

    fun setEventRuleList(eventRuleList: List<EventRuleEntity>) {
        // As with the blacklist, empty input keeps the old rules, and the map is filled completely
        // before it is assigned, so readers never see a half-built map.
        if (eventRuleList.isEmpty()) return
        val eventMap = ConcurrentHashMap<String, EventRuleEntity>()
        eventRuleList.forEach { entity ->
            val key = "${entity.eventType}_${entity.eventId}"
            eventMap[key] = entity
        }
        eventRuleMap = eventMap
    }

    fun updateAreaHosts(value: List<AreaHostEntity>) {
        value.forEach {
            // Tags are compared exactly, so a lower-case "biz" falls to the else branch. When
            // several entries share a tag, the last host wins, and a tag missing from the list
            // leaves its previous host unchanged.
            when (it.tag) {
                BIZ_TAG -> {
                    bizHost = it.host
                }

                TECH_TAG -> {
                    techHost = it.host
                }

                else -> {
                    getLogger().d(TAG, msg = "globalDomain tag not in [BIZ,TECH]")
                }
            }
        }
        // The list is stored as given, even when it is empty or none of its entries had a known
        // tag.
        this.areaHosts = value
    }

    companion object {
        private const val TAG = "AppGlobalCloudConfig"
        private const val BIZ_TAG = "BIZ"
        private const val TECH_TAG = "TECH"
    }
}
