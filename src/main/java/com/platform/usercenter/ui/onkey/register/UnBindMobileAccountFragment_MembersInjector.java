/*
 * Fills the three injected fields of UnBindMobileAccountFragment: the view model factory, the
 * region string and the boolean flag. The providers are held from construction. Each injectMembers
 * call takes one value from each provider and assigns it through the static setters, which can
 * also be called one at a time.
 */
package com.platform.usercenter.ui.onkey.register;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;
import javax.inject.Provider;

public final class UnBindMobileAccountFragment_MembersInjector implements MembersInjector<UnBindMobileAccountFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<String> mCurRegionProvider;

  private final Provider<Boolean> mIsExpProvider;

  public UnBindMobileAccountFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<String> mCurRegionProvider, Provider<Boolean> mIsExpProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mCurRegionProvider = mCurRegionProvider;
    this.mIsExpProvider = mIsExpProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<UnBindMobileAccountFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<String> mCurRegionProvider,
      Provider<Boolean> mIsExpProvider) {
    return new UnBindMobileAccountFragment_MembersInjector(mFactoryProvider, mCurRegionProvider, mIsExpProvider);
  }

  @Override
  public void injectMembers(UnBindMobileAccountFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
    injectMCurRegion(instance, mCurRegionProvider.get());
    // The provider's Boolean is unboxed into the primitive field when passed to injectMIsExp.
    injectMIsExp(instance, mIsExpProvider.get());
  }

  /**
   * The annotation names the field each setter writes. The setters assign it directly, so the
   * fragment's injected fields must stay visible within this package.
   */
  @InjectedFieldSignature("com.platform.usercenter.ui.onkey.register.UnBindMobileAccountFragment.mFactory")
  public static void injectMFactory(UnBindMobileAccountFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @Named("cur_region")
  @InjectedFieldSignature("com.platform.usercenter.ui.onkey.register.UnBindMobileAccountFragment.mCurRegion")
  public static void injectMCurRegion(UnBindMobileAccountFragment instance, String mCurRegion) {
    instance.mCurRegion = mCurRegion;
  }

  @Named("is_exp")
  @InjectedFieldSignature("com.platform.usercenter.ui.onkey.register.UnBindMobileAccountFragment.mIsExp")
  public static void injectMIsExp(UnBindMobileAccountFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }
}
