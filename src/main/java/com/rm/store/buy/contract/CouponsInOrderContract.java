/*
 * Lets the place-order page redeem a typed promo code for an order number. It shows the resulting
 * coupon, or an inline hint when the redemption fails.
 */
package com.rm.store.buy.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseView;
import com.rm.store.user.model.entity.CouponCodeEntity;

/**
 * A promo code typed on the place-order page, turned into a coupon for the order.
 */
public interface CouponsInOrderContract {

    interface View extends BaseView {
        void showEmptyView();

        void showErrorView(String errorMsg);

        void showErrorHint(String errorMsg);

        void showSuccessView();

        void refreshData(CouponCodeEntity entity);
    }

    /**
     * Uses the base data source type, so this contract declares no request methods of its own.
     */
    abstract class Present extends BasePresenter<View, BaseDataSource> {

        public Present(View view) {
            super(view);
        }

        public abstract void clearCouponsNewOrExpiredState();

        /**
         * Takes the order number as well as the code, so the coupon is matched to that order.
         */
        public abstract void convertCouponCode(String code, String orderNo);
    }
}
