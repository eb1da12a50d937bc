/*
 * Loads the products of one order for the review list and shows them all at once, with no paging.
 * A null, unparsable or empty reply shows the empty view, and a failure shows the error view in
 * refresh mode.
 */
package com.rm.store.user.present;

import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.user.contract.ProductReviewListContract;
import com.rm.store.user.model.data.ProductReviewListDataSource;

import java.util.List;

import app.constants.ResultCallback;

/**
 * The products of one order, each to review or already reviewed.
 */
public class ProductReviewListPresenter extends ProductReviewListContract.Presenter {

    public ProductReviewListPresenter(ProductReviewListContract.View view) {
        super(view);
    }

    @Override
    protected void initModel() {
        mDataSource = new ProductReviewListDataSource();
    }

    @Override
    public void getSkuInfos(int source, String orderNo) {
        mDataSource.getSkuInfos(source, orderNo, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                List<ReviewsEntity> list = JsonUtils.fromJsonList(data.getStringData(), ReviewsEntity.class);
                if (list == null || list.isEmpty()) {
                    mView.showEmptyView();
                    return;
                }
                mView.refreshList(list);
                // true, true: shown as a refresh that is also the end of the list, because the
                // whole list arrives in one reply.
                mView.showSuccessView(true, true);
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showErrorView(true, message);
                }
            }
        });
    }
}
