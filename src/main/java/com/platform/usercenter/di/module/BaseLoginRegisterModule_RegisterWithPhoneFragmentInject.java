/*
 * Wires RegisterWithPhoneFragment into Dagger's Android injection: a subcomponent declared here
 * injects the fragment, and its factory is placed in the class-keyed injector-factory map.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.register.RegisterWithPhoneFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = BaseLoginRegisterModule_RegisterWithPhoneFragmentInject.RegisterWithPhoneFragmentSubcomponent.class
)
public abstract class BaseLoginRegisterModule_RegisterWithPhoneFragmentInject {
  private BaseLoginRegisterModule_RegisterWithPhoneFragmentInject() {}

  /**
   * Each factory call takes the fragment instance and yields an injector that fills its injected
   * members.
   */
  @Subcomponent
  public interface RegisterWithPhoneFragmentSubcomponent extends dagger.android.AndroidInjector<RegisterWithPhoneFragment> {
    @Subcomponent.Factory
    interface Factory extends dagger.android.AndroidInjector.Factory<RegisterWithPhoneFragment> {}
  }

  @dagger.Binds
  @dagger.multibindings.ClassKey(RegisterWithPhoneFragment.class)
  @IntoMap
  abstract dagger.android.AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegisterWithPhoneFragmentSubcomponent.Factory factory);
}
