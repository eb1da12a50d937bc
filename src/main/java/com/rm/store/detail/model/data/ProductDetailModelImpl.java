/*
 * Sends the product detail page's requests. Each method packs its arguments into a parameter map
 * or a body, get or post turns the relative path into a full address and sends it through the
 * shared NetworkClient, and deliver hands the reply to ResponseParser and the callback. The detail
 * and sku status paths come from overridable methods, so a subclass can send the same requests to
 * other paths with the same parameters.
 */
package com.rm.store.detail.model.data;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.PlaceOrderInstallmentGetParamsEntity;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.detail.contract.AbstractProductDetailContract;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.HashMap;
import java.util.Map;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import io.reactivex.Observable;
import response.ResponseParser;

/**
 * The product detail requests to the store server.
 */
public class ProductDetailModelImpl implements AbstractProductDetailContract.Model {
    /**
     * This path is relative, like the ApiConstants paths; get and post add the host through
     * ApiUrlBuilder.
     */
    private static final String TRADE_INS_CHECK_URL = "v2/tradeins/quote/check";

    /**
     * The product detail path of this model (the crowdfunding model has its own).
     */
    protected String detailUrl() {
        return ApiConstants.PRODUCT_DETAIL_URL;
    }

    /**
     * The sku status path of this model.
     */
    protected String skuStatusUrl() {
        // The crowdfunding model overrides this to return the activity sku status path.
        return ApiConstants.SPU_STATUS_URL;
    }

    protected Observable<String> get(String path, Map<String, String> params) {
        // The params are sent as the query parameters of a GET.
        return NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(path), params);
    }

    protected Observable<String> post(String path, Object body) {
        // The body, a map or an entity, is turned into JSON by JsonUtils before posting.
        return NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(path), JsonUtils.toJson(body));
    }

    protected void deliver(Observable<String> request, ResultCallback<StoreResponseEntity> callback) {
        // The success text is parsed by ResponseParser into the callback; a failure calls onError
        // with the throwable's message, which may be null.
        request.subscribe(value -> ResponseParser.handleResult(value, callback),
                throwable -> callback.onError(throwable.getMessage()));
    }

    protected static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Reads key and value pairs. A pair with a null value is left out, a trailing key with no
        // value is ignored and a repeated key keeps its last value: ("a", "1", "b", null, "c")
        // gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    @Override
    public void requestProductDetail(int type, String spuId, String presaleCode, String stockKey, ResultCallback<StoreResponseEntity> callback) {
        // The type is sent as text, and a null presaleCode or stockKey is not sent at all.
        deliver(get(detailUrl(), params(ApiConstants.KEY_SPU_ID, spuId, ApiConstants.KEY_TYPE, String.valueOf(type),
                "presaleCode", presaleCode, "stockKey", stockKey)), callback);
    }

    @Override
    public void requestSkuStatus(int type, String spuId, String skuId, String sizeId, String presaleCode, String stockKey,
                                 ResultCallback<StoreResponseEntity> callback) {
        // Uses skuStatusUrl, so a subclass changes the path but not these parameters.
        deliver(get(skuStatusUrl(), params(ApiConstants.KEY_SPU_ID, spuId, ApiConstants.KEY_SKU_ID, skuId,
                ApiConstants.KEY_TYPE, String.valueOf(type), "sizeId", sizeId, "presaleCode", presaleCode, "stockKey", stockKey)), callback);
    }

    @Override
    public void requestUpdateCartSku(String oldSku, String pinCode, String actCode, String activityId, ResultCallback<StoreResponseEntity> callback) {
        // Each null among the old sku, pin code, act code and activity id is left out of the
        // posted body.
        deliver(post(ApiConstants.CART_UPDATE_URL, params("oldSkuId", oldSku, ApiConstants.KEY_PIN_CODE, pinCode,
                ApiConstants.KEY_ACT_CODE, actCode, "activityId", activityId)), callback);
    }

    @Override
    public void requestRecommendList(int type, String skuId, ResultCallback<StoreResponseEntity> callback) {
        deliver(get(ApiConstants.SEARCH_RECOMMEND_URL, params(ApiConstants.KEY_TYPE, String.valueOf(type), ApiConstants.KEY_SKU_ID, skuId)), callback);
    }

    @Override
    public void requestDeliveryEta(String pinCode, ResultCallback<StoreResponseEntity> callback) {
        deliver(get(ApiConstants.ETA_CHECK_URL, params(ApiConstants.KEY_PIN_CODE, pinCode)), callback);
    }

    @Override
    public void requestProductCoupons(String spuId, String skuId, ResultCallback<StoreResponseEntity> callback) {
        deliver(get(ApiConstants.ACT_COUPONS_URL, params(ApiConstants.KEY_SPU_ID, spuId, ApiConstants.KEY_SKU_ID, skuId)), callback);
    }

    @Override
    public void requestAvailableIntegral(ResultCallback<StoreResponseEntity> callback) {
        // This request passes no parameters.
        deliver(get(ApiConstants.USER_AVAILABLE_INTEGRAL_URL, null), callback);
    }

    @Override
    public void requestInstallments(PlaceOrderInstallmentGetParamsEntity getParams, ResultCallback<StoreResponseEntity> responseCallback) {
        deliver(post(ApiConstants.PERIOD_CALCULATE_URL, getParams), responseCallback);
    }

    @Override
    public void requestCheckOrder(DetailsOrderPostEntity postEntity, ResultCallback<StoreResponseEntity> callback) {
        deliver(post(ApiConstants.PURCHASE_CHECKOUT_URL, postEntity), callback);
    }

    @Override
    public void requestTradeInsCheck(TradeInsInfoEntity tradeInsInfoEntity, ResultCallback<StoreResponseEntity> responseCallback) {
        // tradeInsInfoEntity must not be null, since its quoteUid is read; that is the only field
        // posted.
        deliver(post(TRADE_INS_CHECK_URL, params("quoteUid", tradeInsInfoEntity.quoteUid)), responseCallback);
    }

    /**
     * Reserves (or cancels) the reminder of a coin redemption.
     */
    public void requestCoinsReserve(boolean reserve, String activityId, ResultCallback<StoreResponseEntity> callback) {
        // The activity id is sent under the act code key.
        deliver(post(reserve ? ApiConstants.INTEGRAL_RESERVE_URL : ApiConstants.INTEGRAL_UNRESERVE_URL,
                params(ApiConstants.KEY_ACT_CODE, activityId)), callback);
    }

    /**
     * Reserves a new product's sku.
     */
    public void requestNewProductReserve(String skuId, ResultCallback<StoreResponseEntity> callback) {
        deliver(post(ApiConstants.NEW_BOOKING_RESERVE_URL, params(ApiConstants.KEY_SKU_ID, skuId)), callback);
    }

    /**
     * The reply is parsed into a PinCodeAddress through handleTypedResult instead of deliver,
     * because deliver only gives a StoreResponseEntity.
     */
    @Override
    public void requestPinCodeAddress(String pinCode, String skuId, ResultCallback<PinCodeAddress> responseCallback) {
        get(ApiConstants.ADDRESS_CHECK_PIN_CODE_URL, params(ApiConstants.KEY_PIN_CODE, pinCode, ApiConstants.KEY_SKU_ID, skuId))
                .subscribe(value -> ResponseParser.handleTypedResult(value, responseCallback, PinCodeAddress.class),
                        throwable -> responseCallback.onError(throwable.getMessage()));
    }
}
