package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.i_2;

import f.g_2;

import g.a.b;
import g.a.c_2;

/**
 * Copies four provider values into LoginSecurityContentFragment's fields. Each provider is read on
 * every injectMembers call, not when the injector is built.
 */
public final class LoginSecurityFragment_LoginSecurityContentFragment_MembersInjector implements g_2<LoginSecurityFragment.LoginSecurityContentFragment> {
    private final c_2<ViewModelProvider.Factory> mFactoryProvider;

    private final c_2<Boolean> mHasNeedScreenPassProvider;

    private final c_2<Boolean> mHasWesternEuropeProvider;

    private final c_2<Boolean> mIsOpProvider;

    /**
     * Parameter order is factory, western Europe, isOp, then screen pass. This is not the field
     * declaration order, so callers of create must follow this order.
     */
    public LoginSecurityFragment_LoginSecurityContentFragment_MembersInjector(c_2<ViewModelProvider.Factory> factoryProvider, c_2<Boolean> hasWesternEuropeProvider, c_2<Boolean> isOpProvider, c_2<Boolean> hasNeedScreenPassProvider) {
        this.mFactoryProvider = factoryProvider;
        this.mHasWesternEuropeProvider = hasWesternEuropeProvider;
        this.mIsOpProvider = isOpProvider;
        this.mHasNeedScreenPassProvider = hasNeedScreenPassProvider;
    }

    public static g_2<LoginSecurityFragment.LoginSecurityContentFragment> create(c_2<ViewModelProvider.Factory> factoryProvider, c_2<Boolean> hasWesternEuropeProvider, c_2<Boolean> isOpProvider, c_2<Boolean> hasNeedScreenPassProvider) {
        return new LoginSecurityFragment_LoginSecurityContentFragment_MembersInjector(factoryProvider, hasWesternEuropeProvider, isOpProvider, hasNeedScreenPassProvider);
    }

    @i_2("com.platform.usercenter.ui.LoginSecurityFragment.LoginSecurityContentFragment.mFactory")
    public static void injectMFactory(LoginSecurityFragment.LoginSecurityContentFragment loginSecurityContentFragment, ViewModelProvider.Factory factory) {
        loginSecurityContentFragment.mFactory = factory;
    }

    @b("need_screen_pass")
    @i_2("com.platform.usercenter.ui.LoginSecurityFragment.LoginSecurityContentFragment.mHasNeedScreenPass")
    public static void injectMHasNeedScreenPass(LoginSecurityFragment.LoginSecurityContentFragment loginSecurityContentFragment, boolean hasNeedScreenPass) {
        loginSecurityContentFragment.mHasNeedScreenPass = hasNeedScreenPass;
    }

    @b("western_europe")
    @i_2("com.platform.usercenter.ui.LoginSecurityFragment.LoginSecurityContentFragment.mHasWesternEurope")
    public static void injectMHasWesternEurope(LoginSecurityFragment.LoginSecurityContentFragment loginSecurityContentFragment, boolean hasWesternEurope) {
        loginSecurityContentFragment.mHasWesternEurope = hasWesternEurope;
    }

    @b("is_op_color_os")
    @i_2("com.platform.usercenter.ui.LoginSecurityFragment.LoginSecurityContentFragment.mIsOp")
    public static void injectMIsOp(LoginSecurityFragment.LoginSecurityContentFragment loginSecurityContentFragment, boolean isOp) {
        loginSecurityContentFragment.mIsOp = isOp;
    }

    /**
     * Each provider's get() is called exactly once per injection, in the same order as the
     * constructor parameters.
     */
    @Override
    public void injectMembers(LoginSecurityFragment.LoginSecurityContentFragment loginSecurityContentFragment) {
        injectMFactory(loginSecurityContentFragment, this.mFactoryProvider.get());
        // The Boolean is unboxed here, so a null from any Boolean provider throws
        // NullPointerException before the remaining fields are set.
        injectMHasWesternEurope(loginSecurityContentFragment, this.mHasWesternEuropeProvider.get().booleanValue());
        injectMIsOp(loginSecurityContentFragment, this.mIsOpProvider.get().booleanValue());
        injectMHasNeedScreenPass(loginSecurityContentFragment, this.mHasNeedScreenPassProvider.get().booleanValue());
    }
}
