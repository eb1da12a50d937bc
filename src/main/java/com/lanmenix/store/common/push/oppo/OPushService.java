/*
 * Handles data messages the same way as OAppPushService, but under OppoPushService and without
 * calling stopSelf: a non-empty f() value is logged and passed to PushHelper, and the process
 * exits when ActivityUtils lists no activity.
 */
package com.lanmenix.store.common.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.n.h_2;
import com.lanmenix.base.util.ActivityUtils;
import com.lanmenix.base.util.LogUtil;

public class OPushService extends OppoPushService {

    @Override
    public void onMessageReceived(Context context, h_2 message) {
        if (message == null) {
            return;
        }
        if (TextUtils.isEmpty(message.f())) {
            return;
        }
        LogUtil.info(TAG, "onMessageReceived:" + message.f());
        com.lanmenix.store.common.push.PushHelper.getInstance().handleMessage(message.f());
        // Exiting ends the whole process, so every other component running in it stops too.
        if (ActivityUtils.activityList == null || ActivityUtils.activityList.size() == 0) {
            LogUtil.info(TAG, "onMessageReceived,closeApp");
            System.exit(0);
        }
    }

}
