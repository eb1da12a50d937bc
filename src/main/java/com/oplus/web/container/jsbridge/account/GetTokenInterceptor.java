/*
 * Answers the page's token call from account data a subclass supplies as LiveData. intercept reads
 * the host's security level once, then observes the data on the calling activity. Each successful
 * result with data is sent back as JSON built by buildTokenJson, and any other result sends a
 * failure. A subclass that returns null from getAccountData makes the call throw
 * NotImplementException.
 */
package com.oplus.web.container.jsbridge.account;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.oplus.web.container.comunication.common.exception.NotImplementException;
import com.oplus.web.container.comunication.jsapi.JsApiInterceptor;
import com.oplus.web.container.jsbridge.account.model.AccountInfo;
import com.oplus.web.container.safe.model.HostSecurityLevel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import account.AccountResult;
import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;

/**
 * vip.getToken: the login state; only a trusted host also gets the token, the ssoid and the name.
 */
public abstract class GetTokenInterceptor extends JsApiInterceptor {

    public GetTokenInterceptor() {
        super("vip", "getToken");
    }

    @Override
    public boolean intercept(@NonNull JsApiContext jsApi, @NonNull JsApiParams params, @NonNull JsApiCallback cb) throws Throwable {
        LiveData<AccountResult<AccountInfo>> data = getAccountData(jsApi.getActivity());
        if (null == data) {
            throw new NotImplementException("GetTokenInterceptor not impl");
        }
        HostSecurityLevel level = getSecurityLevel(jsApi);
        // The observer is bound to the activity's lifecycle, so results arrive only while it is
        // active, and a value already set is delivered at once.
        data.observe(jsApi.getActivity(), result -> {
            if (result.success && result.data != null) {
                callbackSuccessWithData(cb, buildTokenJson(result.data, level));
            } else {
                callbackFailure(cb);
            }
        });
        // Returns at once; the answer reaches the page later through cb, from the observer.
        return true;
    }

    protected JSONObject buildTokenJson(AccountInfo info, HostSecurityLevel level) {
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", info.isLogin);
        // For any level below HIGH, for example MEDIUM, the JSON holds only isLogin.
        if (level == HostSecurityLevel.HIGH) {
            map.put("token", info.secondaryToken);
            map.put("ssoid", info.ssoid);
            map.put("accountName", info.accountName);
        }
        return new JSONObject(map);
    }

    /**
     * 获取账户信息
     *
     * @param context 上下文
     * @return 返回值
     */
    public abstract LiveData<AccountResult<AccountInfo>> getAccountData(Context context);
}
