/*
 * Provides Dagger Android injection for UnBindMobileAccountFragment: the nested subcomponent
 * performs the injection, and the abstract binding publishes its factory in the class-keyed map of
 * injector factories.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.onkey.register.UnBindMobileAccountFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = BaseOneKeyModule_UnBindMobileAccountFragmentInject.UnBindMobileAccountFragmentSubcomponent.class
)
public abstract class BaseOneKeyModule_UnBindMobileAccountFragmentInject {
  private BaseOneKeyModule_UnBindMobileAccountFragmentInject() {}

  @Subcomponent
  public interface UnBindMobileAccountFragmentSubcomponent extends dagger.android.AndroidInjector<UnBindMobileAccountFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<UnBindMobileAccountFragment> {}
  }

  /**
   * Without this entry, injecting an UnBindMobileAccountFragment through the dispatching injector
   * finds no factory for its class.
   */
  @dagger.Binds
  @dagger.multibindings.ClassKey(UnBindMobileAccountFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(UnBindMobileAccountFragmentSubcomponent.Factory factory);
}
