package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.register.RegisterWithPhoneFragment;

import f.h_2;
import f.k;
import f.l.d_2;

/**
 * The subcomponents attribute names the nested interface, whose Factory is bound below for
 * RegisterWithPhoneFragment.
 */
@h_2(
    subcomponents = BaseLoginRegisterModule_RegisterWithPhoneFragmentInject.RegisterWithPhoneFragmentSubcomponent.class
)
public abstract class BaseLoginRegisterModule_RegisterWithPhoneFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds the declarations
   * below.
   */
  private BaseLoginRegisterModule_RegisterWithPhoneFragmentInject() {}

  @k
  public interface RegisterWithPhoneFragmentSubcomponent extends dagger.android.d_2<RegisterWithPhoneFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<RegisterWithPhoneFragment> {}
  }

  @f.a
  @f.l.a(RegisterWithPhoneFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(RegisterWithPhoneFragmentSubcomponent.Factory factory);
}
