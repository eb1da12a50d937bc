/*
 * Sends the order detail screen's server calls: the detail read, the coupon and coin reads, the
 * questionnaire config, checking or binding coupons and coins, and the shared order actions, which
 * go through MyOrderDataSource.post. GET calls carry their values as query parameters, and POST
 * calls carry them as JSON bodies. checkOfferOrCoupon, getCoinsDeduction and getQuestionnaire
 * parse the answer into a typed entity with handleTypedResult; the other calls pass the raw
 * StoreResponseEntity through handleResult. Failures reach the callback as the throwable's
 * message.
 */
package com.rm.store.user.model.data;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.OrderCouponPrizeListEntity;
import com.rm.store.buy.model.entity.OrderDetailBindCouponPostEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderInGstEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionQuestionnaireEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.user.contract.OrderDetailContract;

import java.util.HashMap;
import java.util.List;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * The order detail requests. disposableTicket is 1 when the order's coins are used.
 */
public class OrderDetailDataSource implements OrderDetailContract.DataSource {

    @Override
    public void getOrderDetail(String id, int source, ResultCallback<StoreResponseEntity> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", id);
        // The source number goes as a string query parameter next to the order number.
        map.put("source", String.valueOf(source));
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.ORDER_DETAIL_URL), map)
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void checkBalance(String id, ResultCallback<StoreResponseEntity> callback) {
        // Uses the same endpoint and body as the order list's balance check, {"orderNo": id}, with
        // no source key.
        MyOrderDataSource.post(ApiConstants.BLIND_BALANCE_CHECK_URL, id, null, callback);
    }

    @Override
    public void checkOfferOrCoupon(String orderId, List<OrderCouponPrizeListEntity> prizeList, int disposableTicket,
                                   PlaceOrderInGstEntity gstEntity, ResultCallback<PlaceOrderOfferAndCouponEntity> callback) {
        // The map holds Object values because the prize list must be nested as a JSON array rather
        // than flattened to strings.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", orderId);
        map.put("couponPrizeDtoList", prizeList);
        // The coin flag goes under the key integral as a string; for example, 1 becomes "1".
        map.put("integral", String.valueOf(disposableTicket));
        // GST details are added only when an entity is given; without one, the body holds just
        // orderNo, couponPrizeDtoList and integral.
        if (gstEntity != null) {
            map.put("gstNo", gstEntity.gstNo);
            map.put("businessName", gstEntity.businessName);
            map.put("panCardNumber", gstEntity.panCardNumber);
        }
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.ORDER_OFFER_APPLY_URL), JsonUtils.toJson(map))
                .subscribe(value -> ResponseParser.handleTypedResult(value, callback, PlaceOrderOfferAndCouponEntity.class),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void bindOfferOrCoupon(String orderNo, List<OrderCouponPrizeListEntity> prizeList, int disposableTicket,
                                  ResultCallback<StoreResponseEntity> callback) {
        // Binding sends the same orderNo, integral and prize list as the check, but as a typed
        // entity without the GST fields, and it expects an untyped answer.
        OrderDetailBindCouponPostEntity entity = new OrderDetailBindCouponPostEntity();
        entity.orderNo = orderNo;
        entity.integral = String.valueOf(disposableTicket);
        entity.couponPrizeDtoList = prizeList;
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.ORDER_BALANCE_COUPON_UPDATE_URL), JsonUtils.toJson(entity))
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void confirmReceipt(String id, ResultCallback<StoreResponseEntity> callback) {
        // Goes through MyOrderDataSource.post, which sends nothing when the callback is null.
        MyOrderDataSource.post(ApiConstants.ORDER_SIGN_URL, id, null, callback);
    }

    @Override
    public void postReturn(String orderNo, int source, ResultCallback<StoreResponseEntity> callback) {
        // The source is turned into a string here because post takes a nullable string, and a null
        // there leaves the key out.
        MyOrderDataSource.post(ApiConstants.ORDER_AFTER_SALE_URL, orderNo, String.valueOf(source), callback);
    }

    /**
     * The coupons the server picks for the order: data {"prizeCoupon": {...}, "stackableCoupon": {...}}.
     */
    @Override
    public void getDefaultCoupon(String orderNo, ResultCallback<StoreResponseEntity> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.ORDER_COUPON_LIST_URL), map)
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * The coins the order may use; the order number goes as orderNo.
     */
    @Override
    public void getCoinsDeduction(String orderNo, ResultCallback<PlaceOrderCoinsDeductionEntity> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        // The answer is parsed straight into PlaceOrderCoinsDeductionEntity, so the callback gets
        // typed coin data.
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.ORDER_AVAILABLE_INTEGRAL_URL), map)
                .subscribe(value -> ResponseParser.handleTypedResult(value, callback, PlaceOrderCoinsDeductionEntity.class),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getQuestionnaire(ResultCallback<ProductDetailSectionQuestionnaireEntity> questionnaireCallback) {
        HashMap<String, String> map = new HashMap<>();
        // The fixed pageType "orderDetail" selects this page's questionnaire config.
        map.put("pageType", "orderDetail");
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.QUESTIONNAIRE_CONFIG_URL), map)
                .subscribe(value -> ResponseParser.handleTypedResult(value, questionnaireCallback, ProductDetailSectionQuestionnaireEntity.class),
                        throwable -> questionnaireCallback.onError(throwable.getMessage()));
    }
}
