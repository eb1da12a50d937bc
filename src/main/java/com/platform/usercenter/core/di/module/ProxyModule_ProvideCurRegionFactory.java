package com.platform.usercenter.core.di.module;

import com.platform.usercenter.data.BasicParams;

import dagger.internal.g_2;
import dagger.internal.o;

import g.a.c_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProxyModule_ProvideCurRegionFactory implements g_2<String> {
  private final ProxyModule module;

  private final c_2<BasicParams> paramsProvider;

  public ProxyModule_ProvideCurRegionFactory(ProxyModule module,
      c_2<BasicParams> paramsProvider) {
    this.module = module;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public String get() {
    return provideCurRegion(module, paramsProvider.get());
  }

  public static ProxyModule_ProvideCurRegionFactory create(ProxyModule module,
      c_2<BasicParams> paramsProvider) {
    return new ProxyModule_ProvideCurRegionFactory(module, paramsProvider);
  }

  public static String provideCurRegion(ProxyModule instance, BasicParams params) {
    // The message given with the result states that this non-@Nullable provider method may not
    // return null.
    return o.a(instance.provideCurRegion(params), "Cannot return null from a non-@Nullable @Provides method");
  }
}
