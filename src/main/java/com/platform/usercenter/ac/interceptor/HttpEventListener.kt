/*
 * Reports failed OkHttp calls to AutoTrace as a net-fail event with the request's encoded URL
 * path, tagged with TAG.
 */
package com.platform.usercenter.ac.interceptor

import com.platform.usercenter.data.CoreTechnologyTrace
import com.platform.usercenter.trace.rumtime.AutoTrace

import java.io.IOException

import okhttp3.Call
import okhttp3.EventListener

class HttpEventListener : EventListener() {

    companion object {
        private const val TAG = "HttpEventListener"
        private const val NULL_EXCEPTION = "NullPointerException"
    }

    override fun callFailed(call: Call, ioe: IOException) {
        // A null message makes this false, so such failures are still reported; only messages
        // containing NullPointerException are skipped.
        if (ioe.message?.contains(NULL_EXCEPTION) == true) {
            return
        }
        AutoTrace.get().upload(
            CoreTechnologyTrace.netFail(
                call.request().url.encodedPath,
                TAG
            )
        )
    }

}
