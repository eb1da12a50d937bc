/*
 * Process-wide singleton holding three strings that credits requests read. Each field starts as ""
 * and each setter turns null into "", so the getters never return null. The fields are volatile,
 * so a value set on one thread is seen on others without locking.
 */
package com.platform.usercenter.credits;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The SDK's session: business region, calling package and the host's app code. */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private volatile String buzRegion = "";
    private volatile String fromPkgName = "";
    private volatile String servingAppCode = "";

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public String getBuzRegion() {
        return buzRegion;
    }

    public void setBuzRegion(String buzRegion) {
        this.buzRegion = buzRegion == null ? "" : buzRegion;
    }

    public String getFromPkgName() {
        return fromPkgName;
    }

    public void setFromPkgName(String fromPkgName) {
        this.fromPkgName = fromPkgName == null ? "" : fromPkgName;
    }

    public String getServingAppCode() {
        return servingAppCode;
    }

    /**
     * Package-private: UCCreditAgent.Builder.build sets it from the host's app code.
     */
    void setServingAppCode(String servingAppCode) {
        this.servingAppCode = servingAppCode == null ? "" : servingAppCode;
    }

    /** The host's entries of the pages' basic info. */
    public Map<String, String> getExtMap(Context context) {
        // Builds a new map on each call, so callers may change it freely; appCode stays "" until
        // build has run.
        Map<String, String> map = new HashMap<>();
        map.put("appCode", servingAppCode);
        return map;
    }
}
