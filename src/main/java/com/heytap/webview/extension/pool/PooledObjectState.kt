/*
 * Defines two string constants naming a pooled object's idle and in-use states.
 */
package com.heytap.webview.extension.pool

interface PooledObjectState {

    companion object {
        const val IDLE = "object-idle"
        const val USING = "object-using"
    }
}
