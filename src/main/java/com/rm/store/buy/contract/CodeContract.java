/*
 * Defines the cash-on-delivery SMS check. The presenter asks the data source to send a code to a
 * phone number and counts down before another send is allowed. It then checks the typed code
 * against the order. The view reflects the states of the resend and verify buttons and moves on to
 * the buy result screen.
 */
package com.rm.store.buy.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseView;
import com.rm.store.app.entity.StoreResponseEntity;

import app.constants.ResultCallback;

/**
 * The SMS code that confirms a cash-on-delivery order.
 */
public interface CodeContract {

    interface View extends BaseView {
        void showErrorView(String errorMsg);

        void showLoadingView();

        void showSuccessView();

        /**
         * The resend button, enabled or counting down the seconds left.
         */
        void refreshCodeTv(boolean isEnable, String seconds);

        /**
         * Enables or disables the verify button, apart from the resend button's state.
         */
        void refreshVerifyTvState(boolean isEnable);

        void toProductBuyResultActivity(String msg);
    }

    interface DataSource extends BaseDataSource {
        /**
         * Both requests deliver the raw StoreResponseEntity, so the caller reads its code and msg
         * itself.
         */
        void getCode(String orderId, String phoneNum, ResultCallback<StoreResponseEntity> callback);

        void checkCode(String orderId, String verifyCode, ResultCallback<StoreResponseEntity> callback);
    }

    abstract class Present extends BasePresenter<View, DataSource> {

        public Present(View view) {
            super(view);
        }

        public abstract void startCountDown();

        public abstract void getCode(String orderId, String phoneNum);

        public abstract void checkCode(String orderId, String verifyCode);

        public abstract void checkCode(String verifyCode);

        /**
         * Returns a display form of the phone number; the format is up to the implementation.
         */
        public abstract String getFormatCode(String phoneNum);
    }
}
