/*
 * Resolves region-specific service hosts for config queries whose result type is AreaHostEntity, a
 * list of them, or an Observable of either. The factory picks these return types and builds the
 * adapter, then wrap receives the query results and hands them to the parent's wrap. Entities that
 * name an area but have no host get one built by spliceAreaHost. If nothing matched, one entity is
 * built from the query's country code and base host. A spliced host is used only if DNS resolves
 * it.
 */
package com.heytap.nearx.tangramconfig.impl

import android.net.Uri
import com.heytap.nearx.tangramconfig.AreaHostEntity
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityAdapter
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.util.getParameterUpperBound
import com.heytap.nearx.tangramconfig.util.getRawType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.InetAddress

/**
 * Description : 区域化域名请求
 */
internal class AreaHostAdapter<T, R>(
    val cloudConfig: TangramConfigCtrl,
    returnType: Type,
    entityType: Type,
    isObservable: Boolean
) : EntitiesAdapterImpl<T, R>(
    cloudConfig,
    returnType,
    entityType,
    isObservable
) {
    /**
     * Taken once from the controller; both log helpers write to it.
     */
    private val logger = cloudConfig.logger

    /**
     * Log tags take the form "DynamicAreaHost[tag]", where callers pass the config code as the
     * tag.
     */
    private fun debugLog(message: String, tag: String = "") =
        logger.d("DynamicAreaHost[$tag]", message)

    private fun infoLog(message: String, tag: String = "") =
        logger.i("DynamicAreaHost[$tag]", message)

    /**
     * Used only to reject a base host that is not a dotted name with an optional scheme.
     */
    private val URL_REGEX =
        "((http|ftp|https):\\/\\/)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?".toRegex()
    /**
     * Matches a dotted host name with an optional ":port" suffix, so a port stays in the extracted
     * host.
     */
    private val HOST_REGEX = "[0-9a-zA-Z]([-.\\w]*[0-9a-zA-Z])*(:[0-9]+)?".toRegex()

    private fun spliceAreaHost(
        config: String,
        countryCode: String,
        baseHost: String?,
        tag: String? = ""
    ): List<T?>? {
        // Network is checked first because the DNS lookup below cannot succeed offline; this and
        // the other failures return an empty list.
        if (!cloudConfig.isNetworkAvailable()) {
            debugLog("②>> 降级拼接域名失败，无可用网络", config)
            return emptyList()
        }
        if (baseHost.isNullOrEmpty() || !baseHost.matches(URL_REGEX)) {
            debugLog("②>> 降级拼接域名失败，未知的域名: $baseHost", config)
            return emptyList()
        }

        val host = HOST_REGEX.find(baseHost.substringAfter("://"))?.groupValues?.get(0) ?: Uri.parse(baseHost).host
        if (host != null) {
            val tagIndex = host.split('.')[0]
            // Inserts the lowercased country code after the first host label, e.g. host
            // "api.example.com" with "IN" gives "api-in.example.com". Only the first occurrence of
            // that label is replaced.
            val key = host.replaceFirst(tagIndex, "$tagIndex-${countryCode.lowercase()}", false)
            // Resolving the spliced name proves the regional host exists; any lookup exception
            // counts as no addresses.
            val areaHostArray = try {
                InetAddress.getAllByName(key)
            } catch (e: Exception) {
                emptyArray()
            }
            return if (areaHostArray.isNotEmpty()) {
                debugLog("②>> 使用域名降级策略, 尝试拼接域名: $key", config)
                listOf(
                    AreaHostEntity(
                        countryCode,
                        baseHost.replaceFirst(host, key, false),
                        countryCode,
                        tag,
                        2
                    ) as T
                )
            } else {
                debugLog("②>> 降级拼接域名失败，未知的域名: $key", config)
                emptyList()
            }

        } else {
            // Null only when no host could be taken from baseHost; callers turn it into a null
            // element or hand it to the parent's wrap.
            return null
        }
    }

    override fun <ResultT, ReturnT> wrap(
        queryParams: EntityQueryParams,
        list: List<ResultT>?
    ): ReturnT? {
        val defaultValue = queryParams.defaultValue

        val extInfo = queryParams.extInfo

        val configCode = extInfo["config_code"]?.toString() ?: ""
        val milliCountryCode: String? = extInfo["countryCode"]?.toString()
        val milliAreaHost: String? = extInfo["areaHost"]?.toString()

        // Without an AreaHostEntity default, both fallbacks are empty strings, so splicing later
        // fails on the URL check.
        val (defaultCountryCode, defaultHost)=if (defaultValue is AreaHostEntity)
            Pair(defaultValue.getCountryCode() ?: "", defaultValue.getHost())
        else Pair("", "")

        // Matched results: every AreaHostEntity gets state 1. One with an area but no host is
        // replaced by a spliced entity built from extInfo's areaHost, or by null if splicing
        // fails.
        if (!list.isNullOrEmpty()) {
            val targetList=list.map { elm ->
                if (elm is AreaHostEntity) {
                    //设置服务域名直接返回
                    elm.setState(1)
                    if (elm.host.isNullOrEmpty() && elm.getArea().isNotEmpty()) {
                        spliceAreaHost(
                            configCode,
                            elm.getArea(),
                            milliAreaHost,
                            elm.getTag()
                        )?.firstOrNull()
                    } else elm
                } else elm
            }
            debugLog("①>> 查询匹配的国家或地区码和对应域名为： $list", configCode)
            return super.wrap(
                queryParams,
                targetList
            )
        }

        debugLog("①>> 未查询到匹配的国家或地区码和对应域名", configCode)

        // No match: extInfo's countryCode and areaHost override the default entity's values.
        val targetList = spliceAreaHost(
            configCode,
            milliCountryCode ?: defaultCountryCode,
            milliAreaHost ?: defaultHost
        )

        return super.wrap(
            queryParams,
            targetList
        )
    }

    companion object {

        val FACTORY: EntityAdapter.Factory = object :
            EntityAdapter.Factory {

            // Unwraps List<AreaHostEntity> to AreaHostEntity through its first type argument;
            // other types pass through unchanged.
            fun entityType(returnType: Type, entityType: Type): Type {
                return if (entityType == List::class.java) {
                    getRawType(getParameterUpperBound(0, returnType as ParameterizedType))
                } else entityType
            }

            override fun get(
                returnType: Type,
                annotations: Array<out Annotation>,
                cloudConfig: TangramConfigCtrl
            ): EntityAdapter<*, *>? {
                val rawType = getRawType(returnType)
                // A plain or list result type gets a non-observable adapter keyed by the raw type.
                if (entityType(returnType, rawType) == AreaHostEntity::class.java) {
                    return AreaHostAdapter<Any?, Any?>(
                        cloudConfig,
                        returnType,
                        rawType,
                        false
                    )
                }

                // Only a parameterized type can be an Observable wrapper, so anything else is
                // declined.
                if (returnType !is ParameterizedType) {
                    return null
                }

                val innerType = getParameterUpperBound(0, returnType)
                val innerRawType = getRawType(innerType)
                // Observable<AreaHostEntity> or Observable<List<AreaHostEntity>> gets an
                // observable adapter keyed by the inner raw type; any other type returns null.
                return if (rawType == Observable::class.java
                    && entityType(innerType, innerRawType) == AreaHostEntity::class.java
                ) {
                    AreaHostAdapter<Any?, Any?>(cloudConfig, returnType, innerRawType, true)
                } else null

            }
        }
    }


}
