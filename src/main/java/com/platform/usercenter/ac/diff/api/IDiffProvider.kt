/*
 * Router-found provider of the host's differences: its basic params and whether it runs as an open
 * SDK.
 */
package com.platform.usercenter.ac.diff.api

import com.alibaba.android.arouter.facade.template.IProvider
import com.platform.usercenter.data.BasicParams

interface IDiffProvider : IProvider {
    fun getBasicParams(): BasicParams

    fun isOpenSdk(): Boolean
}
