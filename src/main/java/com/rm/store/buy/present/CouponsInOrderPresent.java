/*
 * Presents the coupons shown on the order screen. It calls the network client directly rather than
 * a data source, so initModel sets nothing up. One call clears the coupons' new or expired markers
 * and ignores the outcome. The other redeems a promo code, optionally tied to an order number, and
 * routes the parsed response to empty, error, hint or success views.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.CouponsInOrderContract;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.user.model.entity.CouponCodeEntity;

import java.util.HashMap;
import java.util.Map;

import response.ResponseParser;
import app.constants.ResultCallback;

/**
 * <pre>
 *     desc   : 订单界面的优惠券
 * </pre>
 */
public class CouponsInOrderPresent extends CouponsInOrderContract.Present {

    /**
     * 编号
     */
    private String mOrderNo = "";

    public CouponsInOrderPresent(CouponsInOrderContract.View view) {
        super(view);
    }

    @Override
    protected void initModel() {
        super.initModel();
    }

    /**
     * 清空标识
     */
    @Override
    public void clearCouponsNewOrExpiredState() {
        if (mView == null) {
            return;
        }
        // Fire-and-forget GET: both the success and failure handlers are empty, so the view is
        // never told the result.
        NetworkClient.getInstance().get(ApiUrlBuilder.getInstance().buildUrl("v2/user/examine/coupon")).subscribe(s -> {

        }, e -> {

        });
    }

    /**
     * 优惠码兑换
     */
    @Override
    public void convertCouponCode(String code, String orderNo) {
        if (mView == null) {
            return;
        }
        // 参数判定
        if (code == null || TextUtils.isEmpty(code)) {
            return;
        }
        //网络请求
        Map<String, String> map = new HashMap<>();
        map.put("promoCode", code);
        // The request body always sets checkOrderApply to "true" and adds orderNo only when it is
        // non-empty.
        map.put("checkOrderApply", Boolean.toString(true));
        if (!TextUtils.isEmpty(orderNo)) {
            map.put("orderNo", orderNo);
        }
        NetworkClient.getInstance().post(ApiUrlBuilder.getInstance().buildUrl("v2/coupon/promo/code/exchange"), JsonUtils.toJson(map)).subscribe(s -> {
            // The raw response is handed to ResponseParser, which drives the callbacks below.
            // Request failures go to the error lambda instead.
            ResponseParser.parse(s, new ResultCallback<StoreResponseEntity>() {

                @Override
                public void onStart() {
                    super.onStart();
                    if (mView != null) {
                        mView.showEmptyView();
                    }
                }

                @Override
                public void onErrorWithDetail(String errorMsg, int code, String requestMsg) {
                    super.onErrorWithDetail(errorMsg, code, requestMsg);
                    if (mView != null) {
                        // Codes 0, 401 and 500 replace the page with the error view; any other
                        // code shows only an inline hint.
                        if (code == 0 || code == 401 || code == 500) {
                            mView.showErrorView(errorMsg);
                        } else {
                            mView.showErrorHint(errorMsg);
                        }
                    }
                }

                @Override
                public void onSuccess(StoreResponseEntity data) {
                    if (mView == null) return;
                    // Empty data reuses onStart(), which shows the empty view.
                    if (TextUtils.isEmpty(data.getStringData())) {
                        onStart();
                    } else {
                        CouponCodeEntity couponCodeEntity = JsonUtils.fromJson(data.getStringData(), CouponCodeEntity.class);
                        // The server's message is stored on the parsed coupon as its hint for the
                        // view to display.
                        couponCodeEntity.hint = data.msg;
                        mView.showSuccessView();
                        mView.refreshData(couponCodeEntity);
                    }
                }
            });
        }, e -> {
            // Transport-level failures reach this handler without going through ResponseParser and
            // show the exception message.
            if (mView != null) {
                mView.showErrorView(e.getMessage());
            }
        });
    }
}
