/*
 * Fills the injectable fields of a UserSettingHeaderFragment from six Dagger providers. The
 * constructor, or the create factory, stores the providers. injectMembers then pulls one value
 * from each and passes it to a static per-field setter that writes straight into the fragment's
 * field, so those fields cannot be private. Three of the providers yield Boolean flags, which are
 * unboxed to primitive booleans on the way. The static setters also work on their own, setting a
 * single field from a value already in hand.
 */
package com.platform.usercenter.ui;

import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.core.manager.AccountSpHelper;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class UserSettingHeaderFragment_MembersInjector implements MembersInjector<UserSettingHeaderFragment> {
  private final Provider<IAccountProvider> mAccountProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<Boolean> mIsExpProvider;

  private final Provider<Boolean> mIsOpColorOSProvider;

  private final Provider<Boolean> mIsOrangeProvider;

  private final Provider<AccountSpHelper> mSpHelperProvider;

  /**
   * Callers must pass providers in this positional order, which is not the field order above. The
   * three Provider<Boolean> parameters share a type, so swapping two of them would compile and
   * quietly put one flag into another's field.
   */
  public UserSettingHeaderFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider, Provider<Boolean> mIsOrangeProvider, Provider<Boolean> mIsOpColorOSProvider, Provider<IAccountProvider> mAccountProvider, Provider<AccountSpHelper> mSpHelperProvider) {
    this.mFactoryProvider = mFactoryProvider;
    this.mIsExpProvider = mIsExpProvider;
    this.mIsOrangeProvider = mIsOrangeProvider;
    this.mIsOpColorOSProvider = mIsOpColorOSProvider;
    this.mAccountProvider = mAccountProvider;
    this.mSpHelperProvider = mSpHelperProvider;
  }

  /**
   * Takes the same positional order as the constructor and forwards the providers unchanged.
   */
  public static MembersInjector<UserSettingHeaderFragment> create(Provider<ViewModelProvider.Factory> mFactoryProvider, Provider<Boolean> mIsExpProvider, Provider<Boolean> mIsOrangeProvider, Provider<Boolean> mIsOpColorOSProvider, Provider<IAccountProvider> mAccountProvider, Provider<AccountSpHelper> mSpHelperProvider) {
    return new UserSettingHeaderFragment_MembersInjector(mFactoryProvider, mIsExpProvider, mIsOrangeProvider, mIsOpColorOSProvider, mAccountProvider, mSpHelperProvider);
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.UserSettingHeaderFragment.mAccountProvider")
  public static void injectMAccountProvider(UserSettingHeaderFragment instance,
      IAccountProvider mAccountProvider) {
    // There is no null check, so whatever value arrives is stored as is.
    instance.mAccountProvider = mAccountProvider;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.UserSettingHeaderFragment.mFactory")
  public static void injectMFactory(UserSettingHeaderFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.UserSettingHeaderFragment.mIsExp")
  @Named("is_exp")
  public static void injectMIsExp(UserSettingHeaderFragment instance, boolean mIsExp) {
    instance.mIsExp = mIsExp;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.UserSettingHeaderFragment.mIsOpColorOS")
  @Named("is_op_color_os")
  public static void injectMIsOpColorOS(UserSettingHeaderFragment instance, boolean mIsOpColorOS) {
    instance.mIsOpColorOS = mIsOpColorOS;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.UserSettingHeaderFragment.mIsOrange")
  @Named("is_orange")
  public static void injectMIsOrange(UserSettingHeaderFragment instance, boolean mIsOrange) {
    instance.mIsOrange = mIsOrange;
  }

  @InjectedFieldSignature("com.platform.usercenter.ui.UserSettingHeaderFragment.mSpHelper")
  public static void injectMSpHelper(UserSettingHeaderFragment instance,
      AccountSpHelper mSpHelper) {
    instance.mSpHelper = mSpHelper;
  }

  @Override
  public void injectMembers(UserSettingHeaderFragment instance) {
    // Each get() runs at injection time, so the provider decides whether the fragment gets a
    // shared or a fresh instance. No setter reads another field, so the order here does not change
    // the final result.
    injectMFactory(instance, this.mFactoryProvider.get());
    // booleanValue() unboxes the flag; a null from the provider throws NullPointerException here,
    // leaving mFactory already set and the later fields untouched.
    injectMIsExp(instance, this.mIsExpProvider.get().booleanValue());
    injectMIsOrange(instance, this.mIsOrangeProvider.get().booleanValue());
    injectMIsOpColorOS(instance, this.mIsOpColorOSProvider.get().booleanValue());
    injectMAccountProvider(instance, this.mAccountProvider.get());
    injectMSpHelper(instance, this.mSpHelperProvider.get());
  }
}
