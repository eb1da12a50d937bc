/*
 * Maps a JS API method name to an executor and runs it with a JsApiObject and callback, using the
 * executor's uiThread flag to pick the thread through ThreadUtils. Executors are resolved lazily.
 * The cache is checked first, then the annotation factory, then the class registered in
 * JsApiRegister. Successful results are kept for the life of this manager.
 */
package com.heytap.webpro.jsapi

import androidx.annotation.UiThread
import com.heytap.basic.utils.ThreadUtils
import com.heytap.webpro.annotation.JsApi
import org.json.JSONObject

internal class JsApiManager(private val fragment: IJsApiFragment) {

    private val jsApiExecutors: MutableMap<String, ExecutorInfo> = mutableMapOf()
    private val annotationFactory = AnnotationExecutorFactory(fragment)

    private fun executorInfo(method: String?): ExecutorInfo {
        val name = method ?: ""
        val info = jsApiExecutors[method]
            ?: annotationFactory.createJsApiExecutor(name)?.also { jsApiExecutors[name] = it }
            ?: newInstance(name)?.also { jsApiExecutors[name] = it }
        // The fallback for unknown methods is not cached
        return info ?: ExecutorInfo(UnsupportedOperationExecutor(), true)
    }

    private fun newInstance(method: String): ExecutorInfo? {
        val clazz = JsApiRegister.getJsApiExecutor(method) ?: return null
        val jsApi = clazz.getAnnotation(JsApi::class.java)

        return try {
            val executor = clazz.newInstance() as IJsApiExecutor?
            if (executor != null) {
                ExecutorInfo(
                    executor,
                    uiThread = jsApi?.uiThread ?: true
                )
            } else {
                null
            }
        } catch (e: InstantiationException) {
            null
        } catch (e: IllegalAccessException) {
            null
        }
    }

    @UiThread
    fun execute(method: String?, params: String?, callback: IJsApiCallback) {
        // A detached fragment drops the call without ever invoking the callback.
        fragment.activity ?: return

        val executorInfo = executorInfo(method)

        ThreadUtils.executeOnThread(executorInfo.uiThread) {
            executorInfo.executor.execute(fragment, JsApiObject(params), callback)
        }
    }

    fun post(
        method: String?,
        jsonObject: JSONObject?,
        callback: IJsApiCallback
    ) {
        val executorInfo = executorInfo(method)

        // A null JSON object becomes an empty JsApiObject, so executors never receive null here.
        ThreadUtils.postOnThread(executorInfo.uiThread) {
            executorInfo.executor.execute(
                fragment,
                jsonObject?.let { JsApiObject(it) } ?: JsApiObject(),
                callback
            )
        }
    }
}
