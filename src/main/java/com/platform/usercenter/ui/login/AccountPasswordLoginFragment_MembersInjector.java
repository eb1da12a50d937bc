/*
 * Fills the dependency fields of an AccountPasswordLoginFragment. Eight providers are held, one
 * per field. injectMembers asks each provider for a value and hands it to a matching static
 * setter, which writes straight into the fragment's field. The static setters can also be called
 * on their own, and their @Named values match the qualifiers of the boolean bindings, so each flag
 * reaches the field meant for it.
 */
package com.platform.usercenter.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AccountPasswordLoginFragment_MembersInjector implements MembersInjector<AccountPasswordLoginFragment> {
  /**
   * Each field holds one provider per injected member. get() is called at every injection, not
   * once when the injector is built.
   */
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<Boolean> mIsExpProvider;

  private final Provider<ARouter> mRouterProvider;

  private final Provider<Boolean> mHasWesternEuropeProvider;

  private final Provider<Boolean> mIsOpColorOSProvider;

  private final Provider<Boolean> mIsFeedbackProvider;

  private final Provider<Boolean> mIsOpenProvider;

  private final Provider<Boolean> isShowRegisterPrivacyProvider;

  /**
   * Six of the eight parameters share the type Provider<Boolean>. Swapping two of them still
   * compiles but sends each flag to the wrong field, so keep the argument order aligned with the
   * fields.
   */
  public AccountPasswordLoginFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider,
      Provider<ARouter> mRouterProvider, Provider<Boolean> mHasWesternEuropeProvider,
      Provider<Boolean> mIsOpColorOSProvider, Provider<Boolean> mIsFeedbackProvider,
      Provider<Boolean> mIsOpenProvider, Provider<Boolean> isShowRegisterPrivacyProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mRouterProvider = mRouterProvider;
    this.mHasWesternEuropeProvider = mHasWesternEuropeProvider;
    this.mIsOpColorOSProvider = mIsOpColorOSProvider;
    this.mIsFeedbackProvider = mIsFeedbackProvider;
    this.mIsOpenProvider = mIsOpenProvider;
    this.isShowRegisterPrivacyProvider = isShowRegisterPrivacyProvider;
  }

  /**
   * This static factory passes all eight providers to the constructor unchanged and in the same
   * order.
   */
  public static MembersInjector<AccountPasswordLoginFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider,
      Provider<ARouter> mRouterProvider, Provider<Boolean> mHasWesternEuropeProvider,
      Provider<Boolean> mIsOpColorOSProvider, Provider<Boolean> mIsFeedbackProvider,
      Provider<Boolean> mIsOpenProvider, Provider<Boolean> isShowRegisterPrivacyProvider) {
    return new AccountPasswordLoginFragment_MembersInjector(mFactoryProvider, mIsExpProvider, mRouterProvider, mHasWesternEuropeProvider, mIsOpColorOSProvider, mIsFeedbackProvider, mIsOpenProvider, isShowRegisterPrivacyProvider);
  }

  @Named(value = "show_register_privacy_bool")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.isShowRegisterPrivacy")
  public static void injectIsShowRegisterPrivacy(AccountPasswordLoginFragment instance,
      boolean isShowRegisterPrivacy) {
    instance.isShowRegisterPrivacy = isShowRegisterPrivacy;
  }

  /**
   * There is no qualifier here, so the factory is matched by its type alone.
   */
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mFactory")
  public static void injectMFactory(AccountPasswordLoginFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @Named(value = "western_europe")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mHasWesternEurope")
  public static void injectMHasWesternEurope(AccountPasswordLoginFragment instance,
      boolean mHasWesternEurope) {
    instance.mHasWesternEurope = mHasWesternEurope;
  }

  @Named(value = "is_exp")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mIsExp")
  public static void injectMIsExp(AccountPasswordLoginFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  @Named(value = "is_feed_back")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mIsFeedback")
  public static void injectMIsFeedback(AccountPasswordLoginFragment instance, boolean mIsFeedback) {
    instance.mIsFeedback = mIsFeedback;
  }

  @Named(value = "is_op_color_os")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mIsOpColorOS")
  public static void injectMIsOpColorOS(AccountPasswordLoginFragment instance, boolean mIsOpColorOS) {
    instance.mIsOpColorOS = mIsOpColorOS;
  }

  @Named(value = "is_open")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mIsOpen")
  public static void injectMIsOpen(AccountPasswordLoginFragment instance, boolean mIsOpen) {
    instance.mIsOpen = mIsOpen;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mRouter")
  public static void injectMRouter(AccountPasswordLoginFragment instance, ARouter mRouter) {
    instance.mRouter = mRouter;
  }

  /**
   * Fills all eight fields in a fixed order, each with the value its provider returns at that
   * moment. Any value the fragment already held is overwritten.
   */
  @Override
  public void injectMembers(AccountPasswordLoginFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
    // The Boolean from the provider is unboxed for the boolean parameter, so a null value throws
    // NullPointerException before the field is set.
    injectMIsExp(instance, mIsExpProvider.get());
    injectMRouter(instance, mRouterProvider.get());
    injectMHasWesternEurope(instance, mHasWesternEuropeProvider.get());
    injectMIsOpColorOS(instance, mIsOpColorOSProvider.get());
    injectMIsFeedback(instance, mIsFeedbackProvider.get());
    injectMIsOpen(instance, mIsOpenProvider.get());
    injectIsShowRegisterPrivacy(instance, isShowRegisterPrivacyProvider.get());
  }
}
