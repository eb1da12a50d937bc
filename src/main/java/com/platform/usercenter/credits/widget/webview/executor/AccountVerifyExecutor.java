/*
 * Handles the credit "accountVerify" web call in one of two ways. If the installed account app is
 * too old, it answers at once with an error result. Otherwise it builds a verification request
 * from the page's parameters and the current account token, and hands it to the verify agent. In
 * both cases the result object is serialized with Gson, parsed back into a JSONObject and
 * delivered to the page callback as a success. Only a JSON parse error is reported as a failure.
 * The verify path answers later, when the agent runs its result lambda.
 */
package com.platform.usercenter.credits.widget.webview.executor;

import androidx.fragment.app.FragmentActivity;

import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.utils.GsonUtil;
import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.heytap.webpro.score.SecurityExecutor;
import androidx.annotation.Keep;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mws.executor.MwsBaseExecutor;
import com.platform.usercenter.sdk.verifysystembasic.AcVerifyAgent;
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;
import com.veldatia.credits.CreditAccountHelper;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "accountVerify", product = "credit")
@SecurityExecutor(permissionType = 3, score = 0)
@Keep
public class AccountVerifyExecutor extends MwsBaseExecutor {
    private static final String TAG = "AccountVerifyExecutor";
    /**
     * Result code put inside the error object when the version check fails, so the page receives
     * it as data in a success response rather than as a failure.
     */
    private static final int CODE_ACCOUNT_APK_VERSION_LOW = -5006;
    @Override
    public void handleJsApi(IJsApiFragment fragment, JsApiObject params, IJsApiCallback callback) {
        McLogUtil.i(TAG, "AccountVerify handleJsApi");

        FragmentActivity activity = fragment.getActivity();
        String resultJson;
        // the account app must be at least version 900000 to support verification
        if (AccountHelper.getUserCenterVersionCode(activity)
                < 900000
        ) {
            try {
                AcVerifyResultData error = new AcVerifyResultData();
                error.setCode(CODE_ACCOUNT_APK_VERSION_LOW);
                error.setMsg("account apk is < 900000");
                // Echoes the caller's businessId so the page can match this early error to its own
                // request.
                error.setBusinessId(params.getString("businessId"));

                resultJson = GsonUtil.toJson(error);
                McLogUtil.i(TAG, "resultJson=" + resultJson);
                JSONObject resultObj = new JSONObject(resultJson);
                JsApiResponse.invokeSuccess(callback, resultObj);
            } catch (JSONException e) {
                McLogUtil.e(TAG, e);
                JsApiResponse.invokeFailed(callback, e.toString());
            }
            // Returning here stops the verify flow from starting after the error result has
            // already been sent.
            return;
        }

        // The account token becomes the request's user token, while bizk, bizs, businessId and
        // appId are copied unchanged from the page parameters.
        String ssoid = CreditAccountHelper.getToken(activity);
        VerifyParam verifyParam = new VerifyParam.Builder()
                .userToken(ssoid)
                .bizk(params.getString("bizk"))
                .bizs(params.getString("bizs"))
                .businessId(params.getString("businessId"))
                .appId(params.getString("appId"))
                .operateType("VERIFY_TYPE").create();

        AcVerifyAgent.startVerifyForResult(fragment.getActivity(), verifyParam,
                data -> {
                    // The agent's result is handled the same way as the error above: serialized,
                    // logged, parsed and sent as a success.
                    try {
                        String resultJson1 = GsonUtil.toJson(data);
                        McLogUtil.i(TAG, "resultJson=" + resultJson1);
                        JSONObject resultObj = new JSONObject(resultJson1);
                        JsApiResponse.invokeSuccess(callback, resultObj);

                    } catch (JSONException e) {
                        McLogUtil.e(TAG, e);
                        JsApiResponse.invokeFailed(callback, e.toString());
                    }
                });
    }
}
