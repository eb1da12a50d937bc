/*
 * Reads device facts from the default locale, the Build fields and the connectivity service. Each
 * call reads the live value; nothing is cached.
 */
package com.platform.usercenter.mctools.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.os.Build;

import java.net.Inet4Address;
import java.util.Locale;

public final class McDeviceInfoUtil {
    private McDeviceInfoUtil() {
    }

    /** The phone's region: the country of the default locale. */
    public static String getCurRegion() {
        // This is the locale's country code, empty when the locale has none; both region headers
        // come from here.
        return Locale.getDefault().getCountry();
    }

    /** IPv4 address of the active network, empty when there is none. */
    public static String getIpAddress(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the connectivity service is missing, the properties are null and the method falls
        // through to the empty result.
        LinkProperties properties = cm == null ? null : cm.getLinkProperties(cm.getActiveNetwork());
        if (properties != null) {
            for (LinkAddress address : properties.getLinkAddresses()) {
                // Only the first IPv4 address is returned; IPv6 addresses are passed over.
                if (address.getAddress() instanceof Inet4Address) {
                    return address.getAddress().getHostAddress();
                }
            }
        }
        return "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguageTag() {
        // Returns a BCP 47 tag such as en-US, unlike getLanguage, which returns the bare language
        // code.
        return Locale.getDefault().toLanguageTag();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomBuildDisplay() {
        return Build.DISPLAY;
    }
}
