/*
 * Binds the subcomponent factory for ThirdConfirmIdentityFragment into Dagger's injector map under
 * the fragment's class; the module's name follows the abstract method in ThirdModule, which lacks
 * the Inject suffix.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdConfirmIdentityFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponents entry connects the nested subcomponent to the installing component.
 */
@Module(
    subcomponents =
        ThirdModule_ThirdConfirmIdentityFragment.ThirdConfirmIdentityFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdConfirmIdentityFragment {
  private ThirdModule_ThirdConfirmIdentityFragment() {}

  @IntoMap
  @Binds
  @ClassKey(ThirdConfirmIdentityFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ThirdConfirmIdentityFragmentSubcomponent.Factory builder);

  /**
   * Each injected fragment gets its own instance, so ActivityScope bindings here never cross
   * fragments.
   */
  @ActivityScope
  @Subcomponent
  public interface ThirdConfirmIdentityFragmentSubcomponent
      extends AndroidInjector<ThirdConfirmIdentityFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThirdConfirmIdentityFragment> {}
  }
}
