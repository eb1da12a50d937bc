package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.LoginSecurityFragment;

import f.h_2;
import f.k;
import f.l.d_2;

/**
 * The subcomponents attribute names the nested interface, whose Factory is bound below for
 * LoginSecurityFragment.
 */
@h_2(
    subcomponents = UserInfoModule_LoginAndSecurityFragmentInject.LoginSecurityFragmentSubcomponent.class
)
public abstract class UserInfoModule_LoginAndSecurityFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds the declarations
   * below.
   */
  private UserInfoModule_LoginAndSecurityFragmentInject() {}

  @k
  public interface LoginSecurityFragmentSubcomponent extends dagger.android.d_2<LoginSecurityFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<LoginSecurityFragment> {}
  }

  @f.a
  @f.l.a(LoginSecurityFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(LoginSecurityFragmentSubcomponent.Factory factory);
}
