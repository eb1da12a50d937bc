/*
 * Makes RegisterWithSmsFragment injectable through Dagger's Android support by installing one
 * subcomponent for it and binding that subcomponent's factory under the fragment's class key.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.register.RegisterWithSmsFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = BaseLoginRegisterModule_RegisterWithSmsFragmentInject.RegisterWithSmsFragmentSubcomponent.class
)
public abstract class BaseLoginRegisterModule_RegisterWithSmsFragmentInject {
  private BaseLoginRegisterModule_RegisterWithSmsFragmentInject() {}

  @Subcomponent
  public interface RegisterWithSmsFragmentSubcomponent extends dagger.android.AndroidInjector<RegisterWithSmsFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<RegisterWithSmsFragment> {}
  }

  /**
   * The ClassKey must match the fragment's runtime class, since the dispatching injector looks
   * factories up by that class.
   */
  @dagger.Binds
  @dagger.multibindings.ClassKey(RegisterWithSmsFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegisterWithSmsFragmentSubcomponent.Factory factory);
}
