package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.SettingModifyFullNameFragment;

import f.h_2;
import f.k;
import f.l.d_2;

/**
 * The subcomponents attribute names the nested interface, whose Factory is bound below for
 * SettingModifyFullNameFragment.
 */
@h_2(
    subcomponents = UserInfoModule_SettingModifyFullNameFragmentInject.SettingModifyFullNameFragmentSubcomponent.class
)
public abstract class UserInfoModule_SettingModifyFullNameFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds the declarations
   * below.
   */
  private UserInfoModule_SettingModifyFullNameFragmentInject() {}

  @k
  public interface SettingModifyFullNameFragmentSubcomponent extends dagger.android.d_2<SettingModifyFullNameFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<SettingModifyFullNameFragment> {}
  }

  @f.a
  @f.l.a(SettingModifyFullNameFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(SettingModifyFullNameFragmentSubcomponent.Factory factory);
}
