package com.oplus.nearx.track.internal.upload.net

import com.oplus.nearx.track.internal.upload.net.control.HttpsURLConnectionNetworkControl
import com.oplus.nearx.track.internal.upload.net.control.NetworkControl
import com.oplus.nearx.track.internal.upload.net.control.OkHttpClientNetworkControl
import http.HttpRequest

internal object NetworkControlFactory {

    private var useOkHttp: Boolean = true

    /**
     * While useOkHttp keeps its initial true, this returns the OkHttp control. The app id and request
     * pass through unchanged.
     */
    fun createControl(appId: Long, trackRequest: HttpRequest): NetworkControl {
        return if (useOkHttp) OkHttpClientNetworkControl(appId, trackRequest)
        else HttpsURLConnectionNetworkControl(appId, trackRequest)
    }
}
