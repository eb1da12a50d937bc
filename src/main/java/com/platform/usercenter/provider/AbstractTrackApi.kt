package com.platform.usercenter.provider

/**
 * Base of the statistics providers: holds whether the user consented (CTA) when it was built.
 */
abstract class AbstractTrackApi(private val cta: Boolean) {
    fun isCta(): Boolean = cta
}
