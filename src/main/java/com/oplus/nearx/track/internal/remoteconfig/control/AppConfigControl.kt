/*
 * Registers the track SDK's three configs with the cloud config controller and copies each fetched
 * version into the app's GlobalCloudConfig. The subscriptions are made once, when the control is
 * built, so the GlobalCloudConfig given to the constructor is the one that receives every update.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import app.cloudconfig.GlobalCloudConfig
import com.heytap.nearx.tangramconfig.anotation.Key
import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.heytap.nearx.tangramconfig.observable.Observable
import http.HttpRequest

/** The track SDK's cloud configs: upload policy, event rules and black list (product "track_config"). */
internal class AppConfigControl(region: String, private val globalConfig: GlobalCloudConfig) :
    BaseControl(HttpRequest.DEFAULT_TIMEOUT_MS, PRODUCT_ID, region) {

    /**
     * Only the first AppConfigEntity of a fetched list is kept, so an empty list leaves the
     * previous appConfig in place; the rule and black lists are passed on whole.
     */
    init {
        // Each fetched version of the configs is handed to the app's GlobalCloudConfig.
        configCtrl.create(AppConfigService::class.java).appConfig().subscribe { list -> list.firstOrNull()?.let { globalConfig.appConfig = it } }
        configCtrl.create(EventRuleService::class.java).eventRules().subscribe { globalConfig.setEventRuleList(it) }
        configCtrl.create(EventBlackService::class.java).eventBlackList().subscribe { globalConfig.setEventBlackList(it) }
    }

    /**
     * Each service interface and its method carry the same config id, one of the three that
     * getDefaultConfigs lists.
     */
    @Key(configId = APP_CONFIG)
    interface AppConfigService {
        @Key(configId = APP_CONFIG)
        fun appConfig(): Observable<List<AppConfigEntity>>
    }

    @Key(configId = EVENT_RULE)
    interface EventRuleService {
        @Key(configId = EVENT_RULE)
        fun eventRules(): Observable<List<EventRuleEntity>>
    }

    @Key(configId = EVENT_BLACK)
    interface EventBlackService {
        @Key(configId = EVENT_BLACK)
        fun eventBlackList(): Observable<List<EventBlackEntity>>
    }

    /**
     * The config ids and the service classes in getConfigClasses are given in the same order: app
     * config, event rules, black list.
     */
    override fun getDefaultConfigs(): List<String> = listOf(APP_CONFIG, EVENT_RULE, EVENT_BLACK)

    override fun getConfigParser(): ConfigParser = ConfigParser.DEFAULT

    override fun getConfigClasses(): List<Class<*>> =
        listOf(AppConfigService::class.java, EventRuleService::class.java, EventBlackService::class.java)

    /**
     * PRODUCT_ID is passed to BaseControl as the product; the other three ids key the services
     * above.
     */
    companion object {
        const val PRODUCT_ID = "track_config"
        const val APP_CONFIG = "track_app_config"
        const val EVENT_RULE = "track_event_rule"
        const val EVENT_BLACK = "track_event_black"
    }
}
