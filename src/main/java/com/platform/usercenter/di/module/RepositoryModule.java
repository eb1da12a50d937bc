/*
 * Dagger module that builds the one-key remote data source from whatever Retrofit instance the
 * graph provides.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteOneKeyDataSource;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

@Module
public class RepositoryModule {

    @Provides
    RemoteOneKeyDataSource provideRemoteOnekeyDataSource(Retrofit retrofit) {
        return new RemoteOneKeyDataSource(retrofit);
    }
}
