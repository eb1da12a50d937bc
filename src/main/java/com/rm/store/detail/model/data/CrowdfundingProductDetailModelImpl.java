package com.rm.store.detail.model.data;

import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ProductDetailCrowdfundingEntity;

import java.util.HashMap;
import java.util.Map;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * The product detail requests of a crowdfunding product: its sku states come from the activity
 * and its campaign from the crowdfunding detail.
 */
public class CrowdfundingProductDetailModelImpl extends ProductDetailModelImpl {
    private static final String CROWD_FUNDING_DETAIL_URL = "v2/crowd/funding/detail";

    @Override
    protected String skuStatusUrl() {
        return ApiConstants.ACTIVITY_SPU_STATUS_URL;
    }

    /**
     * The campaign (state, counts, times) of the crowdfunding event.
     */
    public void requestCrowdfunding(String eventCode, ResultCallback<ProductDetailCrowdfundingEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_ACT_CODE, eventCode == null ? "" : eventCode);
        get(CROWD_FUNDING_DETAIL_URL, params)
                .subscribe(value -> ResponseParser.handleTypedResult(value, callback, ProductDetailCrowdfundingEntity.class),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * Reserves (or cancels) the reminder of the crowdfunding event.
     */
    public void requestCrowdfundingReserve(boolean reserve, String actCode, ResultCallback<StoreResponseEntity> callback) {
        deliver(post(reserve ? ApiConstants.CROWD_FUNDING_RESERVE_URL : ApiConstants.CROWD_FUNDING_UNRESERVE_URL,
                params(ApiConstants.KEY_ACT_CODE, actCode)), callback);
    }
}
