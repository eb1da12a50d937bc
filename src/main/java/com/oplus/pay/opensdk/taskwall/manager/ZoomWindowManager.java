package com.oplus.pay.opensdk.taskwall.manager;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import com.oplus.pay.opensdk.statistic.helper.StatisticLogger;

import bridge.JsApiContext;

/**
 * Opens a task-wall app in a small floating window over the page (Android 11 and later).
 */
public final class ZoomWindowManager {

    private ZoomWindowManager() {
    }

    public static boolean isZoomWindowSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Starts the app's launcher screen in its own task, bounded to the lower two thirds of the
     * screen; throws when the app is not installed.
     */
    public static void openZoomWindow(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new IllegalArgumentException(packageName + " is not installed");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Rect bounds = new Rect(metrics.widthPixels / 6, metrics.heightPixels / 3,
                metrics.widthPixels * 5 / 6, metrics.heightPixels);
        activity.startActivity(intent, ActivityOptions.makeBasic().setLaunchBounds(bounds).toBundle());
    }

    public static void onZoomWindowOpened(JsApiContext jsApiContext) {
        StatisticLogger.info("PayZoomWindow opened over " + jsApiContext.getActivity());
    }
}
