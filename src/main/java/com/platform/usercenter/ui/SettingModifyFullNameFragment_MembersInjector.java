/*
 * Sets the mFactory field of SettingModifyFullNameFragment from a single Provider that is held
 * from construction onward. Each call to injectMembers asks the provider for a new value and
 * assigns it directly through the static setter.
 */
package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingModifyFullNameFragment_MembersInjector implements MembersInjector<SettingModifyFullNameFragment> {
    private final Provider<ViewModelProvider.Factory> mFactoryProvider;

    public SettingModifyFullNameFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
        this.mFactoryProvider = factoryProvider;
    }

    public static MembersInjector<SettingModifyFullNameFragment> create(Provider<ViewModelProvider.Factory> factoryProvider) {
        return new SettingModifyFullNameFragment_MembersInjector(factoryProvider);
    }

    @InjectedFieldSignature("com.platform.usercenter.ui.SettingModifyFullNameFragment.mFactory")
    public static void injectMFactory(SettingModifyFullNameFragment settingModifyFullNameFragment, ViewModelProvider.Factory factory) {
        settingModifyFullNameFragment.mFactory = factory;
    }

    /**
     * The factory has to be in place before the fragment's onCreate, because that method uses it
     * to get the view model.
     */
    @Override
    public void injectMembers(SettingModifyFullNameFragment settingModifyFullNameFragment) {
        injectMFactory(settingModifyFullNameFragment, this.mFactoryProvider.get());
    }
}
