/*
 * Adds SettingModifyFullNameFragment to Dagger's Android injection: the module installs a
 * subcomponent for the fragment and binds the subcomponent's factory into the injector-factory map
 * under the fragment class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.SettingModifyFullNameFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_SettingModifyFullNameFragmentInject.SettingModifyFullNameFragmentSubcomponent.class
)
public abstract class UserInfoModule_SettingModifyFullNameFragmentInject {
  private UserInfoModule_SettingModifyFullNameFragmentInject() {}

  @Subcomponent
  public interface SettingModifyFullNameFragmentSubcomponent extends dagger.android.AndroidInjector<SettingModifyFullNameFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<SettingModifyFullNameFragment> {}
  }

  /**
   * Binds rather than provides: the factory Dagger builds for the subcomponent is used directly as
   * the map value.
   */
  @dagger.Binds
  @dagger.multibindings.ClassKey(SettingModifyFullNameFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingModifyFullNameFragmentSubcomponent.Factory factory);
}
