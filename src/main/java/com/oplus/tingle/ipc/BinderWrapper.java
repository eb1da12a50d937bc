/*
 * Wraps an existing binder so its transactions are forwarded through RemoteTransactor rather than
 * sent to it directly. Liveness checks, dumps and death links still go straight to the wrapped
 * binder.
 */
package com.oplus.tingle.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileDescriptor;
import java.util.Objects;

public class BinderWrapper implements IBinder {
    /**
     * The wrapped target, used both for the direct calls and as the binder written into each
     * forwarded transaction.
     */
    private IBinder binder;
    public BinderWrapper(@NonNull IBinder binder) {
        // Null is rejected here, so the other methods call the wrapped binder without checks.
        this.binder = Objects.requireNonNull(binder);
    }

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args, ShellCallback shellCallback, ResultReceiver resultReceiver) throws RemoteException {

    }

    @Override
    public void dump(@NonNull FileDescriptor fd, @Nullable String[] args) {
        try {
            binder.dump(fd, args);
        } catch (RemoteException e) {
            // These overrides declare no RemoteException, so a failure surfaces as an unchecked
            // IllegalStateException with the exception's simple class name as message and the
            // original as cause.
            throw new IllegalStateException(e.getClass().getSimpleName(), e);
        }
    }

    @Override
    public void dumpAsync(@NonNull FileDescriptor fd, @Nullable String[] args) {
        try {
            binder.dumpAsync(fd, args);
        } catch (RemoteException e) {
            throw new IllegalStateException(e.getClass().getSimpleName(), e);
        }
    }

    @Nullable
    @Override
    public String getInterfaceDescriptor() {
        try {
            return binder.getInterfaceDescriptor();
        } catch (RemoteException e) {
            throw new IllegalStateException(e.getClass().getSimpleName(), e);
        }
    }

    @Override
    public boolean isBinderAlive() {
        return binder.isBinderAlive();
    }

    @Override
    public void linkToDeath(@NonNull DeathRecipient recipient, int flags) {
        try {
            binder.linkToDeath(recipient, flags);
        } catch (RemoteException e) {
            throw new IllegalStateException(e.getClass().getSimpleName(), e);
        }
    }

    @Override
    public boolean pingBinder() {
        return binder.pingBinder();
    }

    @Nullable
    @Override
    public IInterface queryLocalInterface(@NonNull String descriptor) {
        // Returning null reports no local implementation, so a generated asInterface builds a
        // proxy over this object and each call reaches transact.
        return null;
    }

    @Override
    public boolean transact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags) throws RemoteException {
        // Repackages the call with the target binder, code and caller info, then sends it through the remote dispatcher.
        Parcel p = Parcel.obtain();
        try {
            // Written in a fixed order (token, target binder, code, caller info, then the whole
            // original payload from offset 0), so a reader must take them in that order.
            p.writeInterfaceToken(token.InterfaceToken.getToken());
            p.writeStrongBinder(binder);
            p.writeInt(code);
            p.writeStringArray(com.oplus.shield.utils.CallerUtils.getCallerInfo());
            p.appendFrom(data, 0, data.dataSize());
            RemoteTransactor.transact(p, reply, flags);
        } finally {
            // Recycled in finally so the pooled parcel is released even if forwarding throws; data
            // and reply stay with the caller.
            p.recycle();
        }
        return true;
    }

    @Override
    public boolean unlinkToDeath(@NonNull DeathRecipient recipient, int flags) {
        return this.binder.unlinkToDeath(recipient, flags);
    }
}
