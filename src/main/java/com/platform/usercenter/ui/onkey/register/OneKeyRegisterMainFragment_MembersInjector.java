/*
 * Dagger member injector for OneKeyRegisterMainFragment: injectMembers takes the view-model
 * factory from its provider and writes it into the fragment's field.
 */
package com.platform.usercenter.ui.onkey.register;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class OneKeyRegisterMainFragment_MembersInjector implements MembersInjector<OneKeyRegisterMainFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public OneKeyRegisterMainFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<OneKeyRegisterMainFragment> create(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new OneKeyRegisterMainFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(OneKeyRegisterMainFragment instance) {
    // Runs during the fragment's onAttach through AndroidSupportInjection, so the factory is set
    // before onCreate uses it.
    injectMFactory(instance, mFactoryProvider.get());
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.onkey.register.OneKeyRegisterMainFragment.mFactory")
  public static void injectMFactory(OneKeyRegisterMainFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
