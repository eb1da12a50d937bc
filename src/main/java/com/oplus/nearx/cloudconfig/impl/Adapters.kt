/*
 * Default pieces a CloudConfigCtrl builds its service calls from. UrlAreaHost gives the check URL.
 * ConverterDefaults turns files into text or bytes and rows into maps or objects.
 * DefaultCallAdapters turns a service method call into a query on the config's provider and
 * converts each result through the controller's converters. The result comes either at once or as
 * an Observable that reloads whenever the config's trace reaches LOADED or UPDATED.
 */
package com.oplus.nearx.cloudconfig.impl

import com.heytap.nearx.tangramconfig.util.getParameterUpperBound
import com.heytap.nearx.tangramconfig.util.getRawType
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.AreaHost
import com.oplus.nearx.cloudconfig.api.Converter
import com.oplus.nearx.cloudconfig.api.ServiceCallAdapter
import com.oplus.nearx.cloudconfig.bean.CoreEntity
import com.oplus.nearx.cloudconfig.bean.TraceStatus
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.observable.OnSubscribe
import config.AppConfig
import java.io.File
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.URL

/** A config server at a fixed URL; a relative URL is taken from "cloudconfig_url", else "server_url". */
class UrlAreaHost(private val url: String) : AreaHost {
    /**
     * Holds the URL as given until attach resolves a relative one.
     */
    @Volatile
    private var resolved = url

    override fun attach(ctrl: CloudConfigCtrl) {
        if (!url.contains("://")) {
            val base = AppConfig.getValue(ctrl.context, "cloudconfig_url").ifEmpty { AppConfig.getValue(ctrl.context, AppConfig.SERVER_URL) }
            resolved = URL(URL(base.trimEnd('/') + "/"), url).toString()
        }
    }

    override fun getConfigUpdateUrl(): String = resolved
}

object ConverterDefaults {
    private val CONVERTERS = object : Converter.Factory {
        // Only File to String (read as UTF-8 text) and File to ByteArray are handled; any other
        // pair gives null.
        override fun converter(ctrl: CloudConfigCtrl, inType: Type, outType: Type): Converter<*, *>? = when {
            inType == File::class.java && outType == String::class.java -> object : Converter<File, String> {
                override fun convert(value: File) = value.readText()
            }
            inType == File::class.java && outType == ByteArray::class.java -> object : Converter<File, ByteArray> {
                override fun convert(value: File) = value.readBytes()
            }
            else -> null
        }
    }

    /** Rows become a Map of their columns, or an instance whose fields are set from the columns of their names. */
    private val ENTITIES = object : Converter.EntityFactory {
        @Suppress("UNCHECKED_CAST")
        override fun <T> entityConverter(type: Type, annotations: Array<Annotation>, ctrl: CloudConfigCtrl): Converter<CoreEntity, T>? {
            // A converter is returned for every type; the choice is made per row by the raw class.
            val raw = getRawType(type)
            return object : Converter<CoreEntity, T> {
                override fun convert(value: CoreEntity): T? = when {
                    raw == CoreEntity::class.java -> value as T
                    Map::class.java.isAssignableFrom(raw) -> value.data as T
                    else -> (raw.getDeclaredConstructor().apply { isAccessible = true }.newInstance() as T).also { entity ->
                        generateSequence<Class<*>>(raw) { it.superclass }.flatMap { it.declaredFields.asSequence() }.forEach { field ->
                            val text = value.data[field.name] ?: return@forEach
                            // Other classes need a no-argument constructor. Fields of the class
                            // and its superclasses take the column of their name, and columns
                            // without a field and fields of other types are skipped.
                            field.isAccessible = true
                            field.set(entity, when (field.type) {
                                // Numbers that do not parse become 0, so a column count=x sets
                                // count to 0; a Boolean is true only for 1 or for true in any
                                // case.
                                Integer.TYPE, Integer::class.java -> text.toIntOrNull() ?: 0
                                java.lang.Long.TYPE, java.lang.Long::class.java -> text.toLongOrNull() ?: 0L
                                java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> text == "1" || text.equals("true", true)
                                java.lang.Double.TYPE, java.lang.Double::class.java -> text.toDoubleOrNull() ?: 0.0
                                String::class.java -> text
                                else -> return@forEach
                            })
                        }
                    }
                }
            }
        }
    }

