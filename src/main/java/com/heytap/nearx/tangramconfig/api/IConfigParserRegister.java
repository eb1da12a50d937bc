package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.common.Logger;
import com.heytap.nearx.tangramconfig.Env;

/**
 * Takes the parser that gives the config code of each given class.
 */
public interface IConfigParserRegister {

    void registerConfigParser(@Nullable ConfigParser parser, @NonNull Env env, @NonNull Logger logger,
                              @NonNull Class<?>... clazz);
}
