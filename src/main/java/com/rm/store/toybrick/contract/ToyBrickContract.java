/*
 * Declares the MVP contract for a toy-brick activity page: an abstract presenter, the view it
 * drives and the data source it uses. Presenter and data source share the same operations (list
 * loading, browse completion, prize claiming), with each data-source call returning its result
 * through a ResultCallback instead of a return value.
 */
package com.rm.store.toybrick.contract;

import app.constants.ResultCallback;
import com.lanmenix.rule.common.entity.TupleTwo;
import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseRefreshView;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.toybrick.model.entity.ToyBrickCommonCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickFloorEntity;
import com.rm.store.toybrick.model.entity.ToyBrickImageEntity;
import com.rm.store.toybrick.model.entity.ToyBrickResponseEntity;

import java.util.HashMap;

public interface ToyBrickContract {

    /**
     * Generic over this contract's View and DataSource; the constructor only hands the view to
     * BasePresenter.
     */
    abstract class Present extends BasePresenter<View, ToyBrickContract.DataSource> {

        public Present(View view) {
            super(view);
        }

        public abstract void getList(String activityId);

        public abstract void postBrowseComplete(String activityId);

        /**
         * The position has no data-source counterpart; it matches the position argument of
         * View.showGainPrizeResult.
         */
        public abstract void gainPrize(ToyBrickCommonCouponEntity couponEntity, int position);

        public abstract void startCountDownTime(long countDownTime);

        public abstract void stopCountDownTime();
    }

    interface View extends BaseRefreshView<ToyBrickResponseEntity> {
        void changeShowPositionByFloor(int floor);

        /**
         * Gets a floor entity paired with a map from string keys to integer values.
         */
        void refreshFloorView(TupleTwo<ToyBrickFloorEntity, HashMap<String, Integer>> returnPair);

        void refreshBottomFloatView(ToyBrickImageEntity floatView);

        void needRefreshPage();

        void showGainPrizeResult(boolean lastPlatGain, String toastText, boolean finishAll, int position);

    }

    interface DataSource extends BaseDataSource {
        void getList(String activityId, ResultCallback<ToyBrickResponseEntity> callback);

        void postBrowseComplete(String activityId, ResultCallback<StoreResponseEntity> callback);

        /**
         * Takes just the coupon id rather than the whole coupon entity.
         */
        void gainPrize(String couponId, ResultCallback<StoreResponseEntity> callback);
    }

}
