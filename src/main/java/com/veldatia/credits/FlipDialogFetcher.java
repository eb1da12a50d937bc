/*
 * Network resource for flip-dialog data: createCall sends the stored GetFlipDialogRequest through
 * the api of the given CreditApiHolder and returns the LiveData it gets back. The rest of the
 * request flow is left to the CreditNetworkResource base class.
 */
package com.veldatia.credits;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.core.mvvm.CreditCoreResponse;
import com.platform.usercenter.credits.core.mvvm.CreditNetworkResource;
import com.platform.usercenter.credits.data.request.GetFlipDialogRequest;
import com.platform.usercenter.credits.data.response.GetFlipDialogData;
import com.platform.usercenter.mcbasic.mvvm.ApiResponse;

public class FlipDialogFetcher extends CreditNetworkResource<GetFlipDialogData> {

    public final CreditApiHolder repository;
    public final GetFlipDialogRequest request;

    public FlipDialogFetcher(CreditApiHolder repository, GetFlipDialogRequest request) {
        this.repository = repository;
        this.request = request;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<CreditCoreResponse<GetFlipDialogData>>> createCall() {
        return this.repository.api.getFlipDialogData(request);
    }
}
