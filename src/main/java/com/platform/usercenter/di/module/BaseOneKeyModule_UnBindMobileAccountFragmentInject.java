package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.onkey.register.UnBindMobileAccountFragment;

import f.h_2;
import f.k;
import f.l.d_2;

/**
 * The subcomponents attribute names the nested interface, whose Factory is bound below for
 * UnBindMobileAccountFragment.
 */
@h_2(
    subcomponents = BaseOneKeyModule_UnBindMobileAccountFragmentInject.UnBindMobileAccountFragmentSubcomponent.class
)
public abstract class BaseOneKeyModule_UnBindMobileAccountFragmentInject {
  /**
   * The private constructor blocks outside subclasses, so this type only holds the declarations
   * below.
   */
  private BaseOneKeyModule_UnBindMobileAccountFragmentInject() {}

  @k
  public interface UnBindMobileAccountFragmentSubcomponent extends dagger.android.d_2<UnBindMobileAccountFragment> {
    @k.b
    interface Factory extends dagger.android.d_2.b<UnBindMobileAccountFragment> {}
  }

  @f.a
  @f.l.a(UnBindMobileAccountFragment.class)
  @d_2
  abstract dagger.android.d_2.b<?> bindAndroidInjectorFactory(UnBindMobileAccountFragmentSubcomponent.Factory factory);
}
