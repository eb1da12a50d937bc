package com.platform.usercenter.core.di.module;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    /** The China build asks for consent to the terms before an account is created or logged in. */
    @Provides
    @Named("show_register_privacy_bool")
    boolean isShowRegisterPrivacy() {
        return true;
    }
}
