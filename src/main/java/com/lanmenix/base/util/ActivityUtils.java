/*
 * Tracks live activities in a static list kept up by lifecycle callbacks: creation appends an
 * activity, destruction removes it, and the other callbacks do nothing. The list holds only
 * activities created after CALLBACKS was registered with the application.
 */
package com.lanmenix.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities open now, oldest first; the application registers {@link #CALLBACKS}.
 */
public final class ActivityUtils {
    /**
     * A public mutable list with no locking; the lifecycle callbacks that change it run on the
     * main thread.
     */
    public static final List<Activity> activityList = new ArrayList<>();

    public static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the instance itself, so an activity recreated after rotation is added as a
            // new entry on create and its old instance is dropped on destroy.
            activityList.remove(activity);
        }
    };
}
