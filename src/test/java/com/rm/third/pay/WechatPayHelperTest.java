/*
 * Tests the WeChat pay helper. Without WeChat installed the pay must fail with code -5. When
 * WeChat's answer arrives at the entry activity, it must be passed to the listener given to
 * startPay, and the entry activity must finish. setUp registers the helper with app id wx1 and
 * tearDown releases it, so each test starts from a fresh registration.
 */
package com.rm.third.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lanmenix.storecn.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WechatPayHelperTest {
    private static final String ORDER = "{\"appId\":\"wx1\",\"mchId\":\"m1\",\"prepayId\":\"p1\",\"signType\":\"Sign=WXPay\","
            + "\"nonceStr\":\"n1\",\"timestamp\":\"1700000000\",\"paySign\":\"s1\"}";
    private final WechatPayHelper helper = new WechatPayHelper();
    private final RecordingPayListener listener = new RecordingPayListener();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        helper.init(activity, "{\"appId\":\"wx1\"}");
    }

    @After
    public void tearDown() {
        helper.release();
    }

    @Test
    public void withoutWechatThePayEndsInAnError() {
        helper.startPay(activity, ORDER, listener);
        // The failure is posted to the main looper, so the looper is drained before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error Payment failed (-5)", listener.result);
    }

    @Test
    public void theEntryScreenHandsWechatsAnswerToTheListener() {
        helper.startPay(activity, ORDER, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the error left by the missing app lets the assertion see only what the entry
        // screen delivers.
        listener.result = null;
        PayResp resp = new PayResp();
        // errCode 0 with the same prepayId p1 as the order marks a successful answer for the
        // pending pay.
        resp.errCode = 0;
        resp.prepayId = "p1";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The extras reproduce those attached to a reply from the WeChat app, with app id wx1 in
        // the message content matching the registered one.
        String content = "weixin://sendresp?appid=wx1";
        Intent intent = new Intent().putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create();
        // Draining the main looper runs any delivery the entry screen posted before the listener
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", listener.result);
        assertTrue(entry.get().isFinishing());
    }
}
