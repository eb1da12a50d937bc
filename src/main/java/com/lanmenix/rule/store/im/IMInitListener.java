/*
 * Connection-state callbacks handed to IMManager.init; every method is empty, so a subclass
 * overrides only the states it cares about.
 */
package com.lanmenix.rule.store.im;

public class IMInitListener {
    public void onConnectFailed(int code, String error) {
    }

    public void onConnectSuccess() {
    }

    public void onConnecting() {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
