/*
 * Wraps one daily-sign-info request as a CreditCoreCall. The holder and request are captured at
 * construction, but holder.api is read only when createApiCall runs, so a replacement api set
 * before then is used. The request is expected to be signed already, as CreditRepository does.
 */
package com.veldatia.credits;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.core.mvvm.CreditCoreCall;
import com.platform.usercenter.credits.core.mvvm.CreditCoreResponse;
import com.platform.usercenter.credits.data.request.GetDailySignInfoRequest;
import com.platform.usercenter.credits.data.response.GetDailySignInfoData;
import com.platform.usercenter.mcbasic.mvvm.ApiResponse;

public final class DailySignInfoCall extends CreditCoreCall<GetDailySignInfoData> {
  public final CreditApiHolder  holder;
  public final GetDailySignInfoRequest  request;
  
  public DailySignInfoCall(CreditApiHolder holder, GetDailySignInfoRequest request) {
    this.holder = holder;
    this.request = request;
  }
  
  @Override
  @NonNull
  public final LiveData<ApiResponse<CreditCoreResponse<GetDailySignInfoData>>> createApiCall() {
    return holder.api.getDailySignInfoData(request);
  }
}
