package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.AccountMainLoginFragment;

import f.h_2;
import f.k;
import f.l.d_2;

/**
 * The subcomponents attribute names the nested interface, whose Factory is bound below for
 * AccountMainLoginFragment.
 */
@h_2(
    subcomponents = BaseLoginRegisterModule_AccountMainLoginFragmentInject.AccountMainLoginFragmentSubcomponent.class
)
public abstract class BaseLoginRegisterModule_AccountMainLoginFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds the declarations
   * below.
   */
  private BaseLoginRegisterModule_AccountMainLoginFragmentInject() {}

  @k
  public interface AccountMainLoginFragmentSubcomponent extends dagger.android.d_2<AccountMainLoginFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<AccountMainLoginFragment> {}
  }

  @f.a
  @f.l.a(AccountMainLoginFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(AccountMainLoginFragmentSubcomponent.Factory factory);
}
