package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.SettingModifyNickNameFragment;

import f.h_2;
import f.k;
import f.l.d_2;

/**
 * The subcomponents attribute names the nested interface, whose Factory is bound below for
 * SettingModifyNickNameFragment.
 */
@h_2(
    subcomponents = UserInfoModule_SettingModifyNickNameFragmentInject.SettingModifyNickNameFragmentSubcomponent.class
)
public abstract class UserInfoModule_SettingModifyNickNameFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds the declarations
   * below.
   */
  private UserInfoModule_SettingModifyNickNameFragmentInject() {}

  @k
  public interface SettingModifyNickNameFragmentSubcomponent extends dagger.android.d_2<SettingModifyNickNameFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<SettingModifyNickNameFragment> {}
  }

  @f.a
  @f.l.a(SettingModifyNickNameFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(SettingModifyNickNameFragmentSubcomponent.Factory factory);
}