    fun converterFactory(): Converter.Factory = CONVERTERS

    fun entityFactory(): Converter.EntityFactory = ENTITIES
}

/**
 * List<Foo> gives Foo; a type without type arguments gives Any.
 */
internal fun firstArgument(type: Type): Type = (type as? ParameterizedType)?.let { getParameterUpperBound(0, it) } ?: Any::class.java

object DefaultCallAdapters {
    /**
     * Adapts a service method returning an entity, a List of entities, or an Observable of either.
     * A missing result takes the first argument that is not a query Map as its default. An
     * Observable emits when subscribed if the config has data, then on each update until disposed.
     */
    private class EntityAdapter(
        private val ctrl: CloudConfigCtrl,
        private val returnType: Type,
        private val async: Boolean
    ) : ServiceCallAdapter<Any, Any> {
        /**
         * For Observable<List<Foo>> the result type is List<Foo>, isList is true and rows convert
         * to Foo; a plain Foo return leaves all three at Foo and false.
         */
        private val resultType = if (async) firstArgument(returnType) else returnType
        private val isList = List::class.java.isAssignableFrom(getRawType(resultType))
        private val entityType = if (isList) firstArgument(resultType) else resultType

        override fun adapt(configId: String, configType: Int, query: Map<String, String>, args: Array<Any>): Any? {
            if (!async) return load(configId, configType, query, args)
            val trace = ctrl.getConfigTrace(configId)
            var observer: ((Int) -> Unit)? = null
            return Observable.create(object : OnSubscribe<Any> {
                override fun subscribe(subscriber: (Any) -> Unit) {
                    val onChange: (Int) -> Unit = { state ->
                        if (TraceStatus.isLoaded(state) || TraceStatus.isUpdated(state)) load(configId, configType, query, args)?.let(subscriber)
                    }
                    // The observer is kept so the dispose action can unregister it; it is
                    // registered before the first load, so no change of state after that point
                    // goes unheard.
                    observer = onChange
                    trace.registerObserver(onChange)
                    // A config that already has data emits once at subscribe. Otherwise nothing is
                    // emitted now and the provider is only requested from the controller, so the
                    // first emission waits for a LOADED or UPDATED state.
                    if (!trace.needUpdate()) load(configId, configType, query, args)?.let(subscriber)
                    else ctrl.getOrCreateProvider(configId, configType)
                }
            }, { observer?.let { trace.unregisterObserver(it) } })
        }

        @Suppress("UNCHECKED_CAST")
        private fun load(configId: String, configType: Int, query: Map<String, String>, args: Array<Any>): Any? {
            // A missing provider gives no rows.
            val rows = ctrl.getOrCreateProvider(configId, configType)?.query(query).orEmpty().filterNotNull()
            val entities = rows.mapNotNull { row ->
                when {
                    // A CoreEntity row goes through the entity converter, a row that is already of
                    // the wanted type is kept, and any other row goes through a converter from its
                    // own class; rows that give null are dropped.
                    row is CoreEntity -> ctrl.getEntityConverter<Any>(entityType, emptyArray())?.convert(row)
                    getRawType(entityType).isInstance(row) -> row
                    else -> ctrl.getConverter<Any, Any>(row.javaClass, entityType)?.convert(row)
                }
            }
            if (entities.isEmpty()) {
                // With no entities the result is the first argument that is not a Map, or null
                // when there is none; this holds for a List return too.
                return args.firstOrNull { it !is Map<*, *> }
            }
            // A single-entity return takes the first of several rows.
            return if (isList) entities else entities.first()
        }
    }

    private val FACTORY = object : ServiceCallAdapter.Factory() {
        // The call is asynchronous exactly when the raw return type is Observable; an adapter is
        // returned for every return type.
        override fun get(returnType: Type, annotations: Array<Annotation>, ctrl: CloudConfigCtrl): ServiceCallAdapter<*, *> =
            EntityAdapter(ctrl, returnType, getRawType(returnType) == Observable::class.java)
    }

    fun factory(): ServiceCallAdapter.Factory = FACTORY
}
