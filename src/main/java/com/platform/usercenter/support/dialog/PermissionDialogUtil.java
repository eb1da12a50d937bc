/*
 * Shows one subtitle popup near the top of an activity, held in a single static CommonPopupWindow.
 * A new call replaces the old popup, and dismissDialog removes it. Showing is skipped unless the
 * OS version code read at class load is below Build.VERSION_CODES.M.
 */
package com.platform.usercenter.support.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.platform.usercenter.mctools.os.McOsVersionUtil;
import com.platform.usercenter.mctools.ui.SizeUtils;
import com.platform.usercenter.ui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Description 副标题工具类
 **/


public final class PermissionDialogUtil {
    @NonNull
    public static final PermissionDialogUtil INSTANCE = new PermissionDialogUtil();
    private static final boolean isShowSubTittle = McOsVersionUtil.getOSVersionCode() < Build.VERSION_CODES.M;
    @Nullable
    private static CommonPopupWindow popupWindow = null;


    private PermissionDialogUtil() {
    }

    /**
     * With no popup showing this only clears the reference.
     */
    public final void dismissDialog() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public final void showDialog(@Nullable final Activity activity, @Nullable final String subtitle) {
        if ((activity == null) || TextUtils.isEmpty(subtitle)) {
            return;
        }
        if (!isShowSubTittle) {
            return;
        }
        // Runs 200 ms later on the main thread, dismissing any previous popup first. The new popup
        // is shown only if the decor view has a window token by then, centred horizontally 92 dp
        // below the top.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            INSTANCE.dismissDialog();
            popupWindow = new CommonPopupWindow(activity)
                    .setContentView(R.layout.usercenter_ui_permision_sub_title);
            TextView textView = null;

            if (popupWindow != null) {
                textView = (TextView) popupWindow.findViewById(R.id.common_toast_title);
            }
            if (textView != null) {
                textView.setText(subtitle);
            }
            if (activity.getWindow().getDecorView().getWindowToken() != null) {
                View rootView = activity.getWindow().getDecorView().getRootView();
                if (popupWindow != null) {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, SizeUtils.dp2px(92f));
                }
            }
        }, 200L);
    }
}
