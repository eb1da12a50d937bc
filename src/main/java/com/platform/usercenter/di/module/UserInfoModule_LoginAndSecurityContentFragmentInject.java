/*
 * Registers injection for LoginSecurityFragment.LoginSecurityContentFragment, a nested type, by
 * declaring its subcomponent and binding the subcomponent factory under that nested class as map
 * key.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.LoginSecurityFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = UserInfoModule_LoginAndSecurityContentFragmentInject.LoginSecurityContentFragmentSubcomponent.class
)
public abstract class UserInfoModule_LoginAndSecurityContentFragmentInject {
  private UserInfoModule_LoginAndSecurityContentFragmentInject() {}

  @Subcomponent
  public interface LoginSecurityContentFragmentSubcomponent extends dagger.android.AndroidInjector<LoginSecurityFragment.LoginSecurityContentFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<LoginSecurityFragment.LoginSecurityContentFragment> {}
  }

  /**
   * The key is the nested class itself, so only LoginSecurityContentFragment instances are
   * matched, not the enclosing LoginSecurityFragment, which has its own entry.
   */
  @dagger.Binds
  @dagger.multibindings.ClassKey(LoginSecurityFragment.LoginSecurityContentFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginSecurityContentFragmentSubcomponent.Factory factory);
}
