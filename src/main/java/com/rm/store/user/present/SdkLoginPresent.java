/*
 * Signs the user into the store in two steps. auth exchanges the account code for a session and
 * saves its userId and token, then getUserInfo fetches the profile and saves it alongside that
 * session. getUserInfo must run after a session is saved, because it reads userId and token back
 * from AppContext. Any failure goes to loginFail, which logs out, shows the message and closes the
 * screen.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.util.ToastUtil;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.contract.SdkLoginContract;
import com.rm.store.user.model.data.MyOrderDataSource;
import com.rm.store.user.model.data.SdkLoginDataSource;
import com.rm.store.user.model.entity.MyOrderItemEntity;
import com.rm.store.user.model.entity.SdkUserEntity;

import java.util.List;

import app.constants.ResultCallback;

/**
 * Store sign-in with the account centre's code: the code goes to the server, which answers the
 * session (data {"userId", "token"}); then the store user is read and saved with it.
 */
public class SdkLoginPresent extends SdkLoginContract.Present {

    public SdkLoginPresent(SdkLoginContract.View view) {
        super(view);
    }

    @Override
    protected void initModel() {
        mDataSource = new SdkLoginDataSource();
    }

    @Override
    public void getUserInfo() {
        mDataSource.getUserInfo(new ResultCallback<SdkUserEntity>() {
            @Override
            public void onSuccess(SdkUserEntity user) {
                // Saves the stored id and token again, this time with the profile fields filled
                // in.
                AppContext.get().saveUserInfo(AppContext.get().getUserId(), AppContext.get().getToken(), user.availableIntegral,
                        user.uniqueNo, user.userName, user.userIdEncrypt, user.userNameEncrypt, user.encryptExpireTimeMillis);
                if (mView != null) {
                    mView.finishActivity();
                }
            }

            @Override
            public void onEmpty() {
                // A reply with no profile counts as a failed login.
                onError("");
            }

            @Override
            public void onError(String message) {
                loginFail(message);
            }
        });
    }

    @Override
    public void auth(String accountCode) {
        if (mView != null) {
            mView.showLoadingView();
        }
        mDataSource.auth(accountCode, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                JSONObject session = JsonUtils.fromJson(data.getStringData(), JSONObject.class);
                // A reply that does not parse or has no token fails the login with the server's
                // message.
                if (session == null || TextUtils.isEmpty(session.getString("token"))) {
                    loginFail(data.getMessage());
                    return;
                }
                // The profile fields are zero or empty here; getUserInfo fills them in.
                AppContext.get().saveUserInfo(session.getString("userId"), session.getString("token"), 0, "", "", "", "", 0);
                getUserInfo();
            }

            @Override
            public void onError(String message) {
                loginFail(message);
            }
        });
    }

    @Override
    public void loginFail(String msg) {
        // Every failure path ends here: log out, show the message, close the screen.
        AppContext.get().logout();
        ToastUtil.showToast(msg);
        if (mView != null) {
            mView.finishActivity();
        }
    }

    /**
     * A red dot on the orders entrance while an order waits for its payment.
     */
    @Override
    public void getMyOrderEntranceRedDotState() {
        // Passes 11 as the order type; any order in the reply turns the dot on, and a null or
        // empty list turns it off.
        new MyOrderDataSource().getMyOrder(11, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                List<MyOrderItemEntity> orders = JsonUtils.fromJsonList(data.getStringData(), MyOrderItemEntity.class);
                if (mView != null) {
                    mView.refreshMyOrderEntranceRedDotState(orders != null && !orders.isEmpty());
                }
            }
        });
    }
}
