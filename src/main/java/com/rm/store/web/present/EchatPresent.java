/*
 * Drives the customer-service page. It forwards config requests to EchatDataSource and passes the
 * combined result to the view. It also supplies the encrypted user id and name the view needs to
 * open the H5 page, reusing cached values until they expire. Every callback checks mView again
 * before using it, because mView can be null by the time a reply arrives.
 */
package com.rm.store.web.present;

import com.lanmenix.rule.common.entity.TupleTwo;
import com.rm.store.app.base.AppContext;
import com.rm.store.home.model.entity.CustomerConfigEntity;
import com.rm.store.user.model.entity.SdkUserEntity;
import com.rm.store.web.contract.EchatContract;
import com.rm.store.web.model.EchatDataSource;

import app.constants.ResultCallback;

public class EchatPresent extends EchatContract.Present {

    public EchatPresent(EchatContract.View baseView) {
        super(baseView);
    }

    @Override
    public void checkCustomerServiceConfig(int pageType) {
        if (mView == null) {
            return;
        }
        mDataSource.checkCustomerServiceConfig(pageType, new ResultCallback<TupleTwo<CustomerConfigEntity, SdkUserEntity>>() {

            @Override
            public void onError(String error) {
                // On error the view gets null rather than an empty tuple, unlike the success path.
                if (mView == null) {
                    return;
                }
                mView.refreshCustomerUserData(null);
            }

            @Override
            public void onSuccess(TupleTwo<CustomerConfigEntity, SdkUserEntity> value) {
                if (mView == null) {
                    return;
                }
                if (value == null) {
                    value = new TupleTwo<>();
                }
                mView.refreshCustomerUserData(value);
            }
        });
    }

    @Override
    public void getUserInfo() {
        if (mView == null) {
            return;
        }

        // Cached encrypted values are used only while the current time is strictly before the
        // stored expiry. With an expiry of 5000 ms, a call at 4999 opens immediately, while a call
        // at 5000 goes to the network.
        if (System.currentTimeMillis() < AppContext.getInstance().getEncryptExpireTime()) {
            mView.openH5(true, AppContext.getInstance().getUserIdEncrypt(), AppContext.getInstance().getUserNameEncrypt());
            return;
        }

        mDataSource.getUserInfo(new ResultCallback<SdkUserEntity>() {

            // Empty, error and null replies all open the page without a token and with empty
            // strings.
            @Override
            public void onEmpty() {
                if (mView == null) {
                    return;
                }
                mView.openH5(false, "", "");
            }

            @Override
            public void onError(String error) {
                if (mView == null) {
                    return;
                }
                mView.openH5(false, "", "");
            }

            @Override
            public void onSuccess(SdkUserEntity value) {
                if (mView == null) {
                    return;
                }
                if (value == null) {
                    mView.openH5(false, "", "");
                    return;
                }

                // Keeps the current user id and token and stores the new profile and encrypted
                // fields before the page is opened with them.
                AppContext.getInstance().saveUserInfo(AppContext.getInstance().getUserId(),
                        AppContext.getInstance().getToken(),
                        value.availableIntegral, value.uniqueNo, value.userName,
                        value.userIdEncrypt, value.userNameEncrypt, value.encryptExpireTimeMillis);

                mView.openH5(true, value.userIdEncrypt, value.userNameEncrypt);
            }

        });
    }

    @Override
    protected void initModel() {
        super.initModel();
        // Both request methods use the EchatDataSource created here.
        mDataSource = new EchatDataSource();
    }

}
