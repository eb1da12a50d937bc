/*
 * Drives the review editor. getSkuInfo loads the order's products, picks one, shows it and then
 * fetches review tags for that product. Submitting runs a fixed chain: compress each local image
 * off the main thread, upload them together, put the returned URLs on the review, commit it, then
 * ask for a lottery result. Each outcome of the lottery request ends in showCommentResult, while a
 * failure earlier in the chain shows the error view. The compressor is optional state set from
 * outside, and the callbacks check mView before using it.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.user.contract.EditProductReviewContract;
import com.rm.store.user.model.data.EditProductReviewDatasource;
import com.rm.store.user.model.entity.EditReviewEntity;
import com.rm.store.user.model.entity.LotteryEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.constants.ResultCallback;
import id.zelory.compressor.Compressor;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Writing a review: loads the product of the order and its labels; on submit compresses and
 * uploads the images, sends the review, then asks whether it earned a lottery draw.
 */
public class EditProductReviewPresenter extends EditProductReviewContract.Present {
    /**
     * Optional; while null, submitComment uploads the original files uncompressed.
     */
    private Compressor mCompressor;

    public EditProductReviewPresenter(EditProductReviewContract.View view) {
        super(view);
    }

    @Override
    protected void initModel() {
        mDataSource = new EditProductReviewDatasource();
    }

    @Override
    public void setCompressor(Compressor compressor) {
        mCompressor = compressor;
    }

    /**
     * The order's product with skuId, else its first.
     */
    @Override
    public void getSkuInfo(int source, String orderNo, String skuId, String productId) {
        mDataSource.getSkuInfo(source, orderNo, new ResultCallback<StoreResponseEntity>() {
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
                ReviewsEntity entity = list.get(0);
                // Starts from the first item, so an empty skuId or a skuId with no match still
                // shows something; if several items match skuId, the last one wins.
                for (ReviewsEntity item : list) {
                    if (!TextUtils.isEmpty(skuId) && skuId.equals(item.skuId)) {
                        entity = item;
                    }
                }
                mView.showSuccessView();
                mView.refreshData(entity);
                // The chosen item's own productId is preferred; the caller's productId is used
                // only when the reply leaves it empty.
                getTagList(TextUtils.isEmpty(entity.productId) ? productId : entity.productId);
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showErrorView(message);
                }
            }
        });
    }

    private void getTagList(String productId) {
        mDataSource.getTagList(productId, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                List<ReviewsTagEntity> tags = JsonUtils.fromJsonList(data.getStringData(), ReviewsTagEntity.class);
                // Tags are extra: a reply that does not parse leaves the tag view as it was and
                // does not touch the page state.
                if (mView != null && tags != null) {
                    mView.refreshTagListView(tags);
                }
            }
        });
    }

    @Override
    public void submitComment(EditReviewEntity entity, List<String> localPaths) {
        // No images means no compression and no upload; the review is committed directly.
        if (localPaths == null || localPaths.isEmpty()) {
            commitReview(entity);
            return;
        }
        // Each path is compressed on the io scheduler, toList gathers the files in input order,
        // and the whole list reaches uploadImages on the main thread; if any one compression
        // throws, nothing is uploaded and the error view shows its message.
        Observable.fromIterable(localPaths)
                .map(path -> mCompressor == null ? new File(path) : mCompressor.compressToFile(new File(path)))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> uploadImages(entity, files), throwable -> {
                    if (mView != null) {
                        mView.showErrorView(throwable.getMessage());
                    }
                });
    }

    private void uploadImages(EditReviewEntity entity, List<File> files) {
        mDataSource.uploadImage(files, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                List<String> urls = JsonUtils.fromJsonList(data.getStringData(), String.class);
                // A reply that does not parse still lets the review go out, with an empty URL list
                // rather than null.
                entity.imageUrls = urls == null ? new ArrayList<>() : urls;
                commitReview(entity);
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showErrorView(message);
                }
            }
        });
    }

    private void commitReview(EditReviewEntity entity) {
        mDataSource.commitReview(entity, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                // The lottery is asked only after the server accepted the review.
                getLottery(entity.productId, entity.skuId);
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showErrorView(message);
                }
            }
        });
    }

    private void getLottery(String productId, String skuId) {
        mDataSource.getLottery(productId, skuId, new ResultCallback<LotteryEntity>() {
            @Override
            public void onSuccess(LotteryEntity data) {
                if (mView != null) {
                    // A draw is offered only when the flag is set and a URL is present; otherwise
                    // the result shows without one.
                    mView.showCommentResult(data.isShow && !TextUtils.isEmpty(data.lotteryUrl), data.lotteryUrl);
                }
            }

            @Override
            public void onEmpty() {
                // An empty reply is handled like a failure: the result shows with no draw.
                onError("");
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showCommentResult(false, "");
                }
            }
        });
    }
}
