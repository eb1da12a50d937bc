// Stand-in for the phone maker's framework wrapper of PackageInstaller (a device API; not served):
// reads and replaces the binder object a PackageInstaller, or one of its sessions, talks through.
// Here the replacement is kept beside the object.
package com.color.inner.content.pm;

import android.content.pm.PackageInstaller;

import java.util.Map;
import java.util.WeakHashMap;

public class PackageInstallerWrapper {
    private static final Map<Object, Object> REPLACED = new WeakHashMap<>();

    public static Object getPackageInstaller(PackageInstaller installer) {
        return read(installer);
    }

    public static void setPackageInstaller(PackageInstaller installer, Object object) {
        synchronized (REPLACED) {
            REPLACED.put(installer, object);
        }
    }

    public static class SessionWrapper {
        public static Object getSession(PackageInstaller.Session session) {
            return read(session);
        }

        public static void setSession(PackageInstaller.Session session, Object object) {
            synchronized (REPLACED) {
                REPLACED.put(session, object);
            }
        }
    }

    private static Object read(Object owner) {
        synchronized (REPLACED) {
            return REPLACED.get(owner);
        }
    }
}
