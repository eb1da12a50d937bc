/*
 * Wraps one user-sign request as a CreditCoreCall. createApiCall reads holder.api only when
 * invoked and returns the LiveData from CreditApi.userSign. CreditRepository.userSign sets the
 * token and signature before building it.
 */
package com.veldatia.credits;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.core.mvvm.CreditCoreCall;
import com.platform.usercenter.credits.core.mvvm.CreditCoreResponse;
import com.platform.usercenter.credits.data.request.UserSignRequest;
import com.platform.usercenter.credits.data.response.UserSignData;
import com.platform.usercenter.mcbasic.mvvm.ApiResponse;

public final class UserSignCall extends CreditCoreCall<UserSignData> {
  public final CreditApiHolder holder;
  public final UserSignRequest request;
  
  public UserSignCall(CreditApiHolder holder, UserSignRequest request) {
    this.holder =holder;
    this.request = request;
  }
  
  @Override
  @NonNull
  public final LiveData<ApiResponse<CreditCoreResponse<UserSignData>>> createApiCall() {
    return holder.api.userSign(request);
  }
}
