/*
 * Dagger factory that supplies the Boolean from AppModule.isShowRegisterPrivacy; every get() calls
 * the module again with nothing cached.
 */
package com.platform.usercenter.core.di.module;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_IsShowRegisterPrivacyFactory implements Factory<Boolean> {
  private final AppModule module;

  public AppModule_IsShowRegisterPrivacyFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return isShowRegisterPrivacy(module);
  }

  public static AppModule_IsShowRegisterPrivacyFactory create(AppModule module) {
    return new AppModule_IsShowRegisterPrivacyFactory(module);
  }

  // The static form lets the value be obtained without a factory instance; get() boxes this
  // primitive result.
  public static boolean isShowRegisterPrivacy(AppModule instance) {
    return instance.isShowRegisterPrivacy();
  }
}
