/*
 * Lets Dagger's Android injection build injectors for AccountMainLoginFragment, installing a
 * subcomponent for that fragment and mapping the fragment class to the subcomponent's factory.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.AccountMainLoginFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = BaseLoginRegisterModule_AccountMainLoginFragmentInject.AccountMainLoginFragmentSubcomponent.class
)
public abstract class BaseLoginRegisterModule_AccountMainLoginFragmentInject {
  private BaseLoginRegisterModule_AccountMainLoginFragmentInject() {}

  /**
   * Its factory takes a fragment instance and returns an injector that fills that fragment's
   * injected members.
   */
  @Subcomponent
  public interface AccountMainLoginFragmentSubcomponent extends dagger.android.AndroidInjector<AccountMainLoginFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<AccountMainLoginFragment> {}
  }

  @dagger.Binds
  @dagger.multibindings.ClassKey(AccountMainLoginFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountMainLoginFragmentSubcomponent.Factory factory);
}
