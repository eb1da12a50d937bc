package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.UserSettingHeaderFragment;

import f.h_2;
import f.k;
import f.l.d_2;

/**
 * The holder's name and the bound type differ; the type bound here is UserSettingHeaderFragment.
 */
@h_2(
    subcomponents = UserInfoModule_UserGuideHeaderFragmentInject.UserSettingHeaderFragmentSubcomponent.class
)
public abstract class UserInfoModule_UserGuideHeaderFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds these declarations.
   */
  private UserInfoModule_UserGuideHeaderFragmentInject() {}

  @k
  public interface UserSettingHeaderFragmentSubcomponent extends dagger.android.d_2<UserSettingHeaderFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<UserSettingHeaderFragment> {}
  }

  @f.a
  @f.l.a(UserSettingHeaderFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(UserSettingHeaderFragmentSubcomponent.Factory factory);
}
