/*
 * Fills the injected fields of LoginSecurityFragment.LoginSecurityContentFragment from four
 * Providers that are held from construction onward. One provider supplies a
 * ViewModelProvider.Factory and three supply Boolean flags, qualified as western_europe,
 * is_op_color_os and need_screen_pass. injectMembers calls get() on each provider in a fixed order
 * and passes the value to a static setter, which writes the matching package-visible field
 * directly. The static setters can also be called on their own to set a single field.
 */
package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LoginSecurityFragment_LoginSecurityContentFragment_MembersInjector implements MembersInjector<LoginSecurityFragment.LoginSecurityContentFragment> {
    private final Provider<ViewModelProvider.Factory> mFactoryProvider;

    private final Provider<Boolean> mHasNeedScreenPassProvider;

    private final Provider<Boolean> mHasWesternEuropeProvider;

    private final Provider<Boolean> mIsOpProvider;

    /**
     * The parameters come in the order factory, western Europe, op, screen pass, which is not the
     * order the fields are declared in. The three flag providers share the type Provider<Boolean>,
     * so passing them in the wrong order still compiles but sets the wrong fields.
     */
    public LoginSecurityFragment_LoginSecurityContentFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider, Provider<Boolean> hasWesternEuropeProvider, Provider<Boolean> isOpProvider, Provider<Boolean> hasNeedScreenPassProvider) {
        this.mFactoryProvider = factoryProvider;
        this.mHasWesternEuropeProvider = hasWesternEuropeProvider;
        this.mIsOpProvider = isOpProvider;
        this.mHasNeedScreenPassProvider = hasNeedScreenPassProvider;
    }

    /**
     * Static entry point that only forwards to the constructor. Callers of create must use the
     * same parameter order as the constructor.
     */
    public static MembersInjector<LoginSecurityFragment.LoginSecurityContentFragment> create(Provider<ViewModelProvider.Factory> factoryProvider, Provider<Boolean> hasWesternEuropeProvider, Provider<Boolean> isOpProvider, Provider<Boolean> hasNeedScreenPassProvider) {
        return new LoginSecurityFragment_LoginSecurityContentFragment_MembersInjector(factoryProvider, hasWesternEuropeProvider, isOpProvider, hasNeedScreenPassProvider);
    }

    @InjectedFieldSignature("com.platform.usercenter.ui.LoginSecurityFragment.LoginSecurityContentFragment.mFactory")
    public static void injectMFactory(LoginSecurityFragment.LoginSecurityContentFragment loginSecurityContentFragment, ViewModelProvider.Factory factory) {
        loginSecurityContentFragment.mFactory = factory;
    }

    @Named("need_screen_pass")
    @InjectedFieldSignature("com.platform.usercenter.ui.LoginSecurityFragment.LoginSecurityContentFragment.mHasNeedScreenPass")
    public static void injectMHasNeedScreenPass(LoginSecurityFragment.LoginSecurityContentFragment loginSecurityContentFragment, boolean hasNeedScreenPass) {
        loginSecurityContentFragment.mHasNeedScreenPass = hasNeedScreenPass;
    }

    @Named("western_europe")
    @InjectedFieldSignature("com.platform.usercenter.ui.LoginSecurityFragment.LoginSecurityContentFragment.mHasWesternEurope")
    public static void injectMHasWesternEurope(LoginSecurityFragment.LoginSecurityContentFragment loginSecurityContentFragment, boolean hasWesternEurope) {
        loginSecurityContentFragment.mHasWesternEurope = hasWesternEurope;
    }

    @Named("is_op_color_os")
    @InjectedFieldSignature("com.platform.usercenter.ui.LoginSecurityFragment.LoginSecurityContentFragment.mIsOp")
    public static void injectMIsOp(LoginSecurityFragment.LoginSecurityContentFragment loginSecurityContentFragment, boolean isOp) {
        loginSecurityContentFragment.mIsOp = isOp;
    }

    /**
     * A fresh get() is called for every field on every call, so each injection sees whatever the
     * providers return at that moment. Each Boolean is unboxed with booleanValue(), so a provider
     * that returns null throws a NullPointerException, and any fields after it are left unset.
     */
    @Override
    public void injectMembers(LoginSecurityFragment.LoginSecurityContentFragment loginSecurityContentFragment) {
        injectMFactory(loginSecurityContentFragment, this.mFactoryProvider.get());
        injectMHasWesternEurope(loginSecurityContentFragment, this.mHasWesternEuropeProvider.get().booleanValue());
        injectMIsOp(loginSecurityContentFragment, this.mIsOpProvider.get().booleanValue());
        injectMHasNeedScreenPass(loginSecurityContentFragment, this.mHasNeedScreenPassProvider.get().booleanValue());
    }
}
