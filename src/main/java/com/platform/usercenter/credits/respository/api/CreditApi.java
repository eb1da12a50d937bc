/*
 * Retrofit interface. Every method POSTs its request object as the JSON body to a path relative to
 * the client's base URL. The LiveData result wraps an ApiResponse around CreditCoreResponse, and
 * CreditCoreCall turns that into the server's answer or into an error response carrying the HTTP
 * code and message.
 */
package com.platform.usercenter.credits.respository.api;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.core.mvvm.CreditCoreResponse;
import com.platform.usercenter.credits.data.request.GetDailySignInfoRequest;
import com.platform.usercenter.credits.data.request.GetFlipDialogRequest;
import com.platform.usercenter.credits.data.request.GetServerConfigRequest;
import com.platform.usercenter.credits.data.request.GetSignInfoRequest;
import com.platform.usercenter.credits.data.request.GetSignRuleRequest;
import com.platform.usercenter.credits.data.request.UserSignRequest;
import com.platform.usercenter.credits.data.response.CreditSignInBean;
import com.platform.usercenter.credits.data.response.GetDailySignInfoData;
import com.platform.usercenter.credits.data.response.GetFlipDialogData;
import com.platform.usercenter.credits.data.response.UserSignData;
import com.platform.usercenter.mcbasic.mvvm.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The credits server: JSON requests, answers {"code":…, "message":…, "data":…}. */
public interface CreditApi {
    /**
     * daySelected picks the day. The answer carries the reward rules, this month's signed days and
     * today's status.
     */
    @POST("credits/sign/daily-info")
    LiveData<ApiResponse<CreditCoreResponse<GetDailySignInfoData>>> getDailySignInfoData(@Body GetDailySignInfoRequest request);

    /**
     * The answer's frequency fields and start and end times, with serverTime, decide how often the
     * dialog may show.
     */
    @POST("credits/sign/flip-dialog")
    LiveData<ApiResponse<CreditCoreResponse<GetFlipDialogData>>> getFlipDialogData(@Body GetFlipDialogRequest request);

    /** data: the config value (JSON text). */
    @POST("credits/config")
    LiveData<ApiResponse<CreditCoreResponse<String>>> getServerConfig(@Body GetServerConfigRequest request);

    /**
     * A lighter query than daily-info: only today's status, amount and next-round credit.
     */
    @POST("credits/sign/info")
    LiveData<ApiResponse<CreditCoreResponse<CreditSignInBean>>> getSignInfo(@Body GetSignInfoRequest request);

    /** data: the rules as HTML. */
    @POST("credits/sign/rule")
    LiveData<ApiResponse<CreditCoreResponse<String>>> getSignRule(@Body GetSignRuleRequest request);

    /**
     * The answer holds either the new balance or captcha HTML. A repeat call passes the solved
     * captcha in UserSignRequest.captchaResult.
     */
    @POST("credits/sign")
    LiveData<ApiResponse<CreditCoreResponse<UserSignData>>> userSign(@Body UserSignRequest request);
}
