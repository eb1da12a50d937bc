package com.platform.usercenter.repository.remote;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.data.request.OneKeyCheckMobileBean;
import com.platform.usercenter.data.request.OneKeyCheckRandCodeBean;

import retrofit2.Retrofit;

/** One-key registration calls: the SMS poll and the number check. */
public class RemoteOneKeyDataSource extends RemoteAccountDataSource {

    public RemoteOneKeyDataSource(Retrofit retrofit) {
        super(retrofit);
    }

    public Resource<OneKeyCheckRandCodeBean.Result> checkRandCode(String randCode, String type) {
        return call("api/onekey/check-rand-code", params("randCode", randCode, "type", type),
                OneKeyCheckRandCodeBean.Result.class);
    }

    public LiveData<Resource<OneKeyCheckMobileBean.Result>> checkMobile(String processToken) {
        return post("api/onekey/check-mobile", params("processToken", processToken), OneKeyCheckMobileBean.Result.class);
    }
}
