/*
 * Checks three IPC pieces. BinderWrapper forwards a transaction to a wrapped Binder through
 * TingleSystemProxy. SecurityHelper finds the security service only after it is registered, and
 * PackageInstallerHelper stores and returns an installer's binder. One local Binder, Echo, answers
 * the calls, so the replies can be checked.
 */
package com.oplus.tingle.ipc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInstaller;
import android.os.Binder;
import android.os.Parcel;
import android.os.Process;

import com.oplus.tingle.system.TingleSystemProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TingleIpcTest {

    /** Answers code 7 with the string it got, upper-cased. */
    private static class Echo extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Binder.transact returns what onTransact returns, so for any other code the caller's
            // transact reports false.
            if (code != 7) {
                return false;
            }
            reply.writeString(data.readString().toUpperCase());
            return true;
        }
    }

    @Test
    public void wrappedCallsGoThroughTheSystemProxy() throws Exception {
        BinderWrapper wrapper = new BinderWrapper(new Echo());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeString("pay");
        assertTrue(wrapper.transact(7, data, reply, 0));
        // Rewinds the reply so it is read from its start rather than from after the written
        // string.
        reply.setDataPosition(0);
        assertEquals("PAY", reply.readString());
        // The proxy records the caller as pid and uid strings; because the call stays in this
        // process, they are the test process's own values.
        assertArrayEquals(new String[]{String.valueOf(Process.myPid()), String.valueOf(Process.myUid())},
                TingleSystemProxy.get().lastCaller);
        // The wrapper returns no local interface for a descriptor, even though Echo lives in the
        // same process.
        assertNull(wrapper.queryLocalInterface("any"));

        // Order matters: this null check must come before addService, because after registration
        // the helper returns a BinderWrapper.
        assertNull(SecurityHelper.getSecurityObject());
        TingleSystemProxy.addService(SecurityProvider.SECURITY_SERVICE, new Echo());
        assertTrue(SecurityHelper.getSecurityObject() instanceof BinderWrapper);

        PackageInstaller installer = RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller();
        // Round trip: getInstaller returns the same wrapper object that was set on this installer.
        PackageInstallerHelper.setInstaller(installer, wrapper);
        assertSame(wrapper, PackageInstallerHelper.getInstaller(installer));
    }
}
