/*
 * Fetches the customer-service config for a page type and the current user's profile from the
 * store API, and checks both replies. It caches the first config entry and the user fields, then
 * hands the pair to a ResultCallback on the main thread. The two requests are joined through
 * Observable.zip, so the callback fires once both have replied. Any failure in either request or
 * in the checks reaches onError with the exception's message.
 */
package com.rm.store.web.model;

import android.text.TextUtils;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.rule.common.entity.TupleTwo;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.home.model.entity.CustomerConfigEntity;
import com.rm.store.user.model.entity.SdkUserEntity;
import com.rm.store.web.contract.EchatContract;

import app.constants.ResultCallback;
import response.ResponseParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class EchatDataSource implements EchatContract.DataSource {

    /**
     * Builds the config request with pageType as its only parameter. observeOn moves downstream
     * work, including the zip function below, onto an IO thread.
     */
    private Observable<String> getCustomerConfigObservable(int pageType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageType", String.valueOf(pageType));
        return NetworkClient.getInstance().requestWithParams(ApiUrlBuilder.getInstance().buildUrl("v2/customer/service/config/get"), params)
                .observeOn(Schedulers.io());
    }

    private Observable<String> getUserInfoObservable() {
        return NetworkClient.getInstance().request(ApiUrlBuilder.getInstance().buildUrl("v2/user/me/info"))
                .observeOn(Schedulers.io());
    }

    @Override
    public void checkCustomerServiceConfig(int pageType, ResultCallback<TupleTwo<CustomerConfigEntity, SdkUserEntity>> callback) {
        // zip pairs one reply from each source, and the function below runs only after both have
        // arrived. An exception thrown inside it ends the stream and goes to the error handler.
        Observable.zip(getCustomerConfigObservable(pageType), getUserInfoObservable(), (customerConfig, userInfo) -> {
            StoreResponseEntity customer = JsonUtils.fromJson(customerConfig, StoreResponseEntity.class);
            StoreResponseEntity userInfoEntity = JsonUtils.fromJson(userInfo, StoreResponseEntity.class);

            // The config reply is checked before the user reply, so if both fail, the config's
            // message is the one reported. An empty data string counts as failure and gives a
            // generic message.
            if (customer == null || TextUtils.isEmpty(customer.getStringData())) {
                throw new Exception("unknown error");
            } else if (customer.isFail()) {
                throw new Exception(customer.getMessage());
            }

            if (userInfoEntity == null || TextUtils.isEmpty(userInfoEntity.getStringData())) {
                throw new Exception("unknown error");
            } else if (userInfoEntity.isFail()) {
                throw new Exception(userInfoEntity.getMessage());
            }

            // Only the first entry of the config list is used, and it is cached in
            // PriceFormatter.customerConfigMap under pageType. An empty or unparsable list leaves
            // the cache as it was and returns a blank CustomerConfigEntity instead.
            List<CustomerConfigEntity> data = JsonUtils.fromJsonList(customer.getStringData(), CustomerConfigEntity.class);
            CustomerConfigEntity configEntity = new CustomerConfigEntity();
            if (data != null && !data.isEmpty()) {
                configEntity = data.get(0);
                PriceFormatter.customerConfigMap.put(pageType, configEntity);
            }

            SdkUserEntity userEntity = JsonUtils.fromJson(userInfoEntity.getStringData(), SdkUserEntity.class);
            if (userEntity != null) {
                // The stored user id and token are read back and passed in unchanged. Only the
                // profile fields, the encrypted id and name, and their expiry time are replaced.
                AppContext.getInstance().saveUserInfo(AppContext.getInstance().getUserId(),
                        AppContext.getInstance().getToken(),
                        userEntity.availableIntegral, userEntity.uniqueNo, userEntity.userName, userEntity.userIdEncrypt, userEntity.userNameEncrypt, userEntity.encryptExpireTimeMillis);
            } else {
                userEntity = new SdkUserEntity();
            }

            TupleTwo<CustomerConfigEntity, SdkUserEntity> object = new TupleTwo<>();
            object.setFirst(configEntity);
            object.setSecond(userEntity);

            return object;

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(customerConfigSdkUserEntityTupleTwo -> {
            if (customerConfigSdkUserEntityTupleTwo == null) {
                customerConfigSdkUserEntityTupleTwo = new TupleTwo<>();
                customerConfigSdkUserEntityTupleTwo.setFirst(new CustomerConfigEntity());
                customerConfigSdkUserEntityTupleTwo.setSecond(new SdkUserEntity());
            }
            callback.onSuccess(customerConfigSdkUserEntityTupleTwo);
        }, throwable -> callback.onError(throwable.getMessage()));

    }

    @Override
    public void getUserInfo(ResultCallback<SdkUserEntity> callback) {
        // Like checkCustomerServiceConfig, the reply is parsed and delivered on the main thread.
        getUserInfoObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(info -> ResponseParser.parseData(info, callback, SdkUserEntity.class)
                , throwable -> callback.onError(throwable.getMessage()));
    }

}
