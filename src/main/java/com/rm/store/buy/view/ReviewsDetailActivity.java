/*
 * Shows one review and lets the user send a reply to it. The review number arrives as an intent
 * extra and is stored in reviewsNo during setContentView. initViews and getDataByFirst then use
 * that field: the first loads the review's content and product, and the second wires the reply
 * box. A sent reply posts the text with the review number and only shows a toast. Network results
 * go through ResponseParser, and failures and stream errors both end in a toast.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.ToastUtil;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.view.widget.CommentInputDialog;
import com.rm.store.buy.view.widget.ReviewsDetailProductView;
import com.rm.store.common.network.ApiUrlBuilder;

import java.util.HashMap;
import java.util.Map;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * A review with its product; a reply is written in the reply box and sent to the review.
 */
public class ReviewsDetailActivity extends StoreBaseActivity {
    private static final String EXTRA_REVIEWS_NO = "reviews_no";
    private String reviewsNo;
    private TextView contentText;
    private ReviewsDetailProductView productView;
    private CommentInputDialog inputDialog;

    /**
     * Opens the review with empty comment and reply positions.
     */
    public static void start(Activity activity, String reviewsNo) {
        start(activity, reviewsNo, "", "");
    }

    /**
     * A null activity opens nothing. Otherwise the intent comes from getIntentWithContent, which
     * uses the application context.
     */
    public static void start(Activity activity, String reviewsNo, String positionCommentId, String positionCommentReplyId) {
        if (activity == null) {
            return;
        }
        activity.startActivity(getIntentWithContent(reviewsNo, positionCommentId, positionCommentReplyId));
    }

    public static Intent getIntentWithContent(String reviewsNo, String positionCommentId, String positionCommentReplyId) {
        Intent intent = new Intent(AppContextHolder.getContext(), ReviewsDetailActivity.class);
        intent.putExtra(EXTRA_REVIEWS_NO, reviewsNo);
        // The position ids travel under the ApiConstants keys. The code shown never reads them
        // back.
        intent.putExtra(ApiConstants.KEY_POSITION_COMMENT_ID, positionCommentId);
        intent.putExtra(ApiConstants.KEY_POSITION_COMMENT_REPLY_ID, positionCommentReplyId);
        return intent;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_reviews_detail);
        // reviewsNo must be set here, before initViews and getDataByFirst, which both rely on it.
        reviewsNo = getIntent().getStringExtra(EXTRA_REVIEWS_NO);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        contentText = findViewById(R.id.tv_content);
        productView = findViewById(R.id.view_product);
        inputDialog = new CommentInputDialog(this);
        // Of the values the dialog passes back, only the text and the number are used for the
        // reply.
        inputDialog.setTextSendListener((text, no, toReplayId, toUserId, toUserName) -> sendReply(text, no));
        findViewById(R.id.tv_reply).setOnClickListener(v -> {
            // Each tap points the dialog at the review itself, with the three other targets left
            // empty.
            inputDialog.setReplyTarget(reviewsNo, "", "", "");
            inputDialog.show();
        });
    }

    @Override
    public void getDataByFirst() {
        // The review is fetched by GET with its number as the only query parameter.
        Map<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_REVIEWS_NO, reviewsNo);
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.REVIEWS_DETAIL_URL), params)
                .subscribe(value -> ResponseParser.handleTypedResult(value, new ResultCallback<ReviewsEntity>() {
                    @Override
                    public void onSuccess(ReviewsEntity review) {
                        // On success the content text and the product view are filled from the
                        // same entity.
                        contentText.setText(review.content);
                        productView.setData(review);
                    }

                    @Override
                    public void onFailed(String message) {
                        ToastUtil.show(message);
                    }
                }, ReviewsEntity.class), throwable -> ToastUtil.show(throwable.getMessage()));
    }

    private void sendReply(String text, String no) {
        // The reply is posted as a JSON object with the review number and the content.
        Map<String, String> body = new HashMap<>();
        body.put(ApiConstants.KEY_REVIEWS_NO, no);
        body.put("content", text);
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.REVIEW_REPLY_URL), JsonUtils.toJson(body))
                .subscribe(value -> ResponseParser.handleResult(value, new ResultCallback<StoreResponseEntity>() {
                    @Override
                    public void onSuccess(StoreResponseEntity data) {
                        // Success only shows a toast; the screen does not reload the review.
                        ToastUtil.show(getString(R.string.store_reply_sent));
                    }

                    @Override
                    public void onFailed(String message) {
                        ToastUtil.show(message);
                    }
                }), throwable -> ToastUtil.show(throwable.getMessage()));
    }
}
