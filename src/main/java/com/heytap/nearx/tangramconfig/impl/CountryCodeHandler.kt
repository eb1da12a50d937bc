/*
 * Fills a query's country code from a method parameter annotated with CountryCode. A non-empty
 * argument wins. Otherwise the controller's region code is used, and if that is empty, a chain of
 * system properties and finally the configuration locale is tried. The companion's parser builds
 * one handler per annotated parameter and records the annotation's field name. apply then writes
 * the upper-cased code into the queryLike map and the extra parameters of the EntityQueryParams it
 * is given.
 */
package com.heytap.nearx.tangramconfig.impl

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.DynamicAreaHost
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.annotation.CountryCode
import com.heytap.nearx.tangramconfig.anotation.AnnotationParser
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.device.SystemPropertyReflect
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler
import com.heytap.nearx.tangramconfig.util.hasUnresolvableType
import com.heytap.nearx.tangramconfig.util.parameterError
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Locale

/**
 * Binds one annotated parameter of a proxied method; apply reads only methodName, which holds the
 * annotation's fieldName rather than the Java method name.
 */
class CountryCodeHandler<T>(
        private val cloudConfigCtrl: TangramConfigCtrl,
        private val method: Method,
        private val parameterIndex: Int,
        private val methodName: String
) : ParameterHandler<T>() {


    /**
     * Resolved once per handler on first use, so a region code set later or a system property
     * changed later is not seen by this handler. An empty region code falls through to the
     * property and locale chain, which may itself return "".
     */
    private val countryCodeLazy by lazy {
        cloudConfigCtrl.regionCode().let {
            if (it.isEmpty()) {
                getCountryCode(cloudConfigCtrl.context, cloudConfigCtrl.logger)
            } else it
        }
    }

    /**
     * Example: argument "de" becomes "DE"; a null argument, or one whose toString() is empty,
     * falls back to the cached code. Upper-casing uses the default locale, so the result follows
     * the device language. An empty cached code stays empty and is still written.
     */
    override fun apply(params: EntityQueryParams, value: T?) {
        var countryCode: String = (value?.let {
            if (it.toString().isEmpty()) null else it.toString()
        } ?: getCountryCode()).uppercase(Locale.getDefault())
        // The check runs after upper-casing, so an argument "oc" is rewritten as well.
        if ("OC" == countryCode) {
            countryCode = "CN"
        }
        // The same code is stored under the annotation's field name and as the countryCode extra;
        // areaHost is the config server's URL, the base a regional host is spliced from.
        params.queryLike[methodName] = countryCode
        params.extParam("countryCode", countryCode)
        // Null is passed when no AreaHost component is registered on the controller.
        params.extParam("areaHost", cloudConfigCtrl.getComponent(AreaHost::class.java)?.getConfigUpdateUrl())
    }

    /**
     * Private accessor, so that apply reads the lazy value instead of calling the companion's
     * two-argument function of the same name.
     */
    private fun getCountryCode(): String = countryCodeLazy

    companion object {
        lateinit var countryCode: Any

        /**
         * Parser that turns CountryCode-annotated parameters into handlers.
         */
        val DEFAULT_PARSER = object : AnnotationParser {
            override fun isSupport(annotation: Annotation): Boolean {
                return annotation is CountryCode
            }

            override fun <T> parseParamAnnotationHandler(
                    cloudConfigCtrl: TangramConfigCtrl,
                    method: Method,
                    parameterIndex: Int,
                    type: Type,
                    annotations: Array<Annotation>,
                    annotation: Annotation
            ): ParameterHandler<T> {
                // Type variables and wildcards are rejected before the annotation is checked.
                if (type.hasUnresolvableType()) throw method.parameterError(

                        parameterIndex,
                        "Parameter type must not include a type variable or wildcard: %s",
                        type)
                if (annotation !is CountryCode) throw method.parameterError(
                        parameterIndex, "Parameter <areaHost> must not be null or empty", type)

                // The annotation is smart-cast to CountryCode here, so its fieldName becomes the
                // key the handler writes into queryLike.
                return CountryCodeHandler(cloudConfigCtrl, method, parameterIndex, annotation.fieldName)
            }
        }

        /**
         * 依次从系统属性和系统语言设置中获取国家/地区码，
         * 均未获取到时返回空字符串
         */
        @JvmStatic
        fun getCountryCode(context: Context, logger: Logger? = null): String {
            // First group of two region properties. Both sit in one try, so an exception on the
            // first also skips the second. Each later group is read only when all earlier sources
            // were empty or threw.
            try {
                // "" is passed as the default; a null result is skipped by ?.run and an empty one
                // falls through to the next source.
                SystemPropertyReflect.get("persist.sys.oplus.region", "")?.run {
                    if (this.isNotEmpty()) {
                        logger?.i(tag = "DynamicAreaHost", message = "==== getOplusCountryCode【$this】 from UserRegionCode")
                        return this
                    }
                }
                SystemPropertyReflect.get("persist.sys.oppo.region", "")?.run {
                    if (this.isNotEmpty()) {
                        logger?.i(tag = "DynamicAreaHost", message = "==== getOplusCountryCode【$this】 from UserRegionCode")
                        return this
                    }
                }
            } catch (e: Exception) {
                // Failures are logged at debug level and never rethrown, so the chain moves on to
                // the next source.
                logger?.d(tag = "DynamicAreaHost", message = e.message
                        ?: "getUserRegionError", throwable = e)
            }

            try {
                SystemPropertyReflect.get(DynamicAreaHost.USER_REGION, "")?.run {
                    if (this.isNotEmpty()) {
                        logger?.i(tag = "DynamicAreaHost", message = "==== getCountryCode【$this】 from UserRegionCode")
                        return this
                    }
                }
            } catch (e: Exception) {
                logger?.d(tag = "DynamicAreaHost", message = e.message
                        ?: "getUserRegionError", throwable = e)
            }
            try {
                SystemPropertyReflect.get("ro.oplus.pipeline.region", "")?.run {
                    if (this.isNotEmpty()) {
                        logger?.i(tag = "DynamicAreaHost", message = "==== getPICountryCode【$this】 from TrackRegionCode")
                        return this
                    }
                }
            } catch (e: Exception) {
                logger?.d(tag = "DynamicAreaHost", message = e.message
                        ?: "getTrackRegionError", throwable = e)
            }

            try {
                SystemPropertyReflect.get(DynamicAreaHost.TRACK_REGION, "")?.run {
                    if (this.isNotEmpty()) {
                        logger?.i(tag = "DynamicAreaHost", message = "==== getCountryCode【$this】 from TrackRegionCode")
                        return this
                    }
                }
            } catch (e: Exception) {
                logger?.d(tag = "DynamicAreaHost", message = e.message
                        ?: "getTrackRegionError", throwable = e)
            }

            // The two regionmark properties share one try, as in the first group.
            try {
                SystemPropertyReflect.get("ro.vendor.oplus.regionmark", "")?.run {
                    if (this.isNotEmpty()) {
                        logger?.i(tag = "DynamicAreaHost", message = "==== getCountryCode【$this】 from TrackRegionCode")
                        return this
                    }
                }
                SystemPropertyReflect.get("ro.boot.regionmark", "")?.run {
                    if (this.isNotEmpty()) {
                        logger?.i(tag = "DynamicAreaHost", message = "==== getCountryCode【$this】 from TrackRegionCode")
                        return this
                    }
                }
            } catch (e: Exception) {
                logger?.d(tag = "DynamicAreaHost", message = e.message
                        ?: "getTrackRegionError", throwable = e)
            }
            try {
                // Last source is the country of the configuration's locale, e.g. "US" for en_US;
                // it is empty when the locale has no country.
                context.resources.configuration.locale.country.run {
                    if (this.isNotEmpty()) {
                        logger?.i(tag = "DynamicAreaHost", message = "==== getCountryCode【$this】 from SettingRegionCode")
                        return this
                    }
                }
            } catch (e: Exception) {
                logger?.d(tag = "DynamicAreaHost", message = e.message
                        ?: "getSettingRegionError", throwable = e)
            }
            // Reached only when every source was empty or threw.
            return ""
        }
    }
}
