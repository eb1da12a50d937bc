/*
 * Puts the factory of a subcomponent that injects ThirdCountryRegionPassFragment into Dagger's
 * class-keyed injector map, which is where dagger.android looks for it.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdCountryRegionPassFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        ThirdModule_ThirdCountryRegionPassFragmentInject.ThirdCountryRegionPassFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdCountryRegionPassFragmentInject {
  private ThirdModule_ThirdCountryRegionPassFragmentInject() {}

  /**
   * Keyed by the fragment's class; the map value is the factory bound below.
   */
  @IntoMap
  @Binds
  @ClassKey(ThirdCountryRegionPassFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ThirdCountryRegionPassFragmentSubcomponent.Factory builder);

  /**
   * A fresh instance per injected fragment, holding its own ActivityScope; bindings scoped here do
   * not outlive that fragment's injection graph.
   */
  @ActivityScope
  @Subcomponent
  public interface ThirdCountryRegionPassFragmentSubcomponent
      extends AndroidInjector<ThirdCountryRegionPassFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThirdCountryRegionPassFragment> {}
  }
}
