/*
 * Ties the benefit package screen's view, data source and presenter together. The presenter loads
 * a package by its activity code through the data source. It then pushes loading, error, empty or
 * success states and the package rows to the view. It also reports the cart count and routes a
 * purchase to sign-in, a single-button dialog or the place-order screen.
 */
package com.rm.store.buy.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseView;
import com.rm.store.buy.model.entity.BenefitEntity;
import com.rm.store.buy.model.entity.BenefitTypeEntity;

import java.util.List;

import app.constants.ResultCallback;

/**
 * The benefit package screen: the package with its products and images, the cart count and
 * buying the package.
 */
public interface BenefitPackageContract {

    interface View extends BaseView {
        void showEmptyView();

        void showErrorView(String errorMsg);

        void showLoadingView();

        void showSuccessView();

        void refreshViewData(BenefitEntity entity, List<BenefitTypeEntity> list);

        void refreshCartTotalCountView(int count);

        void toLoginActivity();

        void showRmSingleDialog(String msg);

        /**
         * Receives the sku to order and the purchase type to place it with.
         */
        void toPlaceOrderActivity(String skuId, int purchaseType);
    }

    interface DataSource extends BaseDataSource {
        void refreshData(String actCode, ResultCallback<BenefitEntity> callback);
    }

    abstract class Present extends BasePresenter<View, DataSource> {
        public Present(View view) {
            super(view);
        }

        /**
         * Takes the activity code that the data source sends as the act-code parameter.
         */
        public abstract void refreshData(String activityCode);

        public abstract void getCartListTotalCount();

        public abstract void buy(BenefitEntity data);
    }
}
