/*
 * Binds the order list screen. The presenter loads the orders of one type and acts on a single
 * order (confirm receipt, balance check, return or exchange), each through the matching DataSource
 * call. The view shows the refresh and load results, the pay dialog, return outcomes and countdown
 * redraws.
 */
package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseRefreshLoadView;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.BalanceCheckEntity;
import com.rm.store.user.model.entity.MyOrderItemEntity;

import app.constants.ResultCallback;

public interface MyOrderContract {

    interface View extends BaseRefreshLoadView<MyOrderItemEntity> {
        void postReturnResult(boolean isSuccess, String msg);

        void refreshCountDownView(boolean isItemRemoved);

        void showPayDialog(MyOrderItemEntity itemEntity);

        void showRefreshData();

        /**
         * Receives the entity from the balance check so the view can open the product detail from
         * it.
         */
        void toProductDetail(BalanceCheckEntity entity);
    }

    interface DataSource extends BaseDataSource {
        void getMyOrder(int orderType, ResultCallback<StoreResponseEntity> callback);

        void confirmReceipt(String orderNo, ResultCallback<StoreResponseEntity> callback);

        void checkBalance(String orderNo, ResultCallback<StoreResponseEntity> callback);

        /**
         * source is passed as an int here; the data side turns it into a string before it goes
         * into the JSON body.
         */
        void postReturn(String orderNo, int source, ResultCallback<StoreResponseEntity> callback);
    }

    abstract class Present extends BasePresenter<View, DataSource> {

        public Present(View view) {
            super(view);
        }

        /**
         * orderType 0 all, 11 unpaid, 41 shipping.
         */
        public abstract void getData(int orderType);

        public abstract void confirmReceipt(String orderNo);

        public abstract void checkBalance(String orderNo);

        /**
         * source 1 return, 2 exchange.
         */
        public abstract void postReturn(String orderNo, int source);
    }
}
