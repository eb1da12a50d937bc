package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.i_2;

import f.g_2;

import g.a.b;
import g.a.c_2;

/**
 * Fills mFactory, mHasWesternEurope and mIsExp on LoginSecurityFragment. The nested content
 * fragment is filled by its own injector.
 */
public final class LoginSecurityFragment_MembersInjector implements g_2<LoginSecurityFragment> {
    private final c_2<ViewModelProvider.Factory> mFactoryProvider;

    private final c_2<Boolean> mHasWesternEuropeProvider;

    private final c_2<Boolean> mIsExpProvider;

    /**
     * Parameter order is factory, western Europe, then isExp, and create passes them in the same
     * order.
     */
    public LoginSecurityFragment_MembersInjector(c_2<ViewModelProvider.Factory> factoryProvider, c_2<Boolean> hasWesternEuropeProvider, c_2<Boolean> isExpProvider) {
        this.mFactoryProvider = factoryProvider;
        this.mHasWesternEuropeProvider = hasWesternEuropeProvider;
        this.mIsExpProvider = isExpProvider;
    }

    public static g_2<LoginSecurityFragment> create(c_2<ViewModelProvider.Factory> factoryProvider, c_2<Boolean> hasWesternEuropeProvider, c_2<Boolean> isExpProvider) {
        return new LoginSecurityFragment_MembersInjector(factoryProvider, hasWesternEuropeProvider, isExpProvider);
    }

    @i_2("com.platform.usercenter.ui.LoginSecurityFragment.mFactory")
    public static void injectMFactory(LoginSecurityFragment loginSecurityFragment, ViewModelProvider.Factory factory) {
        loginSecurityFragment.mFactory = factory;
    }

    @b("western_europe")
    @i_2("com.platform.usercenter.ui.LoginSecurityFragment.mHasWesternEurope")
    public static void injectMHasWesternEurope(LoginSecurityFragment loginSecurityFragment, boolean hasWesternEurope) {
        loginSecurityFragment.mHasWesternEurope = hasWesternEurope;
    }

    @b("is_exp")
    @i_2("com.platform.usercenter.ui.LoginSecurityFragment.mIsExp")
    public static void injectMIsExp(LoginSecurityFragment loginSecurityFragment, boolean isExp) {
        loginSecurityFragment.mIsExp = isExp;
    }

    @Override
    public void injectMembers(LoginSecurityFragment loginSecurityFragment) {
        injectMFactory(loginSecurityFragment, this.mFactoryProvider.get());
        // Unboxing means a null from a Boolean provider throws here and leaves mIsExp unset.
        injectMHasWesternEurope(loginSecurityFragment, this.mHasWesternEuropeProvider.get().booleanValue());
        injectMIsExp(loginSecurityFragment, this.mIsExpProvider.get().booleanValue());
    }
}
