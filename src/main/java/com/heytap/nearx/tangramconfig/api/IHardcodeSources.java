/*
 * Supplies a source as a non-null byte array; reading it may throw IOException.
 */
package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface IHardcodeSources {

    @NonNull
    byte[] sourceBytes() throws IOException;

}
