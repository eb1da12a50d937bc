/*
 * Binds the reviews list screen. The presenter takes a refresh flag and a type, while the data
 * call needs an explicit page number, so the presenter must turn the flag into a page. The view
 * receives the list, the total count, recommendations and the result of a like.
 */
package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseRefreshLoadView;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.MyReviewsEntity;

import java.util.List;

import app.constants.ResultCallback;

public interface MyReviewsContract {

    interface View extends BaseRefreshLoadView<MyReviewsEntity> {
        void initRecommendData(List<MyReviewsEntity> list);

        void refreshTotalNum(int total);

        void reviewsLikeResult(boolean isSuccess, String errorMsg);
    }

    interface DataSource extends BaseDataSource {
        void getReviewsList(int type, int page, ResultCallback<StoreResponseEntity> callback);
    }

    abstract class Present extends BasePresenter<View, DataSource> {

        public Present(View view) {
            super(view);
        }

        public abstract void getReviewsList(boolean isRefresh, int type);
    }
}
