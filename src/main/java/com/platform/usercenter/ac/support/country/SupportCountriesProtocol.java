package com.platform.usercenter.ac.support.country;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.ac.cache.UCSPHelper;
import com.platform.usercenter.ac.utils.JsonUtils;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.di.AppComponent;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.thread.BackgroundExecutor;

import java.util.List;

/**
 * Fetches the supported countries from the account server and stores them where the country
 * list is loaded from. It runs on the work handler, before a list load queued after it.
 */
public class SupportCountriesProtocol {
    private static final String TAG = "SupportCountriesProtocol";

    public void sendRequestByJson(int tag) {
        BackgroundExecutor.runOnWorkHandler(() -> {
            Resource<List<CountryHeader>> result = AppComponent.get(BaseApp.mContext).accountDataSource().getSupportCountries();
            if (Resource.isSuccessed(result.status) && result.data != null) {
                UCSPHelper.putSupportCountries(BaseApp.mContext, JsonUtils.toJson(result.data));
            } else {
                UCLogUtil.w(TAG, "request " + tag + " failed: " + result.code + " " + result.message);
            }
        });
    }
}
