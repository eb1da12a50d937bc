package com.platform.usercenter.credits.respository.api;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.core.mvvm.CreditCoreResponse;
import com.platform.usercenter.credits.data.request.GetWhitelistRequest;
import com.platform.usercenter.mcbasic.mvvm.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The whitelist server. */
public interface MyGreenApi {
    /** data: {"domains": [...]} as JSON text. */
    @POST("whitelist/domains")
    LiveData<ApiResponse<CreditCoreResponse<String>>> getWhiteList(@Body GetWhitelistRequest request);
}
