package com.platform.usercenter.di.module;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.plateform.usercenter.api.provider.IVipProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class UserInfoProxyModule {

    /** The host's VIP service; a host without one gets an empty service. */
    @Provides
    IVipProvider provideVipService() {
        IVipProvider provider = ARouter.getInstance().navigation(IVipProvider.class);
        return provider != null ? provider : new IVipProvider() {
            @Override
            public void init(Context context) {
            }
        };
    }
}
