package com.heytap.nearx.tangramconfig.bean

import com.heytap.nearx.tangramconfig.util.getRawType
import java.lang.reflect.Type

/**
 * One query of a config: equal and contained conditions by entity field name, the default result,
 * and the types [return type, result type, entity type] that the result is wrapped to.
 */
class EntityQueryParams @JvmOverloads constructor(
    moduleId: String,
    val queryMap: MutableMap<String, String> = LinkedHashMap(),
    val queryLike: MutableMap<String, String> = LinkedHashMap(),
    @Volatile var defaultValue: Any? = null,
    private val listType: List<Type> = emptyList()
) {
    val configCode: String = moduleId

    private val extMap = HashMap<String, Any?>()

    val extInfo: Map<String, Any?>
        get() = synchronized(extMap) { HashMap(extMap) }

    fun extParam(key: String, value: Any?) {
        synchronized(extMap) { extMap[key] = value }
    }

    /**
     * List when the caller wants every match, else the entity class for the first match.
     */
    fun resultType(): Class<*> = getRawType(listType[1])

    fun entityType(): Type = listType[2]

    override fun toString(): String =
        "EntityQueryParams(configCode=$configCode, queryMap=$queryMap, queryLike=$queryLike, " +
                "defaultValue=$defaultValue, types=$listType, extInfo=$extInfo)"
}
