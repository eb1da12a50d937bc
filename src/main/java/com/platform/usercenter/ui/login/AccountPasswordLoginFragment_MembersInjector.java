package com.platform.usercenter.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.b.a;

import dagger.internal.InjectedFieldSignature;

import f.g_2;

import g.a.b;
import g.a.c_2;

/**
 * Writes eight dependencies into the fields of an AccountPasswordLoginFragment. The fields are
 * assigned directly, so they must stay non-private and keep these names.
 */
public final class AccountPasswordLoginFragment_MembersInjector implements g_2<AccountPasswordLoginFragment> {
  private final c_2<ViewModelProvider.Factory> mFactoryProvider;

  private final c_2<Boolean> mIsExpProvider;

  private final c_2<a> mRouterProvider;

  private final c_2<Boolean> mHasWesternEuropeProvider;

  private final c_2<Boolean> mIsOpColorOSProvider;

  private final c_2<Boolean> mIsFeedbackProvider;

  private final c_2<Boolean> mIsOpenProvider;

  private final c_2<Boolean> isShowRegisterPrivacyProvider;

  /**
   * Only the suppliers are stored here. Nothing is fetched until injectMembers runs, so each
   * injection gets whatever the suppliers return at that moment.
   */
  public AccountPasswordLoginFragment_MembersInjector(
      c_2<ViewModelProvider.Factory> mFactoryProvider, c_2<Boolean> mIsExpProvider,
      c_2<a> mRouterProvider, c_2<Boolean> mHasWesternEuropeProvider,
      c_2<Boolean> mIsOpColorOSProvider, c_2<Boolean> mIsFeedbackProvider,
      c_2<Boolean> mIsOpenProvider, c_2<Boolean> isShowRegisterPrivacyProvider) {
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
   * The argument order must match the constructor. Five suppliers share the Boolean type, so
   * swapping two of them would still compile but fill the wrong fields.
   */
  public static g_2<AccountPasswordLoginFragment> create(
      c_2<ViewModelProvider.Factory> mFactoryProvider, c_2<Boolean> mIsExpProvider,
      c_2<a> mRouterProvider, c_2<Boolean> mHasWesternEuropeProvider,
      c_2<Boolean> mIsOpColorOSProvider, c_2<Boolean> mIsFeedbackProvider,
      c_2<Boolean> mIsOpenProvider, c_2<Boolean> isShowRegisterPrivacyProvider) {
    return new AccountPasswordLoginFragment_MembersInjector(mFactoryProvider, mIsExpProvider, mRouterProvider, mHasWesternEuropeProvider, mIsOpColorOSProvider, mIsFeedbackProvider, mIsOpenProvider, isShowRegisterPrivacyProvider);
  }

  /**
   * When called from injectMembers, the boolean parameters are unboxed from Boolean. A supplier
   * that returns null therefore throws NullPointerException here.
   */
  @b(value = "show_register_privacy_bool")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.isShowRegisterPrivacy")
  public static void injectIsShowRegisterPrivacy(AccountPasswordLoginFragment instance,
      boolean isShowRegisterPrivacy) {
    instance.isShowRegisterPrivacy = isShowRegisterPrivacy;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mFactory")
  public static void injectMFactory(AccountPasswordLoginFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @b(value = "western_europe")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mHasWesternEurope")
  public static void injectMHasWesternEurope(AccountPasswordLoginFragment instance,
      boolean mHasWesternEurope) {
    instance.mHasWesternEurope = mHasWesternEurope;
  }

  @b(value = "is_exp")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mIsExp")
  public static void injectMIsExp(AccountPasswordLoginFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  @b(value = "is_feed_back")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mIsFeedback")
  public static void injectMIsFeedback(AccountPasswordLoginFragment instance, boolean mIsFeedback) {
    instance.mIsFeedback = mIsFeedback;
  }

  @b(value = "is_op_color_os")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mIsOpColorOS")
  public static void injectMIsOpColorOS(AccountPasswordLoginFragment instance, boolean mIsOpColorOS) {
    instance.mIsOpColorOS = mIsOpColorOS;
  }

  @b(value = "is_open")
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mIsOpen")
  public static void injectMIsOpen(AccountPasswordLoginFragment instance, boolean mIsOpen) {
    instance.mIsOpen = mIsOpen;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountPasswordLoginFragment.mRouter")
  public static void injectMRouter(AccountPasswordLoginFragment instance, a mRouter) {
    instance.mRouter = mRouter;
  }

  /**
   * Fills every field in a fixed order, calling get() once per supplier. If a supplier throws, the
   * fields after it stay unset.
   */
  @Override
  public void injectMembers(AccountPasswordLoginFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
    injectMIsExp(instance, mIsExpProvider.get());
    injectMRouter(instance, mRouterProvider.get());
    injectMHasWesternEurope(instance, mHasWesternEuropeProvider.get());
    injectMIsOpColorOS(instance, mIsOpColorOSProvider.get());
    injectMIsFeedback(instance, mIsFeedbackProvider.get());
    injectMIsOpen(instance, mIsOpenProvider.get());
    injectIsShowRegisterPrivacy(instance, isShowRegisterPrivacyProvider.get());
  }
}
