package com.platform.usercenter.provider

import com.heytap.nearx.track.NearxTrackHelper

/** Tells the NearX track SDK the user id the statistics provider holds. */
internal class NearTrackApkInfoImpl(private val api: UcNearTrackApi) : NearxTrackHelper.ApkInfo {
    override fun getSsoId(): String? = api.getUserId()
}
