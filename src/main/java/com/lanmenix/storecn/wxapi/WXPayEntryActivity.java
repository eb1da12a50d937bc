/*
 * Receives callback intents from the WeChat open SDK, hands them to the shared IWXAPI kept on
 * WechatPayHelper, and reports payment responses on the event bus under "wechat_pay_result" before
 * finishing. onCreate and onNewIntent dispatch intents the same way; if handleIntent throws, "-3"
 * is posted and the activity finishes. When the shared API is null, nothing is dispatched and
 * finish is not called.
 */
package com.lanmenix.storecn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.util.LogUtil;
import com.rm.third.pay.WechatPayHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.I(WechatPayHelper.TAG, "WXEntryActivity:onCreate:" + getIntent());
        try {
            IWXAPI iwxapi = WechatPayHelper.IWXAPI;
            if (iwxapi != null)
                iwxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            LogUtil.I(WechatPayHelper.TAG, "WXEntryActivity:onCreate:Exception" + e.getMessage());
            EventBus.get().post("wechat_pay_result", "-3");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.I(WechatPayHelper.TAG, "WXEntryActivity:onNewIntent:" + intent);
        try {
            IWXAPI iwxapi = WechatPayHelper.IWXAPI;
            if (iwxapi != null)
                iwxapi.handleIntent(intent, this);
        } catch (Exception e) {
            LogUtil.I(WechatPayHelper.TAG, "WXEntryActivity:onNewIntent:Exception" + e.getMessage());
            EventBus.get().post("wechat_pay_result", "-3");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.I(WechatPayHelper.TAG, "WXEntryActivity:onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.I(WechatPayHelper.TAG, "WXEntryActivity:onResp:errCode:" + baseResp.errCode + ",errStr:" + baseResp.errStr);
        // Only this response type posts a result and finishes; other responses are just logged.
        if (baseResp.getType() == 5) {// 支付
            String payCode;
            // Success and user cancel are sent as the numeric code; any other error sends errStr,
            // or the code when errStr is empty, so listeners may receive either form.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK || baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                payCode = String.valueOf(baseResp.errCode);
            } else {
                payCode = TextUtils.isEmpty(baseResp.errStr) ? String.valueOf(baseResp.errCode) : baseResp.errStr;
            }
            EventBus.get().post("wechat_pay_result", payCode);
            finish();
        }
    }
}
