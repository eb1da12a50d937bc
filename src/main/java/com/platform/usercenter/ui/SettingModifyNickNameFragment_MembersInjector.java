/*
 * Dagger member injector for SettingModifyNickNameFragment: it keeps one provider per injected
 * field, and injectMembers pulls a value from each provider and writes it straight into the
 * matching field.
 */
package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;
import javax.inject.Provider;

public final class SettingModifyNickNameFragment_MembersInjector implements MembersInjector<SettingModifyNickNameFragment> {
  private final Provider<Boolean> isExpProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public SettingModifyNickNameFragment_MembersInjector(Provider<Boolean> isExpProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.isExpProvider = isExpProvider;
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<SettingModifyNickNameFragment> create(Provider<Boolean> isExpProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new SettingModifyNickNameFragment_MembersInjector(isExpProvider, mFactoryProvider);
  }

  @Override
  public void injectMembers(SettingModifyNickNameFragment instance) {
    // Fields are set in this order; whether get() returns a new or a shared value depends on the
    // provider's scope.
    injectIsExp(instance, isExpProvider.get());
    injectMFactory(instance, mFactoryProvider.get());
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.SettingModifyNickNameFragment.isExp")
  @Named("is_exp")
  public static void injectIsExp(SettingModifyNickNameFragment instance, boolean isExp) {
    instance.isExp = isExp;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.SettingModifyNickNameFragment.mFactory")
  public static void injectMFactory(SettingModifyNickNameFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
