package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.LoginSecurityFragment;

import f.h_2;
import f.k;
import f.l.d_2;

@h_2(
    subcomponents = UserInfoModule_LoginAndSecurityContentFragmentInject.LoginSecurityContentFragmentSubcomponent.class
)
public abstract class UserInfoModule_LoginAndSecurityContentFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds these declarations.
   */
  private UserInfoModule_LoginAndSecurityContentFragmentInject() {}

  /**
   * The target is the nested LoginSecurityContentFragment, a separate type from the outer
   * LoginSecurityFragment, which is bound in its own holder.
   */
  @k
  public interface LoginSecurityContentFragmentSubcomponent extends dagger.android.d_2<LoginSecurityFragment.LoginSecurityContentFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<LoginSecurityFragment.LoginSecurityContentFragment> {}
  }

  @f.a
  @f.l.a(LoginSecurityFragment.LoginSecurityContentFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(LoginSecurityContentFragmentSubcomponent.Factory factory);
}
