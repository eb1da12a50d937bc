package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.i_2;

import f.g_2;

import g.a.c_2;

/**
 * Injects only mFactory, which onCreate needs to build the ViewModel, so injection must happen
 * before onCreate.
 */
public final class SettingModifyFullNameFragment_MembersInjector implements g_2<SettingModifyFullNameFragment> {
    private final c_2<ViewModelProvider.Factory> mFactoryProvider;

    public SettingModifyFullNameFragment_MembersInjector(c_2<ViewModelProvider.Factory> factoryProvider) {
        this.mFactoryProvider = factoryProvider;
    }

    public static g_2<SettingModifyFullNameFragment> create(c_2<ViewModelProvider.Factory> factoryProvider) {
        return new SettingModifyFullNameFragment_MembersInjector(factoryProvider);
    }

    @i_2("com.platform.usercenter.ui.SettingModifyFullNameFragment.mFactory")
    public static void injectMFactory(SettingModifyFullNameFragment settingModifyFullNameFragment, ViewModelProvider.Factory factory) {
        settingModifyFullNameFragment.mFactory = factory;
    }

    @Override
    public void injectMembers(SettingModifyFullNameFragment settingModifyFullNameFragment) {
        // The provider is read once per injection call.
        injectMFactory(settingModifyFullNameFragment, this.mFactoryProvider.get());
    }
}
