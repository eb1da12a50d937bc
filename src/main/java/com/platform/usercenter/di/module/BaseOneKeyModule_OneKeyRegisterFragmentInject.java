/*
 * Hooks OneKeyRegisterFragment into Dagger's Android injection by declaring its subcomponent and
 * adding that subcomponent's factory to the map keyed by fragment class.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.onkey.register.OneKeyRegisterFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = BaseOneKeyModule_OneKeyRegisterFragmentInject.OneKeyRegisterFragmentSubcomponent.class
)
public abstract class BaseOneKeyModule_OneKeyRegisterFragmentInject {
  /**
   * Not instantiable; Dagger uses only the annotations.
   */
  private BaseOneKeyModule_OneKeyRegisterFragmentInject() {}

  /**
   * Injector whose inject call supplies OneKeyRegisterFragment's injected fields and methods.
   */
  @Subcomponent
  public interface OneKeyRegisterFragmentSubcomponent extends dagger.android.AndroidInjector<OneKeyRegisterFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<OneKeyRegisterFragment> {}
  }

  @dagger.Binds
  @dagger.multibindings.ClassKey(OneKeyRegisterFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(OneKeyRegisterFragmentSubcomponent.Factory factory);
}
