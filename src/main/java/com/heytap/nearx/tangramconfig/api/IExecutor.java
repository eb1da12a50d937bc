/*
 * Runs a call with execute, or via enqueue delivering to a Callback; supports cancel and
 * isExecuted.
 */
package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface IExecutor<In, Out> {

    Out execute() throws IOException;

    void enqueue(@NonNull Callback<Out> callback);

    void cancel();

    boolean isExecuted();

}
