/*
 * Dagger factory that supplies an IVipProvider by calling UserInfoProxyModule.provideVipService
 * each time get is invoked. The static helpers let generated code build the factory or call the
 * module directly.
 */
package com.platform.usercenter.di.module;

import com.plateform.usercenter.api.provider.IVipProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoProxyModule_ProvideVipServiceFactory implements Factory<IVipProvider> {
    private final UserInfoProxyModule module;

    public UserInfoProxyModule_ProvideVipServiceFactory(UserInfoProxyModule module) {
        this.module = module;
    }

    public static UserInfoProxyModule_ProvideVipServiceFactory create(UserInfoProxyModule module) {
        return new UserInfoProxyModule_ProvideVipServiceFactory(module);
    }

    public static IVipProvider provideVipService(UserInfoProxyModule instance) {
        // A null result from the module becomes a NullPointerException with this message instead
        // of being handed to the injection target.
        return Preconditions.checkNotNull(instance.provideVipService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public IVipProvider get() {
        return provideVipService(this.module);
    }
}
