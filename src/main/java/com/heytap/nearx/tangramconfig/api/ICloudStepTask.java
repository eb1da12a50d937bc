/*
 * A task tied to a config id; process yields its output or throws IOException.
 */
package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ICloudStepTask<In, Out> {

    @NonNull
    String configId();

    /**
     * 做该做的事情
     */
    Out process() throws IOException;

}
