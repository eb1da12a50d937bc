/*
 * Supplies the fragment's ViewModel factory. Each injectMembers call takes one factory from the
 * provider and assigns it to the fragment's package-visible mFactory field.
 */
package com.platform.usercenter.ui.register;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RegisterWithPhoneFragment_MembersInjector implements MembersInjector<RegisterWithPhoneFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public RegisterWithPhoneFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<RegisterWithPhoneFragment> create(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new RegisterWithPhoneFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(RegisterWithPhoneFragment instance) {
    // The provider is asked again on every call, so whether two fragments share a factory depends
    // on how the provider is bound.
    injectMFactory(instance, mFactoryProvider.get());
  }

  /**
   * The annotation names the field that is written; that field must stay package-visible for this
   * direct assignment to compile.
   */
  @InjectedFieldSignature("com.platform.usercenter.ui.register.RegisterWithPhoneFragment.mFactory")
  public static void injectMFactory(RegisterWithPhoneFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
