package com.lanmenix.rspath.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Feeds the tracker from the screens' lifecycle: a created screen checks the session and is
 * recorded; a screen resumed again (back from another) is recorded once more; activity keeps the
 * session alive.
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final Set<Activity> paused = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        RsPathTracker.getInstance().checkSession(activity);
        RsPathTracker.getInstance().trackActivity(activity, "", false);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        RsPathTracker.getInstance().checkSession(activity);
        if (paused.remove(activity)) {
            RsPathTracker.getInstance().resumeActivity(activity, false);
        }
        RsPathTracker.getInstance().touchSession();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused.add(activity);
        RsPathTracker.getInstance().touchSession();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        paused.remove(activity);
    }
}
