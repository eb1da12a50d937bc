/*
 * Returns the SecurityProvider object and a fixed permission name, both typed as Object.
 */
package com.oplus.tingle.ipc;

public class SecurityHelper {
    public static Object getSecurityObject() {
        return SecurityProvider.getSecurity();
    }

    public static Object getSecurityPermission() {
        return "com.oppo.permission.safe.SECURITY";
    }
}
