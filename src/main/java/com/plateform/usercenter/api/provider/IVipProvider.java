package com.plateform.usercenter.api.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The VIP service of the host, found through the router. */
public interface IVipProvider extends IProvider {
}
