/*
 * Ties the review editor together. The presenter (Present) is built on a View and a DataSource.
 * The data calls cover the SKU info, the tag list, image upload, committing the review and the
 * lottery lookup. The view receives the tag list, reports an upload count and shows whether a
 * lottery follows the comment.
 */
package com.rm.store.user.contract;

import com.lanmenix.rule.common.mvp.BaseDataSource;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.lanmenix.rule.common.mvp.BaseRefreshView;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.user.model.entity.EditReviewEntity;
import com.rm.store.user.model.entity.LotteryEntity;

import java.io.File;
import java.util.List;

import app.constants.ResultCallback;
import id.zelory.compressor.Compressor;

public interface EditProductReviewContract {

    interface View extends BaseRefreshView<ReviewsEntity> {
        void refreshTagListView(List<ReviewsTagEntity> list);

        int getUploadCount();

        /**
         * showLottery and lotteryUrl line up with the isShow and lotteryUrl of the LotteryEntity
         * that getLottery returns.
         */
        void showCommentResult(boolean showLottery, String lotteryUrl);
    }

    interface DataSource extends BaseDataSource {
        void commitReview(EditReviewEntity editReviewEntity, ResultCallback<StoreResponseEntity> callback);

        void getLottery(String productId, String skuId, ResultCallback<LotteryEntity> callback);

        void getSkuInfo(int source, String orderNo, ResultCallback<StoreResponseEntity> callback);

        void getTagList(String productId, ResultCallback<StoreResponseEntity> callback);

        void uploadImage(List<File> files, ResultCallback<StoreResponseEntity> callback);
    }

    abstract class Present extends BasePresenter<View, DataSource> {

        public Present(View view) {
            super(view);
        }

        public abstract void setCompressor(Compressor compressor);

        /**
         * Takes skuId and productId on top of the data call's source and orderNo, since getTagList
         * and getLottery on the data side are keyed by product and SKU.
         */
        public abstract void getSkuInfo(int source, String orderNo, String skuId, String productId);

        public abstract void submitComment(EditReviewEntity entity, List<String> localPaths);
    }
}
