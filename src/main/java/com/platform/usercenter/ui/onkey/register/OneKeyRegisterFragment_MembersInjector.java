package com.platform.usercenter.ui.onkey.register;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.InjectedFieldSignature;

import f.g_2;

import g.a.b;
import g.a.c_2;

/**
 * Assigns the fragment's injected fields by writing them directly, so those fields must stay
 * visible to this package.
 */
public final class OneKeyRegisterFragment_MembersInjector implements g_2<OneKeyRegisterFragment> {
  private final c_2<ViewModelProvider.Factory> mFactoryProvider;

  private final c_2<Boolean> mIsExpProvider;

  private final c_2<String> mCurRegionProvider;

  public OneKeyRegisterFragment_MembersInjector(c_2<ViewModelProvider.Factory> mFactoryProvider,
      c_2<Boolean> mIsExpProvider, c_2<String> mCurRegionProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mCurRegionProvider = mCurRegionProvider;
  }

  public static g_2<OneKeyRegisterFragment> create(
      c_2<ViewModelProvider.Factory> mFactoryProvider, c_2<Boolean> mIsExpProvider,
      c_2<String> mCurRegionProvider) {
    return new OneKeyRegisterFragment_MembersInjector(mFactoryProvider, mIsExpProvider, mCurRegionProvider);
  }

  /**
   * Reads one value from each source on every call, in order: factory, then is_exp, then
   * cur_region.
   */
  @Override
  public void injectMembers(OneKeyRegisterFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
    // The Boolean is auto-unboxed into the boolean parameter, so a null here throws
    // NullPointerException before any later field is set.
    injectMIsExp(instance, mIsExpProvider.get());
    injectMCurRegion(instance, mCurRegionProvider.get());
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.onkey.register.OneKeyRegisterFragment.mFactory")
  public static void injectMFactory(OneKeyRegisterFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  /**
   * Takes a primitive, so the fragment field can never hold null.
   */
  @b("is_exp")
  @InjectedFieldSignature("com.platform.usercenter.ui.onkey.register.OneKeyRegisterFragment.mIsExp")
  public static void injectMIsExp(OneKeyRegisterFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  @b("cur_region")
  @InjectedFieldSignature("com.platform.usercenter.ui.onkey.register.OneKeyRegisterFragment.mCurRegion")
  public static void injectMCurRegion(OneKeyRegisterFragment instance, String mCurRegion) {
    instance.mCurRegion = mCurRegion;
  }
}
