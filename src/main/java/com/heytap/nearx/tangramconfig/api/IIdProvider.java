package com.heytap.nearx.tangramconfig.api;

/**
 * Supplies the ids of the app's user and device; the default supplies none.
 */
public interface IIdProvider {

    IIdProvider DEFAULT = new IIdProvider() {
    };
}
