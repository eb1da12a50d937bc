package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteOneKeyDataSource;

import dagger.internal.g_2;
import dagger.internal.o;

import g.a.c_2;

import retrofit2.s;

public final class RepositoryModule_ProvideRemoteOnekeyDataSourceFactory implements g_2<RemoteOneKeyDataSource> {
  private final RepositoryModule module;

  private final c_2<s> retrofitProvider;

  public RepositoryModule_ProvideRemoteOnekeyDataSourceFactory(RepositoryModule module,
      c_2<s> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Calls retrofitProvider.get() on every call; this class itself caches nothing.
   */
  @Override
  public RemoteOneKeyDataSource get() {
    return provideRemoteOnekeyDataSource(module, retrofitProvider.get());
  }

  /**
   * Only wires the dependencies; nothing is built until get().
   */
  public static RepositoryModule_ProvideRemoteOnekeyDataSourceFactory create(RepositoryModule module,
      c_2<s> retrofitProvider) {
    return new RepositoryModule_ProvideRemoteOnekeyDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteOneKeyDataSource provideRemoteOnekeyDataSource(RepositoryModule instance,
      s retrofit) {
    // The message text states the rule for this method: the module's provider may not return null.
    return o.a(instance.provideRemoteOnekeyDataSource(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
