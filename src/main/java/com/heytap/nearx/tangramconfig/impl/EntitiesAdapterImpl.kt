/*
 * Adapts a call on a config interface method into an entity query. The factory picks synchronous
 * mode for any return type except Observable; for Observable it takes the element type from
 * Observable's type argument. adapt fills a fresh EntityQueryParams by letting each parameter
 * handler write into it. It then passes the params to QueryExecutor, with this adapter as the
 * wrapper that shapes the result list.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityAdapter
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.MethodParams
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.util.getParameterUpperBound
import com.heytap.nearx.tangramconfig.util.getRawType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * returnType is the declared return type. entityType is its raw class in sync mode, or the raw
 * class of Observable's argument in async mode.
 */
open class EntitiesAdapterImpl<T, R> protected constructor(
        private val ccfit: TangramConfigCtrl,
        private val returnType: Type,
        private val entityType: Type,
        private val isAsync: Boolean
) : EntityAdapter<T, R>, IDataWrapper {

    override fun adapt(
            uuid: String?,
            methodParams: MethodParams,
            args: Array<out Any?>
    ): R? {
        // listType holds the declared return type, the stored entity type and the resolved element
        // type, in that order.
        val queryParams = EntityQueryParams(
                moduleId = uuid ?: methodParams.moduleId,
                listType = listOf(returnType, entityType, this.entityType())
        )
        // Each handler takes the argument at its own parameter position.
        methodParams.parameterHandlers?.forEachIndexed { position, it ->
            if (it != null) {
                it.apply(queryParams, if (args != null) args[position] else null)
            }
        }
        // Read after the handlers have run, so it carries whatever configCode the params hold at
        // this point.
        queryParams.extParam("config_code", queryParams.configCode)
        // A non-null uuid overrides the method's module id, both in the params and for the query
        // itself.
        return QueryExecutor.newQuery(ccfit, uuid ?: methodParams.moduleId, isAsync)
                .queryEntities(queryParams, this)
    }

    override fun entityType(): Type {
        // Example: a sync return of List<Foo> gives Foo. An async Observable<List<Foo>> has
        // entityType List and body List<Foo>, whose argument gives Foo. Any non-List entity type
        // is returned as is.
        return if (entityType == List::class.java) {
            val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
            getRawType(
                    if (isAsync) getParameterUpperBound(0, bodyType as ParameterizedType)
                    else bodyType)
        } else entityType
    }

    /**
     * Delegates to the shared default wrapper.
     */
    override fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, list: List<ResultT>?): ReturnT? {
        return IDataWrapper.default.wrap(queryParams, list)
    }

    companion object {
        val FACTORY: EntityAdapter.Factory = object : EntityAdapter.Factory {

            override fun get(
                    returnType: Type,
                    annotations: Array<Annotation?>,
                    cloudConfig: TangramConfigCtrl
            ): EntityAdapter<*, *>? {
                val returnRawType: Class<*> = getRawType(returnType)
                if (returnRawType != Observable::class.java) {
                    return EntitiesAdapterImpl<Any, Any>(
                            cloudConfig, returnType, returnRawType, false)
                }
                // A raw Observable names no element type, so it is rejected.
                if (returnType !is ParameterizedType) {
                    throw IllegalStateException(
                            "Observable" +
                                    " return type must be parameterized as " + "Observable" + "<Foo> or " + "Observable" + "<? extends Foo>")
                }
                val responseType: Type = getParameterUpperBound(0, returnType as ParameterizedType)
                val responseRawType: Class<*> = getRawType(responseType)
                return EntitiesAdapterImpl<Any, Any>(
                        cloudConfig, returnType, responseRawType, true)
            }
        }
    }
}
