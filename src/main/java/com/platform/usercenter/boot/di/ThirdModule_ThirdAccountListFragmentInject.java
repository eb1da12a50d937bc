/*
 * Adds ThirdAccountListFragment to Dagger's class-keyed map of injector factories, pointing the
 * entry at the nested subcomponent's factory so that each injection of this fragment builds a
 * fresh subcomponent.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdAccountListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        ThirdModule_ThirdAccountListFragmentInject.ThirdAccountListFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdAccountListFragmentInject {
  private ThirdModule_ThirdAccountListFragmentInject() {}

  /**
   * Binds rather than provides, so the subcomponent factory itself becomes the map value with no
   * wrapping.
   */
  @IntoMap
  @Binds
  @ClassKey(ThirdAccountListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ThirdAccountListFragmentSubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface ThirdAccountListFragmentSubcomponent
      extends AndroidInjector<ThirdAccountListFragment> {
    /**
     * The factory's create call takes the fragment instance to be injected.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThirdAccountListFragment> {}
  }
}
