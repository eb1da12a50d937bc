/*
 * Walks a class's interfaces and superclasses to find the generic type under which it inherits
 * from a given supertype.
 */
package com.heytap.nearx.tangramconfig.bean

import java.lang.reflect.Type

object Util {

    /**
     * The generic form in which rawType (the raw class of context) extends or implements supertype.
     */
    @JvmStatic
    fun getSupertype(context: Type, rawType: Class<*>, supertype: Class<*>): Type {
        if (rawType == supertype) return context
        if (supertype.isInterface) {
            rawType.interfaces.forEachIndexed { i, type ->
                if (type == supertype) return rawType.genericInterfaces[i]
                // Recurses through an interface that extends supertype. When no path is found, the
                // bare supertype class is returned.
                if (supertype.isAssignableFrom(type)) return getSupertype(rawType.genericInterfaces[i], type, supertype)
            }
        }
        val superclass = rawType.superclass
        if (superclass != null && supertype.isAssignableFrom(superclass)) {
            return getSupertype(rawType.genericSuperclass, superclass, supertype)
        }
        return supertype
    }
}
