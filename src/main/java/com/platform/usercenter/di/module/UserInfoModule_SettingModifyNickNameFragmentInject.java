/*
 * Lets Dagger's Android injection populate SettingModifyNickNameFragment by declaring a dedicated
 * subcomponent and mapping the fragment's class to that subcomponent's factory.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.SettingModifyNickNameFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_SettingModifyNickNameFragmentInject.SettingModifyNickNameFragmentSubcomponent.class
)
public abstract class UserInfoModule_SettingModifyNickNameFragmentInject {
  private UserInfoModule_SettingModifyNickNameFragmentInject() {}

  /**
   * An injector built for one SettingModifyNickNameFragment instance, created through the nested
   * Factory when the fragment is injected.
   */
  @Subcomponent
  public interface SettingModifyNickNameFragmentSubcomponent extends dagger.android.AndroidInjector<SettingModifyNickNameFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<SettingModifyNickNameFragment> {}
  }

  @dagger.Binds
  @dagger.multibindings.ClassKey(SettingModifyNickNameFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingModifyNickNameFragmentSubcomponent.Factory factory);
}
