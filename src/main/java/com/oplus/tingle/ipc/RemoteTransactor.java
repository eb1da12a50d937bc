package com.oplus.tingle.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.tingle.system.TingleSystemProxy;

/**
 * Sends a wrapped call to the system proxy, which hands it on to the target binder.
 */
public class RemoteTransactor {
    public static void transact(Parcel data, Parcel reply, int flags) throws RemoteException {
        IBinder proxy = TingleSystemProxy.get();
        if (!proxy.transact(TingleSystemProxy.TRANSACT_DISPATCH, data, reply, flags)) {
            throw new RemoteException("system proxy refused the call");
        }
    }
}
