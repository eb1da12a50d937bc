/*
 * Lets dagger.android inject ThirdActivity by putting the nested subcomponent's factory into the
 * injector map under the activity's class.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = ThirdModule_ThirdActivityInject.ThirdActivitySubcomponent.class)
public abstract class ThirdModule_ThirdActivityInject {
  private ThirdModule_ThirdActivityInject() {}

  /**
   * Looked up by the activity's runtime class, so a subclass of ThirdActivity finds no entry here.
   */
  @IntoMap
  @Binds
  @ClassKey(ThirdActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ThirdActivitySubcomponent.Factory builder);

  /**
   * Each ThirdActivity injected gets its own instance of this subcomponent and its ActivityScope.
   */
  @ActivityScope
  @Subcomponent
  public interface ThirdActivitySubcomponent extends AndroidInjector<ThirdActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThirdActivity> {}
  }
}
