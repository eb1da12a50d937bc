/*
 * Supplies RemoteOneKeyDataSource to the Dagger graph: get() pulls a Retrofit from its provider
 * and passes it with the stored RepositoryModule to the module's provideRemoteOnekeyDataSource
 * method, whose result must be non-null.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteOneKeyDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryModule_ProvideRemoteOnekeyDataSourceFactory implements Factory<RemoteOneKeyDataSource> {
  private final RepositoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideRemoteOnekeyDataSourceFactory(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteOneKeyDataSource get() {
    // The provider and the module method are called again on every get(); this class caches
    // nothing.
    return provideRemoteOnekeyDataSource(module, retrofitProvider.get());
  }

  public static RepositoryModule_ProvideRemoteOnekeyDataSourceFactory create(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideRemoteOnekeyDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteOneKeyDataSource provideRemoteOnekeyDataSource(RepositoryModule instance,
      Retrofit retrofit) {
    // A null return from the module fails here with the quoted message instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(instance.provideRemoteOnekeyDataSource(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
