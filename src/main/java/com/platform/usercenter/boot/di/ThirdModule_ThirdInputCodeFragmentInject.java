/*
 * Registers ThirdInputCodeFragment with dagger.android: the nested subcomponent's factory is bound
 * into the class-keyed map, and injecting the fragment looks it up there.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdInputCodeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Installing this module is what makes the nested subcomponent reachable from the parent
 * component.
 */
@Module(
    subcomponents =
        ThirdModule_ThirdInputCodeFragmentInject.ThirdInputCodeFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdInputCodeFragmentInject {
  private ThirdModule_ThirdInputCodeFragmentInject() {}

  @IntoMap
  @Binds
  @ClassKey(ThirdInputCodeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ThirdInputCodeFragmentSubcomponent.Factory builder);

  /**
   * Built once per injected fragment; scoped objects are shared only inside that instance.
   */
  @ActivityScope
  @Subcomponent
  public interface ThirdInputCodeFragmentSubcomponent
      extends AndroidInjector<ThirdInputCodeFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThirdInputCodeFragment> {}
  }
}
