/*
 * Fills three fields of OneKeyRegisterFragment from Dagger providers: a ViewModelProvider.Factory,
 * a Boolean bound under "is_exp" and a String bound under "cur_region". injectMembers pulls a
 * value from each provider on every call and passes it to a static setter that writes the field
 * directly, so those fields must be reachable from this package. The static setters can also be
 * called on their own with explicit values.
 */
package com.platform.usercenter.ui.onkey.register;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class OneKeyRegisterFragment_MembersInjector implements MembersInjector<OneKeyRegisterFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<Boolean> mIsExpProvider;

  private final Provider<String> mCurRegionProvider;

  public OneKeyRegisterFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<Boolean> mIsExpProvider, Provider<String> mCurRegionProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mCurRegionProvider = mCurRegionProvider;
  }

  /**
   * Only stores the providers; none of them is asked for a value until injectMembers runs.
   */
  public static MembersInjector<OneKeyRegisterFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider,
      Provider<String> mCurRegionProvider) {
    return new OneKeyRegisterFragment_MembersInjector(mFactoryProvider, mIsExpProvider, mCurRegionProvider);
  }

  @Override
  public void injectMembers(OneKeyRegisterFragment instance) {
    // Each call asks the providers again, so injecting a second fragment may get new values unless
    // the bindings are scoped.
    injectMFactory(instance, mFactoryProvider.get());
    // The Boolean from the provider is unboxed into the boolean parameter; a provider returning
    // null would throw NullPointerException here.
    injectMIsExp(instance, mIsExpProvider.get());
    injectMCurRegion(instance, mCurRegionProvider.get());
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.onkey.register.OneKeyRegisterFragment.mFactory")
  public static void injectMFactory(OneKeyRegisterFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @Named("is_exp")
  @InjectedFieldSignature("com.platform.usercenter.ui.onkey.register.OneKeyRegisterFragment.mIsExp")
  public static void injectMIsExp(OneKeyRegisterFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  @Named("cur_region")
  @InjectedFieldSignature("com.platform.usercenter.ui.onkey.register.OneKeyRegisterFragment.mCurRegion")
  public static void injectMCurRegion(OneKeyRegisterFragment instance, String mCurRegion) {
    instance.mCurRegion = mCurRegion;
  }
}
