/*
 * Dagger bindings for two named values: "cur_region" is read from BasicParams each time it is
 * provided, and "is_op_color_os" asks an IDiffOpProvider found through ARouter.
 */
package com.platform.usercenter.core.di.module;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.ac.diff.api.IDiffOpProvider;
import com.platform.usercenter.data.BasicParams;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

@Module
public class ProxyModule {

    @Provides
    @Named("cur_region")
    String provideCurRegion(BasicParams params) {
        return params.getCurrentArea();
    }

    @Provides
    @Named("is_op_color_os")
    boolean provideIsOpColorOS() {
        IDiffOpProvider provider = ARouter.getInstance().navigation(IDiffOpProvider.class);
        // When no provider is registered, the binding gives false instead of failing.
        return provider != null && provider.isOpColorOS();
    }
}
