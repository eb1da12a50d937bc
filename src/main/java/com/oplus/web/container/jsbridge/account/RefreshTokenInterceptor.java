/*
 * Answers the account/refreshToken JS call with account fields whose scope depends on the calling
 * host's security level. intercept gets a LiveData from the subclass's getAccountData and reads
 * the level once. It then observes the LiveData when the context is a LifecycleOwner. Each emitted
 * result passes through postAccountResult, which hands handleAccountResult to ThreadUtils.post. On
 * success that method turns the data into JSON through buildAccountJson; otherwise it reports
 * failure.
 */
package com.oplus.web.container.jsbridge.account;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.oplus.web.container.comunication.common.exception.NotImplementException;
import com.oplus.web.container.comunication.jsapi.JsApiInterceptor;
import com.oplus.web.container.jsbridge.account.model.AccountInfo;
import com.oplus.web.container.safe.model.HostSecurityLevel;
import com.oplus.webcontainer.basic.utils.ThreadUtils;

import bridge.JsApiCallback;
import bridge.JsApiContext;
import bridge.JsApiParams;

import account.AccountResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import response.JsResponse;

import logger.ActivityLifecycleLogger;

/**
 * 刷新token
 */
public abstract class RefreshTokenInterceptor extends JsApiInterceptor {

    /**
     * 日志标签
     */
    private static final String TAG = "RefreshTokenInterceptor";

    /**
     * 刷新token
     */
    public RefreshTokenInterceptor() {
        // Registers under product "account" and method "refreshToken", the same pair
        // RefreshTokenExecutor is mapped to.
        super("account", "refreshToken");
    }

    @Override
    public boolean intercept(@NonNull JsApiContext jsApi, @NonNull JsApiParams params, @NonNull JsApiCallback cb) throws Throwable {
        // A subclass returns null to mean it has no account source, which is reported as
        // NotImplementException instead of a callback.
        LiveData<AccountResult<AccountInfo>> data = this.getAccountData(jsApi.getActivity());
        if (null == data) {
            throw new NotImplementException("RefreshTokenInterceptor not impl");
        }

        // The level is captured before observing, so every later emission is filtered with the
        // level of this call.
        HostSecurityLevel level = getSecurityLevel(jsApi);
        // When the context is not a LifecycleOwner nothing is observed, yet true is still
        // returned, so no callback follows. Each value emitted while the owner is active produces
        // one more callback.
        if (jsApi instanceof LifecycleOwner) {
            data.observe((LifecycleOwner) jsApi,
                    accountResult -> postAccountResult(level, cb, accountResult));
        }
        return true;
    }

    /**
     * 处理结果
     *
     * @param level  level
     * @param cb     回调
     * @param result 结果
     */
    private void handleAccountResult(HostSecurityLevel level,
                                     JsApiCallback cb,
                                     AccountResult<AccountInfo> result) {
        // Success needs both the flag and non-null data; a successful result with null data is
        // answered as a failure.
        if (result.success && result.data != null) {
            JSONObject jsonObject = this.buildAccountJson(result.data, level);
            ActivityLifecycleLogger.i(JsResponse.formatRefreshTokenResult("success"));
            callbackSuccessWithData(cb, jsonObject);
        } else {
            ActivityLifecycleLogger.i(JsResponse.formatRefreshTokenResult("failed"));
            callbackFailure(cb);
        }
    }

    /**
     * 获取账户信息
     *
     * @param context 上下文
     * @return 返回值
     */
    public abstract LiveData<AccountResult<AccountInfo>> getAccountData(Context context);

    /**
     * 处理结果
     *
     * @param level    level
     * @param cb       回调
     * @param accountResult 结果
     */
    private void postAccountResult(HostSecurityLevel level, JsApiCallback cb, AccountResult<AccountInfo> accountResult) {
        ThreadUtils.post(() -> this.handleAccountResult(level, cb, accountResult));
    }

    /**
     * 构建AccountJson
     *
     * @param accountInfo accountInfo
     * @param level       level
     * @return 返回值
     */
    protected JSONObject buildAccountJson(AccountInfo accountInfo, HostSecurityLevel level) {
        // All values are strings, including isLogin, which becomes "true" or "false" rather than a
        // JSON boolean.
        String token = accountInfo.secondaryToken;
        String ssoId = accountInfo.ssoid;
        Map<String, String> tokenMap = new ArrayMap<>();
        tokenMap.put("token", token);
        tokenMap.put("ssoid", ssoId);
        tokenMap.put("classifyByAge", accountInfo.classifyByAge);

        Map<String, String> userInfoMap = new ArrayMap<>();
        userInfoMap.put("accountName", accountInfo.accountName);
        userInfoMap.put("country", accountInfo.country);
        userInfoMap.put("avatarUrl", accountInfo.avatarUrl);
        userInfoMap.put("boundPhone", accountInfo.boundPhone);
        userInfoMap.put("boundEmail", accountInfo.boundEmail);

        Map<String, String> deviceInfoMap = new ArrayMap<>();
        deviceInfoMap.put("deviceId", accountInfo.deviceId);
        deviceInfoMap.put("isLogin", accountInfo.isLogin ? "true" : "false");

        Map<String, String> resultMap = new HashMap<>(8);
        // HIGH yields 10 keys (token, ssoid, classifyByAge plus the 5 user and 2 device keys).
        // MEDIUM yields 7 keys with no token fields. Any other level yields only deviceId and
        // isLogin.
        switch (level) {
            case HIGH:
                resultMap.putAll(tokenMap);
                resultMap.putAll(userInfoMap);
                resultMap.putAll(deviceInfoMap);
                break;
            case MEDIUM:
                resultMap.putAll(userInfoMap);
                resultMap.putAll(deviceInfoMap);
                break;
            default:
                resultMap.putAll(deviceInfoMap);
                break;
        }
        return new JSONObject(resultMap);
    }
}
