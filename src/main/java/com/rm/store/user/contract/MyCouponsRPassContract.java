/*
 * Declares the two reads for the coupons and R-pass page: the rule texts, parsed into a
 * MyCouponsRPassEntity, and the R-pass list, returned as a raw StoreResponseEntity.
 */
package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.MyCouponsRPassEntity;

import app.constants.ResultCallback;

public interface MyCouponsRPassContract {

    interface DataSource extends BaseDataSource {
        void getRuleCouponCenter(ResultCallback<MyCouponsRPassEntity> callback);

        void getRPassList(ResultCallback<StoreResponseEntity> callback);
    }
}
