/*
 * mPage holds the last page loaded and changes only when a request succeeds, so a failed load-more
 * asks for the same page again. getData picks the page and requests the hidden reviews from
 * ReviewsModel. It then sends the reply to the refresh, append, empty or error view. reviewsLike
 * updates the liked review object in place.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ReviewsHiddenContract;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.reviews.model.data.ReviewsModel;

import java.util.List;

import app.constants.ResultCallback;
import app.constants.StoreListCallback;

/**
 * Loads the hidden reviews of a product page by page and likes a review.
 */
public class ReviewsHiddenPresent extends BasePresenter<ReviewsHiddenContract.View, BaseDataSource> {
    private static final int PAGE_SIZE = 10;
    private final ReviewsModel mReviewsModel = new ReviewsModel();
    private int mPage = 1;

    public ReviewsHiddenPresent(ReviewsHiddenContract.View view) {
        super(view);
    }

    /**
     * A refresh asks for the first page, otherwise the page after the last one loaded.
     */
    public void getData(boolean isRefresh, String productId, String skuId) {
        if (mView == null) {
            return;
        }
        // Example: with mPage at 3, a load-more asks for page 4 and a refresh asks for page 1;
        // mPage becomes the requested page only in onSuccess.
        int page = isRefresh ? 1 : mPage + 1;
        // An empty or null productId falls back to the sku id.
        mReviewsModel.requestReviewsList(TextUtils.isEmpty(productId) ? skuId : productId, 1, true, page, PAGE_SIZE,
                new StoreListCallback<ReviewsEntity>() {
                    @Override
                    public void onSuccess(List<ReviewsEntity> data, StoreListDataEntity pageParams) {
                        if (mView == null) {
                            return;
                        }
                        mPage = page;
                        // A full page of PAGE_SIZE (10) items means more may follow; 9 items, null
                        // or an empty list mark the end.
                        boolean hasNext = data != null && data.size() >= PAGE_SIZE;
                        if (isRefresh) {
                            // Only a refresh shows the empty view for no data; a load-more hands
                            // the list, possibly null or empty, to loadList.
                            if (data == null || data.isEmpty()) {
                                mView.showEmptyView();
                                return;
                            }
                            mView.refreshList(data);
                        } else {
                            mView.loadList(data);
                        }
                        mView.showSuccessView(isRefresh, !hasNext);
                    }

                    @Override
                    public void onError(String message) {
                        if (mView != null) {
                            mView.showErrorView(isRefresh, message);
                        }
                    }
                });
    }

    /**
     * Likes a review; on success the review counts one more like and the view redraws.
     */
    public void reviewsLike(ReviewsEntity reviewsEntity) {
        // No request is sent for a null review, a detached view or a review already marked liked.
        if (mView == null || reviewsEntity == null || reviewsEntity.isLike) {
            return;
        }
        mReviewsModel.requestLikeReviews(reviewsEntity.reviewsNo, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                // The entity is updated before the view check, so the new like state holds even if
                // the view has detached.
                reviewsEntity.isLike = true;
                reviewsEntity.likeNum++;
                if (mView != null) {
                    mView.reviewsLikeResult(true, data.msg);
                }
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.reviewsLikeResult(false, message);
                }
            }
        });
    }
}
