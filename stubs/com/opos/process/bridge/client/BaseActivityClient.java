// Stand-in for the device's process-bridge activity client (not served): holds the data bundle sent over IPC.
package com.opos.process.bridge.client;

import android.os.Bundle;

public class BaseActivityClient {
    private final Bundle data = new Bundle();

    public Bundle getData() {
        return data;
    }
}
