// Stand-in for the device's Tingle system proxy (a system service; not served): the dispatcher that
// BinderWrapper's calls go through. It checks the interface token, reads the target binder, the call
// code and the caller info, and hands the rest of the parcel to the target. It also holds the system
// services the proxy offers by name.
package com.oplus.tingle.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TingleSystemProxy extends Binder {
    public static final int TRANSACT_DISPATCH = IBinder.FIRST_CALL_TRANSACTION;

    private static final TingleSystemProxy INSTANCE = new TingleSystemProxy();
    private static final Map<String, IBinder> SERVICES = new ConcurrentHashMap<>();

    /** Caller info of the last dispatched call. */
    public volatile String[] lastCaller;

    public static TingleSystemProxy get() {
        return INSTANCE;
    }

    public static void addService(String name, IBinder service) {
        SERVICES.put(name, service);
    }

    public static IBinder getService(String name) {
        return SERVICES.get(name);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACT_DISPATCH) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(token.InterfaceToken.getToken());
        IBinder target = data.readStrongBinder();
        int targetCode = data.readInt();
        lastCaller = data.createStringArray();
        if (target == null) {
            throw new RemoteException("no target binder");
        }
        Parcel rest = Parcel.obtain();
        try {
            rest.appendFrom(data, data.dataPosition(), data.dataAvail());
            rest.setDataPosition(0);
            return target.transact(targetCode, rest, reply, flags);
        } finally {
            rest.recycle();
        }
    }
}
