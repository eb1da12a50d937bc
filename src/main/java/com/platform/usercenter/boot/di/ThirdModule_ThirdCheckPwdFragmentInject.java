/*
 * Registers the injector for ThirdCheckPwdFragment, binding the nested subcomponent's factory into
 * the class-keyed map that dagger.android consults whenever that fragment is injected.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdCheckPwdFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        ThirdModule_ThirdCheckPwdFragmentInject.ThirdCheckPwdFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdCheckPwdFragmentInject {
  private ThirdModule_ThirdCheckPwdFragmentInject() {}

  /**
   * The return type is a wildcard factory so entries for different classes fit one map.
   */
  @IntoMap
  @Binds
  @ClassKey(ThirdCheckPwdFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ThirdCheckPwdFragmentSubcomponent.Factory builder);

  /**
   * Created anew for each fragment injected; scoped objects live as long as that one instance.
   */
  @ActivityScope
  @Subcomponent
  public interface ThirdCheckPwdFragmentSubcomponent extends AndroidInjector<ThirdCheckPwdFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThirdCheckPwdFragment> {}
  }
}
