package com.oplus.pay.opensdk.config;

public interface ServerHostCallback {
    void onServerHost(String serverHost);

    void onFailure();
}
