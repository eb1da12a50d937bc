/*
 * Binds the R-pass entry screen. The presenter checks a typed code and redeems it through the
 * single useRPass data call. It then moves the view through loading, error or success, and on to a
 * product detail or a product list.
 */
package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseView;
import com.rm.store.app.entity.StoreResponseEntity;

import app.constants.ResultCallback;

public interface RPassUseContract {

    interface View extends BaseView {
        /**
         * 0 neutral, 1 typing, 2 invalid.
         */
        void refreshEditLineView(int type);

        void refreshAddTvState(boolean isSelected);

        /**
         * A code tied to one product leads to that product's detail; otherwise the product list
         * opens, with the code passed along.
         */
        void toProductDetailActivity(String productId, String realmeCode);

        void toProductListActivity(String realmeCode);

        void showLoadingView();

        void showErrorView(boolean needToast, String errorMsg);

        void showSuccessView();
    }

    interface DataSource extends BaseDataSource {
        void useRPass(String realmeCode, ResultCallback<StoreResponseEntity> callback);
    }

    abstract class Present extends BasePresenter<View, DataSource> {

        public Present(View view) {
            super(view);
        }

        public abstract void checkRPass(String realmeCode);

        public abstract void useRPass(String realmeCode);
    }
}
