/*
 * Makes ThirdChangeBindFragment injectable: its subcomponent factory is stored in Dagger's map of
 * injector factories under the fragment's class, and dagger.android fetches it from there on
 * injection.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdChangeBindFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here ties it to whichever component installs this module.
 */
@Module(
    subcomponents =
        ThirdModule_ThirdChangeBindFragmentInject.ThirdChangeBindFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdChangeBindFragmentInject {
  private ThirdModule_ThirdChangeBindFragmentInject() {}

  @IntoMap
  @Binds
  @ClassKey(ThirdChangeBindFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ThirdChangeBindFragmentSubcomponent.Factory builder);

  /**
   * One subcomponent per injected fragment; ActivityScope bindings are not shared between two
   * fragments.
   */
  @ActivityScope
  @Subcomponent
  public interface ThirdChangeBindFragmentSubcomponent
      extends AndroidInjector<ThirdChangeBindFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThirdChangeBindFragment> {}
  }
}
