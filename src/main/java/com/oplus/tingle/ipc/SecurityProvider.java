package com.oplus.tingle.ipc;

import android.os.IBinder;

import com.oplus.tingle.system.TingleSystemProxy;

/**
 * The security service the system proxy offers, wrapped so that each call to it goes through the
 * proxy; null when the proxy offers none.
 */
public class SecurityProvider {
    public static final String SECURITY_SERVICE = "security";

    public static Object getSecurity() {
        IBinder service = TingleSystemProxy.getService(SECURITY_SERVICE);
        return service == null ? null : new BinderWrapper(service);
    }
}
