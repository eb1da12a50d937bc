/*
 * Shows the products of one order as a list in which each row has a button to write a review or to
 * look at existing reviews. The order number arrives in the order_id intent extra. Every load asks
 * the presenter's getSkuInfos for that number with source value 1, whether it is the first load, a
 * pull-to-refresh, an error retry or a reload in onStart. The presenter answers through the
 * contract callbacks: refreshList refills the entity list, and the show*View methods switch
 * between the list and the base status view. Opening the review editor from a row sets a flag, so
 * the list reloads when this screen starts again.
 */
package com.rm.store.user.view;

import annotation.PageIdAnnotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.refresh.recyclerview.XRecyclerView;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.user.contract.ProductReviewListContract;
import com.rm.store.user.present.ProductReviewListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 */
@PageIdAnnotation(pid = "product_review_list")
public class ProductReviewListActivity extends StoreBaseActivity implements ProductReviewListContract.View {
    /**
     * Source value sent with every getSkuInfos call from this screen.
     */
    private final int REVIEW_FROM_SOURCE = 1;
    /**
     * Assigned only through setPresenter; the presenter created in init is registered as a
     * lifecycle observer.
     */
    private ProductReviewListPresenter mPresent;
    private XRecyclerView mContentXrv;
    /**
     * Created in the constructor and handed to the adapter in init; later loads refill this same
     * list in place instead of assigning a new one.
     */
    private List<ReviewsEntity> mEntities;
    /**
     * Read from the order_id extra in init; start refuses to open the screen without a non-empty
     * value.
     */
    private String orderNo = "";
    private HeaderAndFooterWrapper mWrapper;
    private LoadBaseView mBaseView;
    /**
     * Set when the user opens the review editor from a row; onStart checks it to decide whether to
     * reload.
     */
    private boolean mIsNeedRefreshOnResume;

    public ProductReviewListActivity() {
        mEntities = new ArrayList<>();
    }

