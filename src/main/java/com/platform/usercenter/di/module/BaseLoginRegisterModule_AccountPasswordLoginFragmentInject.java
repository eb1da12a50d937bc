package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.AccountPasswordLoginFragment;

import f.h_2;
import f.k;
import f.l.d_2;

/**
 * The subcomponents attribute names the nested interface, whose Factory is bound below for
 * AccountPasswordLoginFragment.
 */
@h_2(
    subcomponents = BaseLoginRegisterModule_AccountPasswordLoginFragmentInject.AccountPasswordLoginFragmentSubcomponent.class
)
public abstract class BaseLoginRegisterModule_AccountPasswordLoginFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds the declarations
   * below.
   */
  private BaseLoginRegisterModule_AccountPasswordLoginFragmentInject() {}

  @k
  public interface AccountPasswordLoginFragmentSubcomponent extends dagger.android.d_2<AccountPasswordLoginFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<AccountPasswordLoginFragment> {}
  }

  @f.a
  @f.l.a(AccountPasswordLoginFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(AccountPasswordLoginFragmentSubcomponent.Factory factory);
}
