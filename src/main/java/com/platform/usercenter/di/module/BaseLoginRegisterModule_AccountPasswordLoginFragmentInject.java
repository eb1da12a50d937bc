/*
 * Registers an injector for AccountPasswordLoginFragment with Dagger's Android injection by
 * pairing a fragment-specific subcomponent with a map entry keyed by the fragment class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.login.AccountPasswordLoginFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = BaseLoginRegisterModule_AccountPasswordLoginFragmentInject.AccountPasswordLoginFragmentSubcomponent.class
)
public abstract class BaseLoginRegisterModule_AccountPasswordLoginFragmentInject {
  /**
   * Private so the module is only read through its annotations, never instantiated.
   */
  private BaseLoginRegisterModule_AccountPasswordLoginFragmentInject() {}

  @Subcomponent
  public interface AccountPasswordLoginFragmentSubcomponent extends dagger.android.AndroidInjector<AccountPasswordLoginFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<AccountPasswordLoginFragment> {}
  }

  /**
   * Maps AccountPasswordLoginFragment.class to the subcomponent factory; that factory creates the
   * injector for a given fragment.
   */
  @dagger.Binds
  @dagger.multibindings.ClassKey(AccountPasswordLoginFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountPasswordLoginFragmentSubcomponent.Factory factory);
}
