package com.heytap.nearx.tangramconfig.api;

import annotations.NonNull2;

import java.io.IOException;

/**
 * Gives built-in config bytes, never null. Reading may throw IOException.
 */
public interface IHardcodeSources {

    @NonNull2
    byte[] sourceBytes() throws IOException;

}
