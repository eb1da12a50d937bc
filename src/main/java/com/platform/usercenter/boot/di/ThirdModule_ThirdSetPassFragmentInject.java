/*
 * Binds ThirdSetPassFragment's subcomponent factory into Dagger's map of injectors keyed by class,
 * letting dagger.android inject that fragment when it asks.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdSetPassFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        ThirdModule_ThirdSetPassFragmentInject.ThirdSetPassFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdSetPassFragmentInject {
  private ThirdModule_ThirdSetPassFragmentInject() {}

  /**
   * Without this map entry, injecting the fragment finds no factory for its class.
   */
  @IntoMap
  @Binds
  @ClassKey(ThirdSetPassFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ThirdSetPassFragmentSubcomponent.Factory builder);

  /**
   * Each fragment injected gets its own subcomponent, so the ActivityScope here is per fragment.
   */
  @ActivityScope
  @Subcomponent
  public interface ThirdSetPassFragmentSubcomponent
      extends AndroidInjector<ThirdSetPassFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThirdSetPassFragment> {}
  }
}
