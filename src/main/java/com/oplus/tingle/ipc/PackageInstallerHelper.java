/*
 * Reads and sets, through PackageInstallerWrapper, an object attached to a PackageInstaller or to
 * one of its Sessions. The getters return it untyped, and the setters take a BinderWrapper, whose
 * transact forwards calls through RemoteTransactor instead of the wrapped binder.
 */
package com.oplus.tingle.ipc;

import android.content.pm.PackageInstaller;

import com.color.inner.content.pm.PackageInstallerWrapper;

public class PackageInstallerHelper {
    public static Object getInstaller(PackageInstaller installer) {
        return PackageInstallerWrapper.getPackageInstaller(installer);
    }

    public static Object getSession(android.content.pm.PackageInstaller.Session session) {
        return PackageInstallerWrapper.SessionWrapper.getSession(session);
    }

    public static void setInstaller(PackageInstaller installer, BinderWrapper obj) {
        PackageInstallerWrapper.setPackageInstaller(installer, obj);
    }

    public static void setSession(android.content.pm.PackageInstaller.Session session, BinderWrapper obj) {
        PackageInstallerWrapper.SessionWrapper.setSession(session, obj);
    }
}
