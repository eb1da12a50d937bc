/*
 * Fills the injected fields of LoginSecurityFragment from three Providers: a
 * ViewModelProvider.Factory and two Boolean flags qualified as western_europe and is_exp.
 * injectMembers asks each provider for a value in turn, factory first, and writes the value
 * through a static setter that assigns the field directly.
 */
package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LoginSecurityFragment_MembersInjector implements MembersInjector<LoginSecurityFragment> {
    private final Provider<ViewModelProvider.Factory> mFactoryProvider;

    private final Provider<Boolean> mHasWesternEuropeProvider;

    private final Provider<Boolean> mIsExpProvider;

    /**
     * The two flag providers are both Provider<Boolean>, so swapping hasWesternEuropeProvider and
     * isExpProvider would compile but inject each flag into the other's field.
     */
    public LoginSecurityFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider, Provider<Boolean> hasWesternEuropeProvider, Provider<Boolean> isExpProvider) {
        this.mFactoryProvider = factoryProvider;
        this.mHasWesternEuropeProvider = hasWesternEuropeProvider;
        this.mIsExpProvider = isExpProvider;
    }

    public static MembersInjector<LoginSecurityFragment> create(Provider<ViewModelProvider.Factory> factoryProvider, Provider<Boolean> hasWesternEuropeProvider, Provider<Boolean> isExpProvider) {
        return new LoginSecurityFragment_MembersInjector(factoryProvider, hasWesternEuropeProvider, isExpProvider);
    }

    @InjectedFieldSignature("com.platform.usercenter.ui.LoginSecurityFragment.mFactory")
    public static void injectMFactory(LoginSecurityFragment loginSecurityFragment, ViewModelProvider.Factory factory) {
        loginSecurityFragment.mFactory = factory;
    }

    @Named("western_europe")
    @InjectedFieldSignature("com.platform.usercenter.ui.LoginSecurityFragment.mHasWesternEurope")
    public static void injectMHasWesternEurope(LoginSecurityFragment loginSecurityFragment, boolean hasWesternEurope) {
        loginSecurityFragment.mHasWesternEurope = hasWesternEurope;
    }

    @Named("is_exp")
    @InjectedFieldSignature("com.platform.usercenter.ui.LoginSecurityFragment.mIsExp")
    public static void injectMIsExp(LoginSecurityFragment loginSecurityFragment, boolean isExp) {
        loginSecurityFragment.mIsExp = isExp;
    }

    /**
     * Each call fetches new values from all three providers. The Boolean values are unboxed, so a
     * null from a flag provider throws before the later fields are written.
     */
    @Override
    public void injectMembers(LoginSecurityFragment loginSecurityFragment) {
        injectMFactory(loginSecurityFragment, this.mFactoryProvider.get());
        injectMHasWesternEurope(loginSecurityFragment, this.mHasWesternEuropeProvider.get().booleanValue());
        injectMIsExp(loginSecurityFragment, this.mIsExpProvider.get().booleanValue());
    }
}
