/*
 * Serves as the base for a push service built on the SDK's PushService, mirroring
 * OppoAppPushService. Each a overload runs the superclass handling first and then logs. The h_2
 * overload also forwards the message to the abstract onMessageReceived before logging, so a
 * subclass such as OPushService only implements that method.
 */
package com.lanmenix.store.common.push.oppo;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.n.b;
import com.heytap.mcssdk.n.h_2;
import com.lanmenix.base.util.LogUtil;

/**
 * Oppo推消息接收服务
 */
public abstract class OppoPushService extends PushService {

    /**
     * TAG is this class's name, and OPushService inherits it for its own log lines.
     */
    protected static final String TAG = OppoPushService.class.getName();

    public abstract void onMessageReceived(Context context, h_2 message);

    @Override
    public void a(Context context, com.heytap.mcssdk.n.a appMessage) {
        super.a(context, appMessage);
        LogUtil.info(TAG, "processMessage,appMessage:" + appMessage.toString());
    }

    @Override
    public void a(Context context, b commandMessage) {
        super.a(context, commandMessage);
        LogUtil.info(TAG, "processMessage,commandMessage:" + commandMessage.toString());
    }

    @Override
    public void a(Context context, h_2 dataMessage) {
        super.a(context, dataMessage);
        onMessageReceived(context, dataMessage);
        LogUtil.info(TAG, "processMessage,sptDataMessage:" + dataMessage.toString());
        LogUtil.info(TAG, "processMessage,sptDataMessage:content:" + dataMessage.f() + ",description:" + dataMessage.g());
    }

}
