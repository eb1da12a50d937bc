/*
 * Each check posts a JSON body through the shared post helper, which shows the loading view before
 * sending. The callbacks hide the loading view again when the view is still attached. They report
 * to the view with a true flag and the server message on success, or false and the error text on
 * failure. The IMEI check also parses the brand and the encrypted IMEI from the reply data.
 * getConfirmEntity then joins the pin code, that encrypted IMEI and the chosen storage variant
 * into the evaluation request. Because the view can detach while a request runs, every callback
 * first checks mView for null.
 */
package com.rm.store.buy.present;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductExchangeDeviceContract;
import com.rm.store.buy.model.entity.ProductExchangeBrandEntity;
import com.rm.store.buy.model.entity.ProductExchangeSkuEntity;
import com.rm.store.buy.model.entity.ProductPostExchangeConfirmEntity;
import com.rm.store.common.network.ApiUrlBuilder;

import java.util.HashMap;
import java.util.Map;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * Checks with the server that the exchange pick-up serves the pin code, then finds the old device
 * by its IMEI (its brand with the models and storages to choose from).
 */
public class ProductExchangeDevicePresent extends BasePresenter<ProductExchangeDeviceContract.View, BaseDataSource> {

    public ProductExchangeDevicePresent(ProductExchangeDeviceContract.View view) {
        super(view);
    }

    /**
     * Builds the full URL from the path and posts the map serialized as JSON. A reply goes to
     * ResponseParser.handleResult together with the callback, and a thrown error calls onError
     * with the throwable's message. This method only shows the loading view; the callbacks must
     * hide it.
     */
    private void post(String path, Map<String, String> body, ResultCallback<StoreResponseEntity> callback) {
        if (mView != null) {
            mView.showLoadingView();
        }
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(path), JsonUtils.toJson(body))
                .subscribe(value -> ResponseParser.handleResult(value, callback),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    public void checkPincode(String pincode) {
        Map<String, String> body = new HashMap<>();
        body.put(ApiConstants.KEY_PIN_CODE, pincode);
        post(ApiConstants.EXCHANGE_PIN_CODE_CHECK_URL, body, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView != null) {
                    mView.hideLoadingView();
                    // Passes true with data.msg here, while onError passes false with the failure
                    // text.
                    mView.showPincodeCheckResult(true, data.msg);
                }
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.hideLoadingView();
                    mView.showPincodeCheckResult(false, message);
                }
            }
        });
    }

    /**
     * The reply data holds the device's brand (with its models) and the encrypted IMEI.
     */
    public void checkImei(String pincode, String imei) {
        Map<String, String> body = new HashMap<>();
        body.put(ApiConstants.KEY_PIN_CODE, pincode);
        body.put(ApiConstants.KEY_IMEI, imei);
        post(ApiConstants.EXCHANGE_IMEI_CHECK_URL, body, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                mView.hideLoadingView();
                // The reply's string data is parsed as a JSON object. A null object or a missing
                // brand takes the failure branch with the reply's message, no brand and an empty
                // encrypted IMEI, even though the request itself succeeded.
                JSONObject object = JSON.parseObject(data.getStringData());
                ProductExchangeBrandEntity brand = object == null ? null
                        : JsonUtils.fromJson(object.getString("brand"), ProductExchangeBrandEntity.class);
                if (brand == null) {
                    mView.showImeiCheckResult(false, data.getMessage(), null, "");
                    return;
                }
                // The encrypted IMEI comes from the reply's encryptImei key and is null if that
                // key is absent.
                mView.showImeiCheckResult(true, data.msg, brand, object.getString("encryptImei"));
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.hideLoadingView();
                    mView.showImeiCheckResult(false, message, null, "");
                }
            }
        });
    }

    /**
     * The old device to evaluate, or null while no storage variant is chosen.
     */
    public ProductPostExchangeConfirmEntity getConfirmEntity(String pincode, String encryptImei, ProductExchangeSkuEntity skuEntity) {
        if (skuEntity == null) {
            return null;
        }
        // Copies the pin code and encrypted IMEI as given, plus the variant's deviceId and
        // variantName; nothing here checks their values.
        ProductPostExchangeConfirmEntity entity = new ProductPostExchangeConfirmEntity();
        entity.pincode = pincode;
        entity.encryptImei = encryptImei;
        entity.deviceId = skuEntity.deviceId;
        entity.variantName = skuEntity.variantName;
        return entity;
    }
}
