package com.rm.store.buy.contract;

import com.lanmenix.rule.common.mvp.BaseView;
import com.rm.store.buy.model.entity.ProductExchangeBrandEntity;

/**
 * The exchange of an old device: its pin code, then its IMEI, then its model and storage.
 */
public interface ProductExchangeDeviceContract {

    interface View extends BaseView {
        void showPincodeCheckResult(boolean result, String msg);

        void showImeiCheckResult(boolean result, String msg, ProductExchangeBrandEntity entity, String encryptImei);

        void showImeiView();

        void hideAndRestImeiView();

        void showSelectDeviceView();

        void hideAndRestSelectDeviceView();

        void showLoadingView();

        void hideLoadingView();
    }
}
