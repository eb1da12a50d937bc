/*
 * Declares the data-source operations behind adding an address: creating one from a parameter map,
 * looking up a city by pin code, changing an order's address and updating an existing address
 * entity. Each one reports its outcome through a ResultCallback.
 */
package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.HashMap;

import app.constants.ResultCallback;

public interface AddAddressContract {

    interface DataSource extends BaseDataSource {
        void addAddress(HashMap<String, String> params, ResultCallback<StoreResponseEntity> callback);

        void getCityByPinCode(String pinCode, ResultCallback<PinCodeAddress> callback);

        void modifyOrderAddress(HashMap<String, String> params, ResultCallback<StoreResponseEntity> callback);

        void updateAddress(AddressEntity addressEntity, ResultCallback<StoreResponseEntity> callback);
    }
}
