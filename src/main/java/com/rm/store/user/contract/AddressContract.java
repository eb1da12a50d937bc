/*
 * Declares the data-source operations of the address list: deleting an address by id, fetching the
 * list, and saving or updating an address entity. Each one answers through a ResultCallback of
 * StoreResponseEntity.
 */
package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.AddressEntity;

import app.constants.ResultCallback;

public interface AddressContract {

    interface DataSource extends BaseDataSource {
        void deleteAddress(String addressId, ResultCallback<StoreResponseEntity> callback);

        void getAddressList(ResultCallback<StoreResponseEntity> callback);

        void saveAddress(AddressEntity addressEntity, ResultCallback<StoreResponseEntity> callback);

        void updateAddress(AddressEntity addressEntity, ResultCallback<StoreResponseEntity> callback);
    }
}
