/*
 * Answers every call with the unsupported response, ignoring the fragment and parameters.
 */
package com.heytap.webpro.jsapi

internal class UnsupportedOperationExecutor : IJsApiExecutor {

    override fun execute(
        fragment: IJsApiFragment?,
        jsApiObject: JsApiObject?,
        callback: IJsApiCallback
    ) {
        JsApiResponse.invokeUnsupported(callback)
    }
}
