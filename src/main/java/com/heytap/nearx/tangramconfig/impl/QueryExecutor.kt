/*
 * Runs a synchronous query for one config code against the entity provider created for that code.
 * It applies any query and entity converters and hands the result list to an IDataWrapper.
 * newQuery picks this class or the observable subclass. Query maps are rewritten in place, and at
 * most once per executor.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityConverter
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.api.QueryConverter
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams

import java.util.concurrent.atomic.AtomicBoolean

internal open class QueryExecutor<T> protected constructor(
        private val cloudConfig: TangramConfigCtrl,
        val configCode: String
) {
    protected val TAG = "Observable[$configCode]"
    /**
     * Guards entityConverter so the caller's query maps are converted only once, because
     * conversion mutates them.
     */
    private val isQueryConverted = AtomicBoolean(false)

    @Suppress("UNCHECKED_CAST")
    private val entityProvider = cloudConfig.newEntityProvider(configCode,
            cloudConfig.getConfigsCodeType(configCode)) as EntityProvider<Any>

    @Suppress("UNCHECKED_CAST")
    private fun convertQueryParams(converter: Any?, queryMap: MutableMap<String, String>?) {
        if (queryMap != null && queryMap.isNotEmpty() && converter is QueryConverter) {
            val newMap = converter.convertQuery(queryMap)
            queryMap.clear()
            queryMap.putAll(newMap)
        }
    }

    /**
     * When both maps are empty, or conversion has already run, returns the converter untouched.
     * The flag is set even if no QueryConverter was found, so later calls never retry.
     */
    private fun <T> entityConverter(params: EntityQueryParams, c: Class<T>): EntityConverter<T, Any>? {
        val converter = cloudConfig.entityConverter<T, Any>(c, params.entityType())
        if ((params.queryMap.isNullOrEmpty() && params.queryLike.isNullOrEmpty()) || isQueryConverted.get()) {
            return converter
        }
        convertQueryParams(converter, params.queryMap)
        convertQueryParams(converter, params.queryLike)
        isQueryConverted.set(true)
        return converter
    }

    protected fun <R> realQuery(queryParams: EntityQueryParams, adapter: IDataWrapper): R? {
        // Dispatches on the provider type. Database rows drop nulls and are converted, keeping the
        // raw row when no converter exists or it returns null. Plugin-file results drop nulls,
        // file results pass through, and any other provider yields an empty list.
        @Suppress("UNCHECKED_CAST") val realResult = try {
            val queryResult: List<Any> = when (entityProvider) {
                is EntityDBProvider -> {
                    val converter = entityConverter(queryParams, CoreEntity::class.java)
                    entityProvider.queryEntities(queryParams).filterNotNull().map {
                        converter?.convert(it) ?: it
                    }
                }
                is EntityPluginFileProvider -> entityProvider.queryEntities(queryParams).filterNotNull()
                is EntityFileProvider -> entityProvider.queryEntities(queryParams)
                else -> emptyList()
            }

            cloudConfig.logger.debug("Query[$configCode]",
                    "\n$queryParams, \nEntityProvider：${entityProvider.javaClass.simpleName}, " +
                            "\nQueryResult：$queryResult")

            adapter.wrap(queryParams, queryResult)

        } catch (e: Exception) {
            cloudConfig.logger.error("Query[$configCode]", "query entities failed , reason is $e")
            adapter.wrap<Any, Any>(queryParams, emptyList())
        }
        return realResult as R?
    }

    open fun <R> queryEntities(queryParams: EntityQueryParams,
                               adapter: IDataWrapper = IDataWrapper.default): R? {
        return realQuery(queryParams, adapter)
    }

    companion object {
        /**
         * observeOnChanged true returns an ObservableQueryExecutor, whose queryEntities returns an
         * Observable rather than data.
         */
        fun newQuery(cloudConfig: TangramConfigCtrl, configCode: String, observeOnChanged: Boolean = false): QueryExecutor<Any> {
            return if (observeOnChanged) {
                ObservableQueryExecutor(cloudConfig, configCode)
            } else {
                QueryExecutor(cloudConfig, configCode)
            }
        }
    }
}
