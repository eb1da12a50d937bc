package com.oplus.nearx.cloudconfig.api

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.CoreEntity
import com.oplus.nearx.cloudconfig.impl.BlobProvider
import com.oplus.nearx.cloudconfig.impl.EntityDBProvider
import com.oplus.nearx.cloudconfig.impl.FileProvider
import android.content.Context
import java.lang.reflect.Type

/** The config code and type (1 database, 2 file, 3 zip) of a config service interface. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Config(val configCode: String, val type: Int = 1)

/** Gives a service interface its config code and type. */
interface ConfigParser {
    fun getConfigPair(service: Class<*>): Pair<String, Int>

    companion object {
        private val DEFAULT = object : ConfigParser {
            /** The service's @Config, else its simple name as a database config. */
            override fun getConfigPair(service: Class<*>): Pair<String, Int> =
                service.getAnnotation(Config::class.java)?.let { it.configCode to it.type } ?: (service.simpleName to 1)
        }

        fun defaultParser(): ConfigParser = DEFAULT
    }
}

interface ConfigRegistry {
    fun registerConfigParsers(configParser: ConfigParser?, apiEnv: Env, logger: Logger, vararg clazz: Class<*>)
}

/** Turns one value into another, e.g. a config row into an entity. */
interface Converter<In, Out> {
    fun convert(value: In): Out?

    interface Factory {
        fun converter(ctrl: CloudConfigCtrl, inType: Type, outType: Type): Converter<*, *>?
    }

    interface EntityFactory {
        fun <T> entityConverter(type: Type, annotations: Array<Annotation>, ctrl: CloudConfigCtrl): Converter<CoreEntity, T>?
    }
}

/** The data of one config: rows of a database config, the file of a file or zip config. */
interface DataProvider<T> {
    fun onConfigChanged(trace: ConfigTrace)

    /** True once the config's data is on the device. */
    fun isEnable(): Boolean

    /** The rows or files, the rows filtered by column = value conditions. */
    fun query(conditions: Map<String, String>): List<T>

    fun interface Factory<T> {
        fun create(context: Context, trace: ConfigTrace): DataProvider<T>
    }

    companion object {
        private val DEFAULT = Factory<Any> { _, trace ->
            @Suppress("UNCHECKED_CAST")
            when (trace.configType()) {
                2 -> FileProvider(trace)
                3 -> BlobProvider(trace)
                else -> EntityDBProvider(trace)
            } as DataProvider<Any>
        }

        fun defaultFactory(): Factory<*> = DEFAULT
    }
}

/** Adapts a config's data to a service method's return type. */
interface ServiceCallAdapter<R, T> {
    fun adapt(configId: String, configType: Int, query: Map<String, String>, args: Array<Any>): T?

    abstract class Factory {
        abstract fun get(returnType: Type, annotations: Array<Annotation>, ctrl: CloudConfigCtrl): ServiceCallAdapter<*, *>?
    }
}

/** Follows the configs' states and the network. */
interface StateListener {
    fun onNetStateChanged(netState: String)
}

/** The current network type of the device: "WIFI", "MOBILE" or "UNKNOWN". */
object NetworkStateHelper {
    @Volatile
    private var context: Context? = null

    fun attach(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun getNetworkType(): String = context?.let { com.oplus.nearx.cloudconfig.device.DeviceInfo.getNetworkType(it) } ?: "UNKNOWN"
}
