/*
 * Shows a paged list of hidden reviews for one product and SKU, with pull-to-refresh and
 * load-more. The static start helper passes the product and SKU ids as extras, init reads them
 * back and registers a ReviewsHiddenPresent as a lifecycle observer, and mPresent is filled only
 * through setPresenter, which must have run before getDataByFirst asks for the first page. Results
 * come back through refreshList, which replaces the rows, or loadList, which appends them, while
 * the show*View callbacks switch between the list and the LoadBaseView state screen. The inner
 * adapter binds each ReviewsEntity to a row and sends like taps to the presenter;
 * reviewsLikeResult then redraws the rows.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.image.entity.ImageInfo;
import com.lanmenix.base.util.ColorUtils;
import com.lanmenix.base.util.ResourceUtils;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.ViewClickListener;
import com.lanmenix.base.widget.refresh.recyclerview.XRecyclerView;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.ReviewsHiddenContract;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.present.ReviewsHiddenPresent;
import com.rm.store.buy.view.widget.ReviewsTagView;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.widget.RmDisplayRatingBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已隐藏评价列表
 *
 */
public class ReviewsHiddenActivity extends StoreBaseActivity
        implements ReviewsHiddenContract.View {

    private LoadBaseView mBaseView;
    private XRecyclerView mContentXrv;
    private ReviewsHiddenPresent mPresent;

    private String mProductId;
    private String mSelectSkuId;

    private ReviewsHiddenAdapter mAdapter;

    /**
     * Backing list shared by reference with the adapter; it is only mutated in place, never
     * reassigned, so every notify call on mAdapter sees the current rows.
     */
    private List<ReviewsEntity> mEntityList = new ArrayList<>();

    /**
     * Returns silently when activity is null; the extra keys must match the ones init reads, or
     * the ids arrive as null.
     */
    public static void start(Activity activity, String productId, String skuId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ReviewsHiddenActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("sku_id", skuId);
        activity.startActivity(intent);
    }

    @Override
    public void getDataByFirst() {
        // Shows the loading state, then asks for page one with the refresh flag true; the error
        // screen's retry button calls this again.
        super.getDataByFirst();
        showLoadingView();
        mPresent.getData(true, mProductId, mSelectSkuId);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The presenter is created with this view and attached as a lifecycle observer; the view
        // keeps its own reference only when setPresenter is called.
        getLifecycle().addObserver(new ReviewsHiddenPresent(this));
        mProductId = getIntent().getStringExtra("product_id");
        mSelectSkuId = getIntent().getStringExtra("sku_id");
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mBaseView = findViewById(R.id.view_base);
        mBaseView.getErrorTryView().setOnClickListener(v-> getDataByFirst());
        mContentXrv = findViewById(R.id.xrv_content);
        mAdapter = new ReviewsHiddenAdapter(this, R.layout.store_item_reviews_all, mEntityList);
        mContentXrv.setLayoutManager(new LinearLayoutManager(this));
        // Load-more requests the next page (flag false), and pull-to-refresh requests page one
        // again (flag true), both with the same ids read in init.
        mContentXrv.setIsCanLoadmore(true);
        mContentXrv.getRecyclerView().setAdapter(mAdapter);
        mContentXrv.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onLoad() {
                mPresent.getData(false, mProductId, mSelectSkuId);
            }

            @Override
            public void onRefresh() {
                mPresent.getData(true, mProductId, mSelectSkuId);
            }
        });
    }

    @Override
    public void loadList(List<ReviewsEntity> reviewsEntityList) {
        // A null page is ignored; otherwise only the new range is announced, e.g. 10 existing rows
        // plus 5 new gives notifyItemRangeInserted(10, 5).
        if (reviewsEntityList != null) {
            int lastPosition = mEntityList.size();
            mEntityList.addAll(reviewsEntityList);
            mAdapter.notifyItemRangeInserted(lastPosition, reviewsEntityList.size());
        }
    }

    @Override
    public void refreshList(List<ReviewsEntity> reviewsEntityList) {
        // A null list keeps the old rows, but the list still scrolls to the top and redraws fully.
        if (reviewsEntityList != null) {
            mEntityList.clear();
            mEntityList.addAll(reviewsEntityList);
        }
        mContentXrv.getRecyclerView().scrollToPosition(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void reviewsLikeResult(boolean like, String message) {
        // Redraws every row only when like is true, so convert reads each entity's isLike and
        // likeNum again; the message is not shown.
        if(like){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_reviews_hidden);
    }

    @Override
    public void setPresenter(BasePresenter present) {
        mPresent = (ReviewsHiddenPresent) present;
    }

    @Override
    public void showEmptyView() {
        mContentXrv.setVisibility(View.GONE);
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.showWithState(2);
    }

    @Override
    public void showErrorView(boolean isRefresh, String errMsg) {
        // No rows yet: refresh is stopped, the list is hidden and the base view shows its error
        // state with the retry button. Rows present: the base view is hidden so the old rows stay
        // visible, and only the operation that failed (refresh or load-more) is stopped. The toast
        // is shown in both cases.
        if (mEntityList == null || mEntityList.size() == 0) {
            mContentXrv.stopRefresh(false,false);
            mContentXrv.setVisibility(View.GONE);
            mBaseView.setVisibility(View.VISIBLE);
            mBaseView.showWithState(3);
        } else {
            mBaseView.showWithState(4);
            mBaseView.setVisibility(View.GONE);
            if (isRefresh) {
                mContentXrv.stopRefresh(false,false);
            } else {
                mContentXrv.stopLoadMore(false,true);
            }
        }
        ToastUtil.showToast(errMsg);
    }

    @Override
    public void showLoadingView() {
        // The list is hidden only when it has no rows; the base view is shown in either case.
        if (mEntityList == null || mEntityList.size() == 0) {
            mContentXrv.setVisibility(View.GONE);
        }
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.showWithState(1);
    }

    @Override
    public void showSuccessView(boolean isRefresh, boolean hasNextPage) {
        // After a refresh the list is shown and the base view hidden; after load-more only the
        // footer is stopped, and hasNextPage tells the list whether more pages can be loaded.
        if (isRefresh) {
            mContentXrv.stopRefresh(true,hasNextPage);
            mContentXrv.setVisibility(View.VISIBLE);
            mBaseView.showWithState(4);
            mBaseView.setVisibility(View.GONE);
        } else {
            mContentXrv.stopLoadMore(true,hasNextPage);
        }
    }

    /**
     * Binds one hidden review per row from the shared mEntityList; the phone-info format string is
     * read once, in the constructor.
     */
    private class ReviewsHiddenAdapter extends CommonAdapter<ReviewsEntity>{

        private String phoneInfoFormat;

        public ReviewsHiddenAdapter(Context context, int layoutId, List<ReviewsEntity> datas) {
            super(context, layoutId, datas);
            phoneInfoFormat = getResources().getString(R.string.store_phone_info_all);
        }

        @Override
        protected void convert(ViewHolder holder, ReviewsEntity reviewsEntity, int position) {
            // The top spacer is hidden on the first row only.
            holder.setVisible(R.id.view_top,position!=0);
            ImageLoader.getInstance().load(mContext, reviewsEntity.avatar,
                    holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_nickname, reviewsEntity.userName);
            String publishTime = PriceFormatter.formatDate(reviewsEntity.reviewTime);
            holder.setText(R.id.tv_date, publishTime);
            RmDisplayRatingBarView ratingBarView = holder.getView(R.id.view_rating_bar);
            ratingBarView.setRating(reviewsEntity.score);
            String displayContent = reviewsEntity.content;
            // A review with null or empty content shows a default hidden-review text instead,
            // always in grey.
            if (TextUtils.isEmpty(displayContent)) {
                displayContent = getString(R.string.store_review_hidden_default_content);
            }
            holder.setText(R.id.tv_content, displayContent);
            holder.setTextColor(R.id.tv_content, getResources().getColor(R.color.store_color_888888));

            // The format receives three values in this order: product name, colour name, SKU spec.
            String phoneInfo = String.format(phoneInfoFormat, reviewsEntity.productName, reviewsEntity.getColorName(), reviewsEntity.skuSpec);
            holder.setText(R.id.tv_phone_info, phoneInfo);
            ImageView levelIv = holder.getView(R.id.iv_level);
            // The level badge gets a 37 by 14 shape and a 14dp height through ImageInfo to size
            // its view before the image loads; without a level the badge is removed from layout.
            if (reviewsEntity.isShowLevel()) {
                levelIv.setVisibility(View.VISIBLE);
                new ImageInfo(reviewsEntity.nicknameLogoUrl).dealWH(37.0F, 14.0F)
                        .refreshViewWHByHeight(levelIv, ResourceUtils.dpToPx(14.0F));
                ImageLoader.getInstance().load(mContext, reviewsEntity.nicknameLogoUrl, levelIv);
            } else {
                levelIv.setVisibility(View.GONE);
            }

            // Logged-out users are sent to login and no like request is made; a null presenter
            // also skips the request.
            holder.setOnClickListener(R.id.ll_like,new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    //未登录
                    if (!AppContext.getInstance().isLogin()) {
                        RmStoreActivityStartHelper.get().startLogin(ReviewsHiddenActivity.this);
                        return;
                    }
                    if(mPresent!=null){
                        mPresent.reviewsLike(reviewsEntity);
                    }
                }
            });
            holder.setImageResource(R.id.iv_like, reviewsEntity.isLike ? R.drawable.store_reviews_liked
                    : R.drawable.store_reviews_like_normal);
            holder.setText(R.id.tv_like_num, PriceFormatter.formatCount(reviewsEntity.likeNum));
            // The whole row and the comment area both open the same review detail screen, keyed by
            // reviewsNo.
            holder.setOnClickListener(R.id.ll_review_parent,v->openReviewDetail(reviewsEntity,v));
            holder.setOnClickListener(R.id.ll_comment,v->openCommentDetail(reviewsEntity,v));
            // An empty or null reply count shows as "0".
            holder.setText(R.id.tv_comment_num, TextUtils.isEmpty(reviewsEntity.replyNum)?"0":reviewsEntity.replyNum);
            //标签
            ReviewsTagView reviewsTagView = holder.getView(R.id.view_reviews_tags);
            // At most 3 tags are shown; styling is set before setTags so the tags are built with
            // it.
            reviewsTagView.setMaxItems(3)
                    .setTagBackground(R.drawable.store_common_radius100_f7f7f7)
                    .setTagTextColor(R.color.store_color_666666)
                    .setTagTextSize(ColorUtils.TAG_TEXT_SIZE);
            //设置标签
            reviewsTagView.setTags(reviewsEntity.reviewsLabelDtoList);
        }

        private void openReviewDetail(ReviewsEntity data, View view) {
            ReviewsDetailActivity.start(ReviewsHiddenActivity.this,data.reviewsNo);
        }

        private void openCommentDetail(ReviewsEntity data, View view) {
            ReviewsDetailActivity.start(ReviewsHiddenActivity.this,data.reviewsNo);
        }
    }
}
