/*
 * Takes data messages passed down from OppoAppPushService, logs a non-empty f() value and hands it
 * to PushHelper, then stops the service; if ActivityUtils tracks no activity, the process exits.
 */
package com.lanmenix.store.common.push.oppo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.mcssdk.n.h_2;
import com.lanmenix.base.util.ActivityUtils;
import com.lanmenix.base.util.LogUtil;

/**
 * @Description 推送接收服务类
 */
public class OAppPushService extends OppoAppPushService {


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
        stopSelf();
        if (ActivityUtils.activityList == null || ActivityUtils.activityList.size() == 0) {
            LogUtil.info(TAG, "onMessageReceived,closeApp");
            System.exit(0);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        super.onStartCommand(intent, i, i2);
        // Returns 2, which is Service.START_NOT_STICKY, so the system does not recreate this
        // service after killing it unless new start intents arrive.
        return 2;
    }
}
