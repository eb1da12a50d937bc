/*
 * Contract for the store's router: start an activity from a redirect type and resource (with an
 * optional extra), build log tags, and produce push and app-store intents; getPushIntent may yield
 * null, which PushHelper handles.
 */
package com.lanmenix.rule.store.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IActivityStartHelper {
    Intent getAppStoreIntent(Context context);

    String getLogTag(String redirectType, String resource);

    Intent getPushIntent(String pushData);

    void openOppoAppStore(Context context);

    void start(Activity from, String redirectType, String resource, String origin);

    void start(Activity from, String redirectType, String resource, String extra, String origin);
}
