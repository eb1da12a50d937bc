/*
 * Looks up a cloud-configured whitelist entry for a view and operation pair keyed by
 * "viewId_operationId". It reports the matched event id, type and extend as an EventInfo through a
 * TimeoutObserver, or null when there is no entry. The constructor subscribes to the whitelist
 * query persistently to keep the cached map current. filter reads from that cache, or falls back
 * to a one-shot request while the cache is still unset.
 */
package com.heytap.nearx.track.internal.cloudctrl

import androidx.annotation.UiThread

import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.track.internal.cloudctrl.dao.WhiteListEntity
import com.heytap.nearx.track.internal.common.TimeoutObserver
import com.heytap.nearx.track.internal.extension.logger
import com.heytap.nearx.track.internal.utils.VisualEventUtil

import cloudservice.WhiteListService

class VisualWhiteEventRuleService(moduleId: Long) : ModuleService("compass_" + moduleId, moduleId) {
    /**
     * Null until the first whitelist result arrives.
     */
    private var configMap: Map<String, WhiteListEntity>? = null


    init {
        ModuleService.register(this)
        //主动请求一次,尽可能快的初始化configMap
        requestEventConfig (false){
            configMap = it
        }
    }


    /**
     * requestEventConfig success
     *
     * @param callback success callback
     */
    private fun dealEventConfig(eventConfigList: List<WhiteListEntity>, callback: (Map<String, WhiteListEntity>) -> Unit) {
        logger.d(TAG, "dealEventConfig result=[$eventConfigList]")
        // For example, viewId "btn" and operationId "click" give "btn_click"; when keys are
        // duplicated, the last entry wins.
        val configMap = eventConfigList.associateBy { "${it.viewId}_${it.operationId}" }
        callback(configMap)
    }


    /**
     * Passes the entity found for eventKey to observer, or null if there is none.
     */
    private fun notifyEntity(eventKey: String, map: Map<String, WhiteListEntity>, observer: TimeoutObserver<VisualEventUtil.EventInfo?>) {
        // Completing with null means no whitelist entry was found. This is distinct from
        // fail(null), which filter uses for empty input.
        val entity = map[eventKey]
        if (entity != null) {
            observer.complete(VisualEventUtil.EventInfo(entity.eventId, entity.eventType,
                entity.extend))
        } else observer.complete(null)
    }


    private fun getConfigService(): WhiteListService? {
        return getService(WhiteListService::class.java)
    }

    /**
     * @param isSubscribeOnce true代表一次性的订阅
     */
    private fun requestEventConfig(isSubscribeOnce: Boolean = true,
                                   callback: (Map<String, WhiteListEntity>) -> Unit) {
        // When the service is missing, nothing is subscribed and the callback never runs.
        val obs = getConfigService()?.query(emptyMap())?.observeOn(Scheduler.io())
        // 这里直接订阅观察者
        if (isSubscribeOnce){
            obs?.subscribeOnce { dealEventConfig(it, callback) }
        }else{
            obs?.subscribe { dealEventConfig(it, callback) }
        }
    }

    companion object {
        private const val TAG = "VisualWhiteEventRuleService"
    }

    /**
     * filter event hook
     */
    @UiThread
    fun filter(viewId: String, operationId: String, observer: TimeoutObserver<VisualEventUtil.EventInfo?>) {
        logger.d(TAG, "filter event  viewID=[$viewId]  operationId = [$operationId]")
        // An empty id fails at once, without preparing the service or querying the config.
        if (viewId.isEmpty() || operationId.isEmpty()){
            observer.fail(null)
            return
        }else {
            prepare()
            val eventKey = "${viewId}_$operationId"
            // notifyEntity returns Unit, so the one-shot request happens only while configMap is
            // null. An empty result from that request is not cached.
            configMap?.let { notifyEntity(eventKey, it, observer) }?:requestEventConfig(true) {
                if (it.isNotEmpty()) configMap=it
                notifyEntity(eventKey, it, observer) }
        }

    }
}
