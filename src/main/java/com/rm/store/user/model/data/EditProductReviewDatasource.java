/*
 * Handles the network side of writing a product review: fetching the order's SKU details and the
 * product's label tags, uploading photos, submitting the review, and querying a lottery tied to
 * the review. Every method returns without sending anything if the callback is null. Replies go
 * through ResponseParser, typed as LotteryEntity for the lottery and as raw StoreResponseEntity
 * elsewhere, and a thrown error reaches onError as its message.
 */
package com.rm.store.user.model.data;

import android.text.TextUtils;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.user.contract.EditProductReviewContract;
import com.rm.store.user.model.entity.EditReviewEntity;
import com.rm.store.user.model.entity.LotteryEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import response.ResponseParser;
import app.constants.ResultCallback;

public class EditProductReviewDatasource implements EditProductReviewContract.DataSource {

    @Override
    public void commitReview(EditReviewEntity editReviewEntity, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        // The map is typed Object because labelIds below is a list while the other values are
        // strings, and JsonUtils then writes that list as a JSON array.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", editReviewEntity.orderNo);
        params.put("productId", editReviewEntity.productId);
        params.put("skuId", editReviewEntity.skuId);
        // Numeric and boolean fields are sent as strings, so a score of 4 becomes "4" and an
        // isAnonymous of true becomes "true".
        params.put("score", String.valueOf(editReviewEntity.score));
        params.put("content", editReviewEntity.content);
        params.put("imageUrls", editReviewEntity.imageUrls);
        params.put("isAnonymous", String.valueOf(editReviewEntity.isAnonymous));

        // The three service scores are optional: a value of 0 or below leaves the key out of the
        // body entirely rather than sending "0".
        if (editReviewEntity.customerServiceScore > 0) {
            params.put("customerServiceScore", String.valueOf(editReviewEntity.customerServiceScore));
        }
        if (editReviewEntity.deliveryEfficiencyScore > 0) {
            params.put("deliveryEfficiencyScore", String.valueOf(editReviewEntity.deliveryEfficiencyScore));
        }
        if (editReviewEntity.distributionSatisfactionScore > 0) {
            params.put("distributionSatisfactionScore", String.valueOf(editReviewEntity.distributionSatisfactionScore));
        }

        // Labels are sent only when at least one is chosen. Entries with a null or empty labelId
        // are skipped, so two tags with ids "a" and "" send ["a"], and if every id is empty an
        // empty array is still sent.
        if (editReviewEntity.labelIds != null && editReviewEntity.labelIds.size() > 0) {
            List<String> labels = new ArrayList<>();
            for (ReviewsTagEntity tag : editReviewEntity.labelIds) {
                if (TextUtils.isEmpty(tag.labelId)) {
                    continue;
                }
                labels.add(tag.labelId);
            }
            params.put("labelIds", labels);
        }

        String jsonObject = JsonUtils.toJson(params);
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl("v2/user/reviews"), jsonObject)
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getLottery(String productId, String skuId, ResultCallback<LotteryEntity> callback) {
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("skuId", skuId);
        // Neither id is checked before they go into the query map, and the reply is parsed into
        // LotteryEntity.
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl("v2/user/reviews/lottery"), params)
                .subscribe(value -> ResponseParser.handleTypedResult(value, callback, LotteryEntity.class), throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getSkuInfo(int source, String orderNo, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            callback.onError("unknown error");
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The source number is turned into text for the query, so 1 becomes "1".
        param.put("source", Integer.toString(source));
        param.put("orderNo", orderNo);
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl("v2/user/reviews/skuInfos"), param)
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void getTagList(String productId, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            callback.onError("unknown error");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The product id is sent under the key spuId.
        params.put("spuId", productId);
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl("v2/get/reviews/label"), params)
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

    @Override
    public void uploadImage(List<File> files, ResultCallback<StoreResponseEntity> callback) {
        if (callback == null) {
            return;
        }
        if (files == null || files.size() == 0) {
            callback.onError("unknown error");
            return;
        }
        // All files go into one multipart request under the part name "files", so a single call
        // uploads the whole batch.
        List<MultipartBody.Part> parts = PriceFormatter.createFileParts("files", files);
        NetworkClient.getInstance().uploadFiles(ApiUrlBuilder.getInstance().buildUrl("v2/files/upload"), parts)
                .subscribe(value -> ResponseParser.handleResult(value, callback), throwable -> callback.onError(throwable.getMessage()));
    }

}
