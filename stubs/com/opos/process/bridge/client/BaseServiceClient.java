// Stand-in for the device's process-bridge service client (not served): holds the data bundle sent over IPC.
package com.opos.process.bridge.client;

import android.os.Bundle;

public class BaseServiceClient {
    private final Bundle data = new Bundle();

    public Bundle getData() {
        return data;
    }
}
