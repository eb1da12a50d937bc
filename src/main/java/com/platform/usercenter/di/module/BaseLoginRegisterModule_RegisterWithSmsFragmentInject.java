package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.register.RegisterWithSmsFragment;

import f.h_2;
import f.k;
import f.l.d_2;

/**
 * The subcomponents attribute names the nested interface, whose Factory is bound below for
 * RegisterWithSmsFragment.
 */
@h_2(
    subcomponents = BaseLoginRegisterModule_RegisterWithSmsFragmentInject.RegisterWithSmsFragmentSubcomponent.class
)
public abstract class BaseLoginRegisterModule_RegisterWithSmsFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds the declarations
   * below.
   */
  private BaseLoginRegisterModule_RegisterWithSmsFragmentInject() {}

  @k
  public interface RegisterWithSmsFragmentSubcomponent extends dagger.android.d_2<RegisterWithSmsFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<RegisterWithSmsFragment> {}
  }

  @f.a
  @f.l.a(RegisterWithSmsFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(RegisterWithSmsFragmentSubcomponent.Factory factory);
}
