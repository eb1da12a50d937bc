/*
 * Makes LoginSecurityFragment injectable via Dagger's Android support, with a subcomponent for the
 * fragment and a class-keyed map entry pointing at its factory.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.LoginSecurityFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_LoginAndSecurityFragmentInject.LoginSecurityFragmentSubcomponent.class
)
public abstract class UserInfoModule_LoginAndSecurityFragmentInject {
  private UserInfoModule_LoginAndSecurityFragmentInject() {}

  /**
   * Covers the outer LoginSecurityFragment only; its nested content fragment is bound by a
   * separate module.
   */
  @Subcomponent
  public interface LoginSecurityFragmentSubcomponent extends dagger.android.AndroidInjector<LoginSecurityFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<LoginSecurityFragment> {}
  }

  @dagger.Binds
  @dagger.multibindings.ClassKey(LoginSecurityFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginSecurityFragmentSubcomponent.Factory factory);
}
