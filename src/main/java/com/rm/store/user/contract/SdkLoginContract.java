package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseRefreshView;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.SdkUserEntity;

import app.constants.ResultCallback;

public interface SdkLoginContract {
    /**
     * Void means there is no data payload. The view learns the outcome only through finishActivity
     * and the red-dot callback.
     */
    interface View extends BaseRefreshView<Void> {
        /**
         * 结束activity
         */
        void finishActivity();

        /**
         * refreshMyOrderEntranceRedDotState
         *
         * @param state state
         */
        void refreshMyOrderEntranceRedDotState(boolean state);
    }

    /**
     * getUserInfo answers with a typed SdkUserEntity. auth sends the account centre's code and
     * answers with a raw StoreResponseEntity.
     */
    interface DataSource extends BaseDataSource {
        void getUserInfo(ResultCallback<SdkUserEntity> callback);

        void auth(String accountCode, ResultCallback<StoreResponseEntity> callback);
    }

    /**
     * loginFail and getMyOrderEntranceRedDotState have no DataSource counterpart declared here.
     */
    abstract class Present extends BasePresenter<SdkLoginContract.View, SdkLoginContract.DataSource> {

        public Present(SdkLoginContract.View view) {
            super(view);
        }

        /**
         * 获取用户信息
         */
        public abstract void getUserInfo();

        /**
         * 账号授权
         *
         * @param accountCode code
         */
        public abstract void auth(String accountCode);

        /**
         * 登录失败处理
         *
         * @param msg msg
         */
        public abstract void loginFail(String msg);

        /**
         * 获取我的订单入口红点状态
         */
        public abstract void getMyOrderEntranceRedDotState();
    }
}
