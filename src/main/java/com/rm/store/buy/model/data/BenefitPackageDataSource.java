/*
 * Fetches a benefit package with one GET to the benefit detail endpoint, passing the activity code
 * as a query parameter, and parses the reply into a BenefitEntity for the callback.
 */
package com.rm.store.buy.model.data;

import com.lanmenix.base.network.NetworkClient;
import com.rm.store.buy.contract.BenefitPackageContract;
import com.rm.store.buy.model.entity.BenefitEntity;
import com.rm.store.common.network.ApiUrlBuilder;

import java.util.HashMap;
import java.util.Map;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * The benefit package of an activity code.
 */
public class BenefitPackageDataSource implements BenefitPackageContract.DataSource {

    @Override
    public void refreshData(String actCode, ResultCallback<BenefitEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_ACT_CODE, actCode);
        // A failed request reaches onError with the throwable's message. A reply goes to
        // ResponseParser.handleTypedResult together with the target class.
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.BENEFIT_PACKAGE_DETAIL_URL), params)
                .subscribe(value -> ResponseParser.handleTypedResult(value, callback, BenefitEntity.class),
                        throwable -> callback.onError(throwable.getMessage()));
    }
}
