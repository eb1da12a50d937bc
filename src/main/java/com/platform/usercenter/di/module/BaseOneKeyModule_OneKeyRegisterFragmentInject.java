package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.onkey.register.OneKeyRegisterFragment;

import f.h_2;
import f.k;
import f.l.d_2;

/**
 * The subcomponents attribute names the nested interface, whose Factory is bound below for
 * OneKeyRegisterFragment.
 */
@h_2(
    subcomponents = BaseOneKeyModule_OneKeyRegisterFragmentInject.OneKeyRegisterFragmentSubcomponent.class
)
public abstract class BaseOneKeyModule_OneKeyRegisterFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds the declarations
   * below.
   */
  private BaseOneKeyModule_OneKeyRegisterFragmentInject() {}

  @k
  public interface OneKeyRegisterFragmentSubcomponent extends dagger.android.d_2<OneKeyRegisterFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<OneKeyRegisterFragment> {}
  }

  @f.a
  @f.l.a(OneKeyRegisterFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(OneKeyRegisterFragmentSubcomponent.Factory factory);
}
