/*
 * DEFAULT answers every entity request by asking coreEntityFactory, which builds a RowConverter
 * only when the input type is CoreEntity and returns null otherwise. A RowConverter is made per
 * target class: it lists the class's fields once, then uses that list both to rename query keys to
 * column names and to fill entities from rows.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityConverter
import com.heytap.nearx.tangramconfig.api.QueryConverter
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.util.getRawType
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.Type

/**
 * Turns hey_config rows into entities: the entity's declared fields, in order, are the columns
 * data1, data2, ... (a String, number or Boolean result takes data1 alone). The entity is built
 * with its no-argument constructor and its fields set, or else with its longest constructor, whose
 * parameters follow the fields.
 */
object EntityConverterImpl {

    /**
     * Ignores the annotations and always asks for a CoreEntity to type conversion.
     */
    val DEFAULT: EntityConverter.Factory = object : EntityConverter.Factory {
        override fun <T> entityConverter(type: Type, annotations: Array<Annotation>, ctrl: TangramConfigCtrl): EntityConverter<CoreEntity, T>? =
            coreEntityFactory.createConverter(ctrl, CoreEntity::class.java, type)
    }

    val coreEntityFactory: EntityConverter.ConverterFactory = object : EntityConverter.ConverterFactory {
        // The unchecked cast holds because the converter is only built when In is CoreEntity;
        // getRawType reduces a generic type to its class.
        @Suppress("UNCHECKED_CAST")
        override fun <In, Out> createConverter(ctrl: TangramConfigCtrl, inType: Type, outType: Type): EntityConverter<In, Out>? =
            if (inType == CoreEntity::class.java) RowConverter(getRawType(outType)) as EntityConverter<In, Out> else null
    }

    private class RowConverter(private val cls: Class<*>) : EntityConverter<CoreEntity, Any>, QueryConverter {

        /**
         * A field's position in this list, plus one, is its column number; static, transient and
         * synthetic fields take no column.
         */
        private val fields: List<Field> = cls.declaredFields.filter {
            !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic
        }

        /**
         * With fields [name, age], {"age": "3", "x": "y"} becomes {"data2": "3", "x": "y"}; names
         * matching no field keep their own key.
         */
        override fun convertQuery(queryMap: Map<String, String>): Map<String, String> =
            queryMap.mapKeys { (name, _) ->
                fields.indexOfFirst { it.name == name }.let { if (it < 0) name else "data${it + 1}" }
            }

        override fun convert(value: CoreEntity): Any? {
            // Asking for the row type itself, or for Any, returns the row unchanged.
            if (cls == CoreEntity::class.java || cls == Any::class.java) return value
            if (isValue(cls)) return toValue(column(value, 1), cls)
            // Sorted by parameter count, so the last is the longest; among equal counts the sort
            // keeps the declared order.
            val constructors = cls.declaredConstructors.sortedBy { it.parameterTypes.size }
            val empty = constructors.firstOrNull { it.parameterTypes.isEmpty() }
            if (empty != null) {
                empty.isAccessible = true
                val entity = empty.newInstance()
                // Field i takes column data(i+1); a field beyond the row's last column makes
                // getDeclaredField throw NoSuchFieldException.
                fields.forEachIndexed { i, field ->
                    field.isAccessible = true
                    field.set(entity, toValue(column(value, i + 1), field.type))
                }
                return entity
            }
            // Reached only when no no-argument constructor exists; parameter i takes column
            // data(i+1).
            val constructor = constructors.last()
            constructor.isAccessible = true
            return constructor.newInstance(*constructor.parameterTypes.mapIndexed { i, type ->
                toValue(column(value, i + 1), type)
            }.toTypedArray())
        }

        /**
         * Reads the column by reflection on every call, whatever its visibility.
         */
        private fun column(row: CoreEntity, index: Int): String? =
            CoreEntity::class.java.getDeclaredField("data$index").let {
                it.isAccessible = true
                it.get(row) as String?
            }

        private fun isValue(type: Class<*>) = type.isPrimitive || type == String::class.java ||
                Number::class.java.isAssignableFrom(type) || type == java.lang.Boolean::class.java

        /**
         * Missing or unparseable text gives 0, 0L, 0.0, 0f or false for primitives and null for
         * boxed types; any other type, such as Short or Char, gets null.
         */
        private fun toValue(text: String?, type: Class<*>): Any? = when (type) {
            String::class.java -> text
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> text?.toIntOrNull() ?: if (type.isPrimitive) 0 else null
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> text?.toLongOrNull() ?: if (type.isPrimitive) 0L else null
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> text?.toDoubleOrNull() ?: if (type.isPrimitive) 0.0 else null
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> text?.toFloatOrNull() ?: if (type.isPrimitive) 0f else null
            // "1" or "true" in any case is true; any other text, such as "yes", is false.
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> text?.let { it == "1" || it.equals("true", true) } ?: if (type.isPrimitive) false else null
            else -> null
        }
    }
}
