/*
 * Immutable description of a launch: a target uri, a fragment class, an activity class, extras and
 * int flags. All of them are fixed in the constructor and read back through getters. Every value
 * except flags may be null, so each reader must check before use.
 */
package com.oplus.web.container.webview.core;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class WebLaunchRequest {

    @Nullable
    private final Uri uri;
    @Nullable
    private final Class<? extends WebContainerFragment> fragmentClass;
    @Nullable
    private final Class<? extends FragmentActivity> activityClass;
    @Nullable
    private final Bundle extras;
    /**
     * Being a primitive, unlike the other fields, flags can never be null.
     */
    private final int flags;

    public WebLaunchRequest(@Nullable Uri uri,
                            @Nullable Class<? extends WebContainerFragment> fragmentClass,
                            @Nullable Class<? extends FragmentActivity> activityClass,
                            @Nullable Bundle extras,
                            int flags) {
        this.uri = uri;
        this.fragmentClass = fragmentClass;
        this.activityClass = activityClass;
        // The Bundle is stored as given and not copied, so later changes made by the caller show
        // through getExtras.
        this.extras = extras;
        this.flags = flags;
    }

    @Nullable
    public Class<? extends FragmentActivity> getActivityClass() {
        return activityClass;
    }

    @Nullable
    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    @Nullable
    public Class<? extends WebContainerFragment> getFragmentClass() {
        return fragmentClass;
    }

    @Nullable
    public Uri getUri() {
        return uri;
    }
}
