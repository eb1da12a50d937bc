/*
 * ARouter provider whose isOpColorOS returns false unless overridden.
 */
package com.platform.usercenter.ac.diff.api

import com.alibaba.android.arouter.facade.template.IProvider

interface IDiffOpProvider : IProvider {
    fun isOpColorOS(): Boolean = false
}
