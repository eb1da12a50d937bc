/*
 * Sets the level of tracked events from cloud-configured rules keyed by "eventType_eventId". The
 * constructor registers the service and subscribes to the config query persistently, so the cached
 * map is refreshed whenever the query emits. filterEvent uses that cache if it is already set;
 * otherwise it makes a one-shot request, stores any non-empty result, and then completes the
 * TimeoutObserver with the same list it received. Query results are delivered on the io scheduler.
 */
package com.heytap.nearx.track.internal.cloudctrl

import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.track.internal.cloudctrl.dao.EventRuleConfig
import com.heytap.nearx.track.internal.common.TimeoutObserver
import com.heytap.nearx.track.internal.extension.logger
import com.heytap.nearx.track.internal.extension.printLog
import com.heytap.nearx.track.internal.record.TrackBean

import cloudservice.EventConfigService

class EventRuleService(moduleId: Long) : ModuleService("compass_$moduleId", moduleId) {

    /**
     * Always empty; it is the argument passed to every config query.
     */
    private val eventConfigs: List<EventRuleConfig> = emptyList()

    private val tag = "EventRuleService[compass_$moduleId]"

    /**
     * Null until the first query result arrives; afterwards it is replaced by each later emission
     * of the persistent subscription.
     */
    private var configMap: Map<String, EventRuleConfig>? = null

    init {
        ModuleService.register(this)
        //主动请求一次,尽可能快的初始化configMap
        requestEventConfig(false, { configMap = it })
    }

    /**
     * requestEventConfig success
     *
     * @param callback success callback
     */
    private fun dispatchConfigs(eventConfigList: List<EventRuleConfig>,
                                isSubscribeOnce: Boolean,
                                callback: (Map<String, EventRuleConfig>) -> Unit
    ) {
        logger.d(tag, "isSubscribeOnce=[$isSubscribeOnce], requestEventConfig result=[$eventConfigList]")

        // For example, type "view" and id "42" give the key "view_42"; when two rules share a key,
        // the later one in the list wins.
        val configMap = eventConfigList.associateBy { "${it.eventType}_${it.eventId}" }
        callback(configMap)
    }

    private fun filterEventInternal(trackBeanList: MutableList<TrackBean>?,
                                    filterMap: Map<String, EventRuleConfig>) {
        // A null list is left alone. Locking on the list keeps other code that synchronizes on the
        // same list from changing it during the pass.
        trackBeanList?.let { list ->
            synchronized(list) {
                list.forEach { bean ->
                    filterMap["${bean.eventType}_${bean.eventId}"]?.let {
                        bean.eventLevel = EventLevel.fromValue(it.eventLevel)
                        ("$tag===>filterEventInternal--->moduleId=[$moduleId], " +
                                "eventType=[${bean.eventType}], eventId=[${bean.eventId}]," +
                                "eventLevel=[${bean.eventLevel}]").printLog("DataFilterList")
                    }
                }
            }
        }
    }

    private fun getConfigService(): EventConfigService? {
        return getService(EventConfigService::class.java)
    }

    /**
     * @param isSubscribeOnce true代表一次性的订阅
     */
    private fun requestEventConfig(isSubscribeOnce: Boolean = true,
                                   callback: (Map<String, EventRuleConfig>) -> Unit
    ) {
        // When no config service is returned, obs is null and neither branch subscribes, so the
        // callback is never called.
        val obs = getConfigService()?.query(eventConfigs)?.observeOn(Scheduler.io())
        // 这里直接订阅观察者
        if (isSubscribeOnce){
            obs?.subscribeOnce { dispatchConfigs(it, isSubscribeOnce, callback)}
        }else{
            obs?.subscribe { dispatchConfigs(it, isSubscribeOnce, callback) }
        }
    }

    /**
     * filter event hook
     */
    fun filterEvent(observer: TimeoutObserver<MutableList<TrackBean>?>) {
        prepare()
        logger.d(tag, "filter event rule start")
        val trackBeanList = observer.data
        // filterEventInternal returns Unit, which is non-null, so once configMap is set the
        // observer is completed here. The Elvis branch runs only while configMap is still null.
        configMap?.let { filterEventInternal(trackBeanList,it) }?.also { observer.complete(trackBeanList) } ?: requestEventConfig(true) {
            // An empty result is not cached, so the next call requests the config again.
            if (it.isNotEmpty()) configMap=it
            filterEventInternal(trackBeanList, it)
            observer.complete(trackBeanList)
        }
    }

}
