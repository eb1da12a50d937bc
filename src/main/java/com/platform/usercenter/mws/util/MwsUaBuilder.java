/*
 * Builds a user-agent string by appending name/value tokens to a starting agent in the order of
 * the calls. Each append returns the same builder so calls chain, and buildString reads the text
 * built so far. A null starting agent counts as empty, so the string then begins with a space.
 */
package com.platform.usercenter.mws.util;

import android.content.Context;

import com.platform.usercenter.mctools.device.McDeviceInfoUtil;

/** Builds a page user agent: the WebView's own, then " Name/value" tokens. */
public final class MwsUaBuilder {
    private final StringBuilder ua;

    private MwsUaBuilder(String ua) {
        // Null is taken as empty, so every later append has a buffer to write into.
        this.ua = new StringBuilder(ua == null ? "" : ua);
    }

    public static MwsUaBuilder with(Context context, String ua) {
        return new MwsUaBuilder(ua);
    }

    /** The device tokens every container page gets. */
    public MwsUaBuilder appendCommon() {
        // Adds Model first and then Lang; with agent "A" the result reads "A Model/<model>
        // Lang/<tag>".
        return append("Model", McDeviceInfoUtil.getModel()).append("Lang", McDeviceInfoUtil.getLanguageTag());
    }

    public MwsUaBuilder appendBrand(String brand) {
        return append("Brand", brand);
    }

    public MwsUaBuilder appendJsBridge(String version) {
        return append("JSBridge", version);
    }

    public MwsUaBuilder appendClientType(String type) {
        return append("ClientType", type);
    }

    public MwsUaBuilder appendVersionName(String versionName) {
        return append("VersionName", versionName);
    }

    public MwsUaBuilder appendWebFitVersion(String version) {
        return append("WebFit", version);
    }

    public MwsUaBuilder appendSwitchHost(String version) {
        return append("SwitchHost", version);
    }

    public MwsUaBuilder appendEncrypt(String version) {
        return append("Encrypt", version);
    }

    public MwsUaBuilder appendBusiness(String business) {
        return append("Business", business);
    }

    public MwsUaBuilder appendJsExt(String version) {
        return append("JsExt", version);
    }

    /** Appends the text as it is. */
    public MwsUaBuilder append(String text) {
        // Adds no separator, unlike the name/value form, so the caller supplies any space needed.
        ua.append(text);
        return this;
    }

    public MwsUaBuilder append(String name, String value) {
        // Each token is a space, the name, a slash and the value. A null value is written as the
        // text "null", so append("Brand", null) adds " Brand/null".
        ua.append(' ').append(name).append('/').append(value);
        return this;
    }

    public String buildString() {
        return ua.toString();
    }
}