    /**
     * Returns silently when the activity is null or the order number is empty; the extra key must
     * match the one read in init.
     */
    public static void start(Activity activity, String orderNo) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        Intent intent = new Intent(activity, ProductReviewListActivity.class);
        intent.putExtra("order_id", orderNo);
        activity.startActivity(intent);
    }

    @Override
    public void getDataByFirst() {
        super.getDataByFirst();
        showLoadingView();
        mPresent.getSkuInfos(REVIEW_FROM_SOURCE, orderNo);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        getLifecycle().addObserver(new ProductReviewListPresenter(this));
        orderNo = getIntent().getStringExtra("order_id");
        // initViews attaches this wrapper to the list, so init must have run before initViews.
        mWrapper = new HeaderAndFooterWrapper(new ReviewListAdapter(this, R.layout.store_item_order_product_review, mEntities));
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        mContentXrv = findViewById(R.id.xrv_content);
        // Load-more is turned off, so only refresh, retry and first loads reach the presenter.
        mContentXrv.setIsCanLoadmore(false);
        mContentXrv.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {

            @Override
            public void onRefresh() {
                mPresent.getSkuInfos(REVIEW_FROM_SOURCE, orderNo);
            }

            @Override
            public void onLoad() {
            }
        });
        mContentXrv.setLayoutManager(new LinearLayoutManager(this));
        mContentXrv.setAdapter(mWrapper);

        mBaseView = findViewById(R.id.view_base);
        // Retry shows the loading state, then asks the presenter again with the same source and
        // order number.
        mBaseView.getErrorTryView().setOnClickListener(view -> {
            showLoadingView();
            mPresent.getSkuInfos(REVIEW_FROM_SOURCE, orderNo);
        });
        mBaseView.setVisibility(View.GONE);
    }

    /**
     * Binds each ReviewsEntity to a row: cover image, product title, order number, order time, and
     * a button whose text and action depend on isReviewed.
     */
    class ReviewListAdapter extends CommonAdapter<ReviewsEntity> {

        public ReviewListAdapter(Context context, int layoutId, List<ReviewsEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ReviewsEntity item, final int position) {
            // Hides the divider only on the last row, for example with 3 entries position 2 equals
            // size - 1; INVISIBLE keeps the row height unchanged.
            holder.getView(R.id.v_split_line).setVisibility(position == this.getDatas().size() - 1 ? View.INVISIBLE : View.VISIBLE);
            ImageLoader.getInstance().loadImage(ProductReviewListActivity.this,
                    item.skuImageUrl, holder.getView(R.id.iv_cover));
            // Without a spec, the short title format takes name and color; otherwise the longer
            // format adds the spec as a third argument.
            if (TextUtils.isEmpty(item.skuSpec)) {
                holder.setText(R.id.tv_product_info, String.format(getString(R.string.store_review_list_item_title_short), item.productName, item.getColorName()));
            } else {
                holder.setText(R.id.tv_product_info, String.format(getString(R.string.store_review_list_item_title), item.productName, item.getColorName(), item.skuSpec));
            }
            holder.setText(R.id.tv_total_amount, String.format(getString(R.string.store_order_no_colon2), item.orderNo));
            holder.setText(R.id.tv_order_on, String.format(getString(R.string.store_order_on_colon2), PriceFormatter.formatTime(item.orderTime)));

            if (item.isReviewed) {
                holder.setText(R.id.tv_comment_button, getString(R.string.store_check_review));
            } else {
                holder.setText(R.id.tv_comment_button, getString(R.string.store_comment));
            }
            holder.setOnClickListener(R.id.tv_comment_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reviewed items open the review list with argument 1. Other items first set
                    // the reload flag, then open the editor with the item's order, SKU and product
                    // ids.
                    if (item.isReviewed) {
                        MyReviewsActivity.start(ProductReviewListActivity.this, 1);
                    } else {
                        mIsNeedRefreshOnResume = true;
                        EditProductReviewActivity.start(ProductReviewListActivity.this, item.orderNo, item.skuId, item.productId);
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Needs both the flag and created views; mContentXrv stays null until initViews runs, and
        // getDataByFirst touches the views.
        if (mIsNeedRefreshOnResume) {
            if (mContentXrv != null) {
                getDataByFirst();
            }
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_product_review_list);
    }

    @Override
    public void setPresenter(BasePresenter present) {
        mPresent = (ProductReviewListPresenter) present;
    }

    @Override
    public void refreshList(List<ReviewsEntity> entities) {
        // A null list is ignored and the rows already shown stay as they are.
        if (entities == null) {
            return;
        }
        mEntities.clear();
        mEntities.addAll(entities);
        // The wrapper is notified because it, not the inner adapter, is what the RecyclerView
        // holds.
        mWrapper.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        mContentXrv.setVisibility(View.GONE);
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.showWithState(2);
    }

    @Override
    public void showErrorView(boolean isFirst, String error) {
        // If a first load fails with nothing shown yet, the list is hidden and the base view shows
        // state 3. If rows already exist, they stay visible and only the refresh stops. Any other
        // failure just stops the refresh, and the message is toasted in every case.
        if (isFirst) {
            if (mEntities == null || mEntities.size() == 0) {
                mContentXrv.setVisibility(View.GONE);
                mBaseView.setVisibility(View.VISIBLE);
                mBaseView.showWithState(3);
            } else {
                mBaseView.showWithState(4);
                mBaseView.setVisibility(View.GONE);
                mContentXrv.stopRefresh(false, false);
            }
        } else {
            mContentXrv.stopRefresh(false, false);
        }
        ToastUtil.showToast(error);
    }

    @Override
    public void loadList(List<ReviewsEntity> entities) {
    }

    @Override
    public void showLoadingView() {
        // The list is hidden only when it is empty, so reloading over existing rows keeps them on
        // screen.
        if (mEntities == null || mEntities.size() == 0) {
            mContentXrv.setVisibility(View.GONE);
        }
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.showWithState(1);
    }

    @Override
    public void showSuccessView(boolean isRefresh, boolean isEnd) {
        // A refresh result stops the pull indicator and reveals the list; any other result stops
        // load-more with the given end flag.
        if (isRefresh) {
            mContentXrv.stopRefresh(true, isEnd);
            mContentXrv.setVisibility(View.VISIBLE);
            mBaseView.showWithState(4);
            mBaseView.setVisibility(View.GONE);
        } else {
            mContentXrv.stopLoadMore(true, isEnd);
        }
    }
}
