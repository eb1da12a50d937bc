/*
 * Defines the MVP contract for the customer-service web page. The View asks the Present, and the
 * Present asks the DataSource. Results flow back either as a combined config-and-user tuple or as
 * the arguments to openH5.
 */
package com.rm.store.web.contract;

import com.lanmenix.rule.common.entity.TupleTwo;
import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseView;
import com.rm.store.home.model.entity.CustomerConfigEntity;
import com.rm.store.user.model.entity.SdkUserEntity;

import app.constants.ResultCallback;

public interface EchatContract {
    interface DataSource extends BaseDataSource {

        /**
         * 获取客户服务配置
         * getCustomerConfig & getUserInfo
         *
         * @param pageType 页面类型
         * @param callback 结果回调
         */
        void checkCustomerServiceConfig(int pageType,
                                        ResultCallback<TupleTwo<CustomerConfigEntity, SdkUserEntity>> callback);


        /**
         * Fetches only the user record, without the service config. The Present uses it to get the
         * encrypted user fields before opening the H5 page.
         */
        void getUserInfo(ResultCallback<SdkUserEntity> callback);

    }

    abstract class Present extends BasePresenter<View, DataSource> {

        public Present(View view) {
            super(view);
        }

        public abstract void checkCustomerServiceConfig(int pageType);

        public abstract void getUserInfo();
    }

    interface View extends BaseView {
        /**
         * Receives null when the combined request fails, so implementations must handle a null
         * tuple.
         */
        void refreshCustomerUserData(TupleTwo<CustomerConfigEntity, SdkUserEntity> customerConfigWithUserInfo);

        /**
         * hasToken is false, with empty strings, when no user data could be obtained.
         */
        void openH5(boolean hasToken, String userIdEncrypt, String userNameEncrypt);
    }
}
