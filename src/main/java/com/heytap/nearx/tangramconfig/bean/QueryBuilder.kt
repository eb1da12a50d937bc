/*
 * Collects exact-match (where) and like-match (whereLike) conditions and an optional default value
 * for one config code, then runs them through QueryExecutor. The query methods return the result
 * once, and the observable methods return an Observable. Conditions and the default must be set
 * before a terminal method, which reads them. Each terminal method records the element type, plus
 * List for the list variants, checks the default against it, and builds EntityQueryParams. The
 * params' listType names the wrapper, the container and the element type. collectionType is only
 * ever set, never reset, on an instance.
 */
package com.heytap.nearx.tangramconfig.bean

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.impl.QueryExecutor
import com.heytap.nearx.tangramconfig.observable.Observable

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

class QueryBuilder private constructor(
    private val cloudConfig: TangramConfigCtrl, private val configCode: String
) {

    companion object {
        internal fun from(cloudConfig: TangramConfigCtrl, configCode: String): QueryBuilder =
            QueryBuilder(cloudConfig, configCode)
    }

    /**
     * Both maps are ConcurrentHashMaps, so null keys or values passed to where or whereLike are
     * rejected. A repeated key overwrites its earlier value.
     */
    private val queryMap: MutableMap<String, String> = ConcurrentHashMap()

    private val queryLike: MutableMap<String, String> = ConcurrentHashMap()

    private var defaultValue: Any? = null

    private var collectionType: Type? = null

    private var entityType: Class<*> = Any::class.java

    /**
     * Does nothing when no default is set. For list queries only the first element is checked, and
     * a null first element throws from the !!. javaObjectType maps a primitive class such as int
     * to Integer, so a boxed default like 5 passes for query(Int::class.javaPrimitiveType).
     */
    private fun checkDefaultValue() {
        val default = defaultValue ?: return
        if (collectionType != null) {
            if (default !is List<*>) {
                throw IllegalArgumentException("QueryParams -> DefaultValue Error: $defaultValue must be typeOf $collectionType")
            }
            if (default.isNotEmpty()) {
                val childType = default.first()!!
                if (!(entityType.kotlin.javaObjectType.isAssignableFrom(childType::class.java))) {
                    throw IllegalArgumentException("QueryParams -> DefaultValue Error: $defaultValue must be typeOf List<$entityType>")
                }
            }
        } else {
            if (!(entityType.kotlin.javaObjectType.isAssignableFrom(default::class.java))) {
                throw IllegalArgumentException("QueryParams -> DefaultValue Error: $defaultValue must be typeOf $entityType")
            }
        }
    }

    /**
     * The last call wins, and the value is validated only when a terminal method runs.
     */
    fun defaultValue(value: Any): QueryBuilder {
        defaultValue = value
        return this
    }

    /**
     *
     * @param entityClass Observable<T> 其中T可以是任意类型
     */
    fun <T> observable(entityClass: Class<T>): Observable<T> {
        this.entityType = entityClass
        checkDefaultValue()
        return realObservable()
    }

    /**
     *
     * @param entityClass Observable<List<T>> 其中T可以是任意类型
     */
    fun <T> observableList(entityClass: Class<T>): Observable<List<T>> {
        this.collectionType = List::class.java
        this.entityType = entityClass
        checkDefaultValue()
        return realObservable()
    }

    /**
     *
     * @param entityClass T 其中T可以是任意类型
     */
    fun <T> query(entityClass: Class<T>): T? {
        this.entityType = entityClass
        checkDefaultValue()
        return realQuery()
    }

    /**
     *
     * @param entityClass T 其中T可以是任意类型
     */
    fun <T> queryList(entityClass: Class<T>): List<T>? {
        this.collectionType = List::class.java
        this.entityType = entityClass
        checkDefaultValue()
        return realQuery()
    }

    fun where(condition: Map<String, String>): QueryBuilder {
        queryMap.putAll(condition)
        return this
    }

    fun whereLike(condition: Map<String, String>): QueryBuilder {
        queryLike.putAll(condition)
        return this
    }

    private fun <R> realObservable(): Observable<R> {
        // Passes true to newQuery, which realQuery does not.
        val queryExecutor = QueryExecutor.newQuery(cloudConfig, configCode, true)
        val params = EntityQueryParams(
            configCode,
            queryMap,
            queryLike,
            defaultValue,
            listType = listOf(Observable::class.java, (collectionType ?: entityType), entityType)
        )
        // The !! throws if the executor returns null on this path. R is unchecked and inferred
        // from the caller's return type.
        return queryExecutor.queryEntities(params)!!
    }

    private fun <R> realQuery(): R? {
        val queryExecutor = QueryExecutor.newQuery(cloudConfig, configCode)
        // The first two listType slots both get the returned container type. For example,
        // query(Foo) gives [Foo, Foo, Foo], and queryList(Foo) gives [List, List, Foo].
        val realeType = (collectionType ?: entityType)
        val params = EntityQueryParams(
            configCode,
            queryMap,
            queryLike,
            defaultValue,
            listType = listOf(realeType, realeType, entityType)
        )
        return queryExecutor.queryEntities(params)
    }
}
