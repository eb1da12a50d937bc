/*
 * Wires ThirdAccountBindFragment into Dagger's injector map: the factory of the nested
 * subcomponent is bound under the fragment's class, and that map entry is how an injection request
 * for the fragment reaches it.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdAccountBindFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        ThirdModule_ThirdAccountBindFragmentInject.ThirdAccountBindFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdAccountBindFragmentInject {
  private ThirdModule_ThirdAccountBindFragmentInject() {}

  /**
   * The ClassKey must be unique across the map; a second binding for the same fragment class makes
   * Dagger reject the graph.
   */
  @IntoMap
  @Binds
  @ClassKey(ThirdAccountBindFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ThirdAccountBindFragmentSubcomponent.Factory builder);

  /**
   * Scoped bindings inside here are shared only within one injected fragment.
   */
  @ActivityScope
  @Subcomponent
  public interface ThirdAccountBindFragmentSubcomponent
      extends AndroidInjector<ThirdAccountBindFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThirdAccountBindFragment> {}
  }
}
