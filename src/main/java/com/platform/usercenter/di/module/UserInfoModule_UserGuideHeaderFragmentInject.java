/*
 * Registers an injector for UserSettingHeaderFragment with Dagger's Android injection, declaring
 * its subcomponent and keying the subcomponent factory by the fragment class in the
 * injector-factory map.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.UserSettingHeaderFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_UserGuideHeaderFragmentInject.UserSettingHeaderFragmentSubcomponent.class
)
public abstract class UserInfoModule_UserGuideHeaderFragmentInject {
  private UserInfoModule_UserGuideHeaderFragmentInject() {}

  @Subcomponent
  public interface UserSettingHeaderFragmentSubcomponent extends dagger.android.AndroidInjector<UserSettingHeaderFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<UserSettingHeaderFragment> {}
  }

  /**
   * The factory parameter is the nested Factory of the subcomponent declared above, exposed under
   * the wildcard map value type.
   */
  @dagger.Binds
  @dagger.multibindings.ClassKey(UserSettingHeaderFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(UserSettingHeaderFragmentSubcomponent.Factory factory);
}
