/*
 * Fetches a page of a product's reviews and its review score, and posts a like for one review;
 * each is a single network call whose outcome goes to the caller's callback. The list and the
 * score are GET requests with query parameters, while the like is a POST with a JSON body. In all
 * three, a transport failure reaches callback.onError with the throwable's message.
 */
package com.rm.store.reviews.model.data;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsScoreEntity;
import com.rm.store.common.network.ApiUrlBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import app.constants.StoreListCallback;
import response.ResponseParser;

/**
 * The reviews of a product: a page of its reviews (or of its hidden ones), its score and liking
 * a review (data "1" when liked).
 */
public class ReviewsModel {

    /**
     * @param productId the product (or sku) whose reviews are asked
     * @param type      the kind of reviews (1 all)
     * @param isFold    the hidden (folded) reviews instead of the shown ones
     */
    public void requestReviewsList(String productId, int type, boolean isFold, int page, int size,
                                   StoreListCallback<ReviewsEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_PRODUCT_ID, productId);
        // Numbers travel as decimal strings; for example, type 1, page 2 and size 10 send "1", "2"
        // and "10" under the type, page and limit keys.
        params.put(ApiConstants.KEY_TYPE, String.valueOf(type));
        params.put(ApiConstants.KEY_PAGE, String.valueOf(page));
        params.put(ApiConstants.KEY_LIMIT, String.valueOf(size));
        // isFold only picks the endpoint, and both endpoints receive the same parameters.
        String path = isFold ? ApiConstants.FOLD_REVIEWS_URL : ApiConstants.PRODUCT_REVIEW_URL;
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(path), params)
                .subscribe(value -> ResponseParser.handleResult(value, new ResultCallback<StoreResponseEntity>() {
                    @Override
                    public void onStart() {
                        // The start signal is forwarded unchanged, so the caller can show its
                        // loading state.
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(StoreResponseEntity data) {
                        // The list is parsed from the raw data string. Paging details are not read
                        // from the reply, so the callback always gets a new, empty
                        // StoreListDataEntity.
                        List<ReviewsEntity> list = JsonUtils.parseList(data.getStringData(), ReviewsEntity.class);
                        callback.onSuccess(list, new StoreListDataEntity());
                    }

                    @Override
                    public void onErrorWithDetail(String message, int code, String detail) {
                        // Server-side errors keep their message, code and detail; only transport
                        // failures are reduced to a message.
                        callback.onErrorWithDetail(message, code, detail);
                    }
                }), throwable -> callback.onError(throwable.getMessage()));
    }

    public void requestReviewsScore(String productId, ResultCallback<ReviewsScoreEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_PRODUCT_ID, productId);
        // The reply and the ReviewsScoreEntity class go to handleTypedResult together with the
        // caller's callback.
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.REVIEW_SCORE_URL), params)
                .subscribe(value -> ResponseParser.handleTypedResult(value, callback, ReviewsScoreEntity.class),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    public void requestLikeReviews(String reviewsNo, ResultCallback<StoreResponseEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_REVIEWS_NO, reviewsNo);
        // The review number is sent as a one-field JSON object. The caller gets the plain
        // StoreResponseEntity and reads the like state from it.
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.REVIEW_LIKE_URL), JsonUtils.toJson(params))
                .subscribe(value -> ResponseParser.handleResult(value, callback),
                        throwable -> callback.onError(throwable.getMessage()));
    }
}
