/*
 * Registers the subcomponent that injects HalfThirdChangeBindFragment, and binds its factory into
 * the map keyed by class so dagger.android can find it when that fragment asks to be injected.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.HalfThirdChangeBindFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        ThirdModule_HalfThirdChangeBindFragmentInject.HalfThirdChangeBindFragmentSubcomponent.class)
public abstract class ThirdModule_HalfThirdChangeBindFragmentInject {
  /**
   * Private so the class is used only as a module declaration and never created.
   */
  private ThirdModule_HalfThirdChangeBindFragmentInject() {}

  @IntoMap
  @Binds
  @ClassKey(HalfThirdChangeBindFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      HalfThirdChangeBindFragmentSubcomponent.Factory builder);

  /**
   * A new instance of this subcomponent is made for each fragment injected, so its ActivityScope
   * bindings live per fragment.
   */
  @ActivityScope
  @Subcomponent
  public interface HalfThirdChangeBindFragmentSubcomponent
      extends AndroidInjector<HalfThirdChangeBindFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HalfThirdChangeBindFragment> {}
  }
}
