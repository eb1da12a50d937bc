/*
 * Fills the eleven injectable fields of an AccountMainLoginFragment from Dagger providers. Four of
 * them supply objects: the view-model factory, AccountSpHelper, ARouter and IAccountProvider. The
 * other seven supply Boolean flags, each picked by its @Named qualifier. create or the constructor
 * stores the providers; injectMembers asks each one for a value and passes it to a static setter
 * that assigns the fragment field directly, so those fields must be visible within the package.
 * The flags are unboxed to primitive booleans as they are written.
 */
package com.platform.usercenter.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.core.manager.AccountSpHelper;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AccountMainLoginFragment_MembersInjector implements MembersInjector<AccountMainLoginFragment> {
  private final Provider<IAccountProvider> mAccountProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<Boolean> mHasWesternEuropeProvider;

  private final Provider<Boolean> mIsExpProvider;

  private final Provider<Boolean> mIsFeedbackProvider;

  private final Provider<Boolean> mIsOpColorOSProvider;

  private final Provider<ARouter> mRouterProvider;

  private final Provider<Boolean> mShowOpLoginProvider;

  private final Provider<AccountSpHelper> mSpHelperProvider;

  private final Provider<Boolean> isOpenProvider;

  private final Provider<Boolean> isShowRegisterPrivacyProvider;

  /**
   * Arguments bind by position in this order, which differs from the field order. Seven of them
   * are Provider<Boolean>, so swapping two compiles and silently sends one flag into another
   * field.
   */
  public AccountMainLoginFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<AccountSpHelper> mSpHelperProvider, Provider<ARouter> mRouterProvider, Provider<Boolean> mShowOpLoginProvider, Provider<Boolean> isOpenProvider, Provider<Boolean> mIsExpProvider, Provider<Boolean> mHasWesternEuropeProvider, Provider<Boolean> mIsOpColorOSProvider, Provider<Boolean> mIsFeedbackProvider, Provider<Boolean> isShowRegisterPrivacyProvider, Provider<IAccountProvider> mAccountProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mSpHelperProvider = mSpHelperProvider;
    this.mRouterProvider = mRouterProvider;
    this.mShowOpLoginProvider = mShowOpLoginProvider;
    this.isOpenProvider = isOpenProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mHasWesternEuropeProvider = mHasWesternEuropeProvider;
    this.mIsOpColorOSProvider = mIsOpColorOSProvider;
    this.mIsFeedbackProvider = mIsFeedbackProvider;
    this.isShowRegisterPrivacyProvider = isShowRegisterPrivacyProvider;
    this.mAccountProvider = mAccountProvider;
  }

  /**
   * Takes the same positional order as the constructor and forwards the providers unchanged.
   */
  public static MembersInjector<AccountMainLoginFragment> create(Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<AccountSpHelper> mSpHelperProvider, Provider<ARouter> mRouterProvider, Provider<Boolean> mShowOpLoginProvider, Provider<Boolean> isOpenProvider, Provider<Boolean> mIsExpProvider, Provider<Boolean> mHasWesternEuropeProvider, Provider<Boolean> mIsOpColorOSProvider, Provider<Boolean> mIsFeedbackProvider, Provider<Boolean> isShowRegisterPrivacyProvider, Provider<IAccountProvider> mAccountProvider) {
    return new AccountMainLoginFragment_MembersInjector(mFactoryProvider, mSpHelperProvider, mRouterProvider, mShowOpLoginProvider, isOpenProvider, mIsExpProvider, mHasWesternEuropeProvider, mIsOpColorOSProvider, mIsFeedbackProvider, isShowRegisterPrivacyProvider, mAccountProvider);
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.isOpen")
  @Named("is_open")
  public static void injectIsOpen(AccountMainLoginFragment instance, boolean isOpen) {
    // Receives a primitive, so this setter never sees a null; unboxing already happened in
    // injectMembers.
    instance.isOpen = isOpen;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.isShowRegisterPrivacy")
  @Named("show_register_privacy_bool")
  public static void injectIsShowRegisterPrivacy(AccountMainLoginFragment instance,
      boolean isShowRegisterPrivacy) {
    // The qualifier show_register_privacy_bool differs from the field name; the qualifier, not the
    // field name, picks the binding.
    instance.isShowRegisterPrivacy = isShowRegisterPrivacy;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.mAccountProvider")
  public static void injectMAccountProvider(AccountMainLoginFragment instance,
      IAccountProvider mAccountProvider) {
    // Stored without a null check.
    instance.mAccountProvider = mAccountProvider;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.mFactory")
  public static void injectMFactory(AccountMainLoginFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.mHasWesternEurope")
  @Named("western_europe")
  public static void injectMHasWesternEurope(AccountMainLoginFragment instance,
      boolean mHasWesternEurope) {
    instance.mHasWesternEurope = mHasWesternEurope;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.mIsExp")
  @Named("is_exp")
  public static void injectMIsExp(AccountMainLoginFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  /**
   * The qualifier is_feed_back must match its binding's string exactly, spelling included.
   */
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.mIsFeedback")
  @Named("is_feed_back")
  public static void injectMIsFeedback(AccountMainLoginFragment instance, boolean mIsFeedback) {
    instance.mIsFeedback = mIsFeedback;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.mIsOpColorOS")
  @Named("is_op_color_os")
  public static void injectMIsOpColorOS(AccountMainLoginFragment instance, boolean mIsOpColorOS) {
    instance.mIsOpColorOS = mIsOpColorOS;
  }

  /**
   * mRouter carries no qualifier, so the unqualified binding of type ARouter is used.
   */
  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.mRouter")
  public static void injectMRouter(AccountMainLoginFragment instance, ARouter mRouter) {
    instance.mRouter = mRouter;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.mShowOpLogin")
  @Named("show_op_login")
  public static void injectMShowOpLogin(AccountMainLoginFragment instance, boolean mShowOpLogin) {
    instance.mShowOpLogin = mShowOpLogin;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.login.AccountMainLoginFragment.mSpHelper")
  public static void injectMSpHelper(AccountMainLoginFragment instance, AccountSpHelper mSpHelper) {
    instance.mSpHelper = mSpHelper;
  }

  @Override
  public void injectMembers(AccountMainLoginFragment instance) {
    // Values are fetched one by one at this moment, so a failing get() stops injection with only
    // the earlier fields set. The setters never read one another's fields, so the order only
    // decides which fields are already set when that happens.
    injectMFactory(instance, this.mFactoryProvider.get());
    injectMSpHelper(instance, this.mSpHelperProvider.get());
    injectMRouter(instance, this.mRouterProvider.get());
    // Unboxing throws NullPointerException if a flag provider yields null. mShowOpLogin is the
    // first flag, so mFactory, mSpHelper and mRouter are already written by then.
    injectMShowOpLogin(instance, this.mShowOpLoginProvider.get().booleanValue());
    injectIsOpen(instance, this.isOpenProvider.get().booleanValue());
    injectMIsExp(instance, this.mIsExpProvider.get().booleanValue());
    injectMHasWesternEurope(instance, this.mHasWesternEuropeProvider.get().booleanValue());
    injectMIsOpColorOS(instance, this.mIsOpColorOSProvider.get().booleanValue());
    injectMIsFeedback(instance, this.mIsFeedbackProvider.get().booleanValue());
    injectIsShowRegisterPrivacy(instance, this.isShowRegisterPrivacyProvider.get().booleanValue());
    // The account provider comes last, so it is set only if every flag before it unboxed without
    // error.
    injectMAccountProvider(instance, this.mAccountProvider.get());
  }
}
