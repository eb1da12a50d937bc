/*
 * Shows review entries in a two-column grid, with a loading, empty or error overlay in place of
 * the grid when there is nothing to show. mPresent is set only through setPresenter, and init
 * registers a new presenter as a lifecycle observer. getDataByFirst asks the presenter for data.
 * Its callbacks (initRecommendData, refreshList, loadList and the show*View methods) change the
 * shared mEntities list, which the adapter and the grid's span lookup both read. Rows are drawn by
 * the delegate whose isForViewType matches the row's adapterType. Tapping a row's comment button
 * sets mIsNeedRefresh, so onStart reloads the list once when the user comes back.
 */
package com.rm.store.user.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.refresh.recyclerview.XRecyclerView;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.contract.MyReviewsContract;
import com.rm.store.user.model.entity.MyReviewsEntity;
import com.rm.store.user.present.MyReviewsPresent;
import com.lanmenix.base.image.ImageLoader;

import delegate.FooterDelegate;
import delegate.DividerDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 待评价fragment
 */
public class MyNotCommentedFragment extends StoreBaseFragment implements MyReviewsContract.View {

    /**
     * Pull-to-refresh list; initViews attaches the adapter to its inner RecyclerView.
     */
    private XRecyclerView mContentXrv;

    /**
     * Overlay that shows the loading, empty and error states; the show*View methods toggle it
     * against the list.
     */
    private LoadBaseView mBaseView;

    private MyReviewsPresent mPresent;

    /**
     * The adapter holds this same instance and the span lookup indexes into it, so it is changed
     * in place and must never be reassigned.
     */
    private List<MyReviewsEntity> mEntities = new ArrayList<>();

    /**
     * initViews attaches this adapter, so it must already exist by then; init creates it.
     */
    private MyNotCommentedAllAdapter mMyNotCommentedAllAdapter;

    /**
     * Set only when a logged-in user opens the review editor; onStart consumes it.
     */
    private boolean mIsNeedRefresh;

    /**
     * Filled with product name, color name and SKU spec when the SKU has a spec.
     */
    private String mTitleFormatStr;

    /**
     * Filled with product name and color name only, for SKUs without a spec.
     */
    private String mTitleFormat2Str;

    /**
     * Filled with the order number.
     */
    private String mNoFormatStr;

    /**
     * Filled with the order time after PriceFormatter.formatTime.
     */
    private String mTimeFormatStr;

    @Override
    public void getDataByFirst() {
        super.getDataByFirst();
        // Shows the overlay before the request so the user sees loading until a callback swaps it
        // out.
        showLoadingView();
        mPresent.getReviewsList(true, 1);
    }

    @Override
    public void init(Bundle bundle) {
        //生命周期管理
        getLifecycle().addObserver(new MyReviewsPresent(this));
        // Built on mEntities so that later additions to the list reach the adapter.
        mMyNotCommentedAllAdapter = new MyNotCommentedAllAdapter(getContext(), mEntities);
        // The format strings are read once here so that convert does no resource lookups for each
        // row.
        mTitleFormatStr = getResources().getString(R.string.store_review_list_item_title);
        mTitleFormat2Str = getResources().getString(R.string.store_review_list_item_title_short);
        mNoFormatStr = getResources().getString(R.string.store_order_no_colon2);
        mTimeFormatStr = getResources().getString(R.string.store_order_on_colon2);
    }

    @Override
    public void initRecommendData(List<MyReviewsEntity> entities) {
        // An empty result shows the empty view only if nothing is listed yet; when rows exist, the
        // list and the refresh indicator are left as they are.
        if (entities == null || entities.isEmpty()) {
            //为空则显示无结果view
            if (mEntities.isEmpty()) {
                showEmptyView();
            }
        } else {
            // Only the first non-empty batch gets a header row of type ITEM_TYPE_EMPTY at index 0.
            // For example, an empty list plus 3 results gives 4 rows with the header first, and
            // later batches skip this step.
            if (mEntities.isEmpty()) {
                MyReviewsEntity entity = new MyReviewsEntity();
                entity.adapterType = MyNotCommentedAllAdapter.ITEM_TYPE_EMPTY;
                mEntities.add(entity);
            }
            mEntities.addAll(entities);
            mMyNotCommentedAllAdapter.notifyDataSetChanged();
            // Ends the refresh without a footer, shows the list and hides the overlay.
            showSuccessView(true, false);
        }
    }

    @Override
    public void initViews(View rootView) {
        mContentXrv = rootView.findViewById(R.id.xrv_content);
        mContentXrv.getRecyclerView().setAdapter(mMyNotCommentedAllAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows whose adapterType is 10002 take one of the two columns, so two sit side by
                // side; every other row spans both columns.
                if (mEntities.get(position).adapterType == 10002) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        mContentXrv.setLayoutManager(layoutManager);
        mContentXrv.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh passes true, and a load-more passes false with the same second
                // argument.
                mPresent.getReviewsList(true, 1);
            }

            @Override
            public void onLoad() {
                mPresent.getReviewsList(false, 1);
            }
        });

        mBaseView = rootView.findViewById(R.id.view_base);
        // The three state views get transparent backgrounds, so the fragment's own background
        // shows behind them.
        mBaseView.getLoadingView().setBackgroundColor(getResources().getColor(com.lanmenix.base.R.color.transparent));
        mBaseView.getNoDataView().setBackgroundColor(getResources().getColor(com.lanmenix.base.R.color.transparent));
        mBaseView.getErrorView().setBackgroundColor(getResources().getColor(com.lanmenix.base.R.color.transparent));
        // Retry runs the whole first-load path again, including the loading overlay.
        mBaseView.getErrorTryView().setOnClickListener(v -> getDataByFirst());
    }

    @Override
    public void loadList(List<MyReviewsEntity> recommendEntities) {
        // Appends the new rows; a null batch still triggers a redraw. The load-more indicator is
        // left to showSuccessView or showErrorView.
        if (recommendEntities != null) {
            mEntities.addAll(recommendEntities);
        }
        mMyNotCommentedAllAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before reloading, so each return from the editor causes only one
        // reload.
        if (mIsNeedRefresh && mPresent != null) {
            mIsNeedRefresh = false;
            getDataByFirst();
        }
    }

    @Override
    public void refreshList(List<MyReviewsEntity> recommendEntities) {
        // Replaces all rows; unlike initRecommendData, no header row is inserted here.
        mEntities.clear();
        if (recommendEntities != null) {
            mEntities.addAll(recommendEntities);
        }
        mMyNotCommentedAllAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshTotalNum(int total) {
        // Skipped while detached; the count is forwarded only when the host is MyReviewsActivity.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof MyReviewsActivity) {
            ((MyReviewsActivity) getActivity()).refreshNotCommentedNum(total);
        }
    }

    @Override
    public void reviewsLikeResult(boolean isLikeSuccess, String errorMsg) {
        //点赞失败要弹toast
        if (isLikeSuccess) {
            // On success every row is redrawn; on failure only the message is toasted.
            mMyNotCommentedAllAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(errorMsg);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.store_fragment_my_not_commented;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // A presenter of any other type throws ClassCastException here.
        mPresent = (MyReviewsPresent) presenter;
    }

    @Override
    public void showEmptyView() {
        // Stops the refresh indicator before swapping the list for the overlay.
        mContentXrv.stopRefresh(true, false);
        mContentXrv.setVisibility(View.GONE);
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.showWithState(2);
    }

    @Override
    public void showErrorView(boolean isRefresh, String errorMsg) {
        if (isRefresh) {
            // A failed refresh with no rows replaces the list with the error overlay. With rows,
            // the list stays and the overlay is hidden. A failed load-more only stops that
            // indicator. The message is toasted in every case.
            if (mEntities == null || mEntities.size() == 0) {
                mContentXrv.stopRefresh(false, false);
                mContentXrv.setVisibility(View.GONE);
                mBaseView.setVisibility(View.VISIBLE);
                mBaseView.showWithState(3);
            } else {
                mBaseView.showWithState(4);
                mBaseView.setVisibility(View.GONE);
                mContentXrv.stopRefresh(false, false);
            }
        } else {
            mContentXrv.stopLoadMore(false, false);
        }
        ToastUtil.show(errorMsg);
    }

    @Override
    public void showLoadingView() {
        // The list is hidden only when it is empty, so existing rows stay visible behind the
        // overlay while data reloads.
        if (mEntities == null || mEntities.size() == 0) {
            mContentXrv.setVisibility(View.GONE);
        }
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.showWithState(1);
    }

    @Override
    public void showSuccessView(boolean isRefresh, boolean showFooter) {
        // A refresh ends the pull indicator and brings the list back in place of the overlay;
        // otherwise only the load-more indicator stops. showFooter is passed through in both
        // cases.
        if (isRefresh) {
            mContentXrv.stopRefresh(true, showFooter);
            mContentXrv.setVisibility(View.VISIBLE);
            mBaseView.showWithState(4);
            mBaseView.setVisibility(View.GONE);
        } else {
            mContentXrv.stopLoadMore(true, showFooter);
        }
    }

    /**
     * Each delegate's isForViewType chooses which rows it draws; DefaultItemDelegate takes any
     * adapterType that the comment and header delegates, and the values 10001 and 10002, do not.
     */
    public class MyNotCommentedAllAdapter<T extends RecommendEntity> extends MultiItemTypeAdapter<T> {

        /**
         * Marks the header row that initRecommendData inserts before the first batch.
         */
        public final static int ITEM_TYPE_EMPTY = 1;

        /**
         * Marks a review row that CommentItemDelegate draws.
         */
        public final static int ITEM_TYPE_COMMENT = 2;

        public MyNotCommentedAllAdapter(Context context, List<T> datas) {
            super(context, datas);
            //默认
            addItemViewDelegate(new DefaultItemDelegate<>());
            //空结果
            addItemViewDelegate(new EmptyResultDelegate<>());
            //评论
            addItemViewDelegate(new CommentItemDelegate<>());
            //分隔线
            DividerDelegate dividerDelegate = new DividerDelegate<>();
            // The divider gets the same light background color that MyOrderActivity uses for its
            // header.
            dividerDelegate.setDividerColor(mContext.getResources().getColor(R.color.store_color_f9f9f9));
            addItemViewDelegate(dividerDelegate);
            //footer
            FooterDelegate footerDelegate = new FooterDelegate<>(getActivity());
            // The footer uses the same background color as the divider.
            footerDelegate.setFooterBackgroundColor(mContext.getResources().getColor(R.color.store_color_f9f9f9));
            addItemViewDelegate(footerDelegate);
        }

    }

    /**
     * desc: 评论
     **/
    private class CommentItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {

        /**
         * A logged-in user opens the editor with the row's order, SKU and product ids and flags a
         * reload. A logged-out user is sent to login without setting the flag.
         */
        private void onCommentClick(MyReviewsEntity entity, View view) {
            if (AppContext.get().isLogin()) {
                mIsNeedRefresh = true;
                EditProductReviewActivity.start(getActivity(), entity.orderNo, entity.skuId, entity.productId);
            } else {
                RmStoreActivityStartHelper.get().startLogin(getActivity());
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_my_not_commented;
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return item.adapterType == MyNotCommentedAllAdapter.ITEM_TYPE_COMMENT;
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity recommendEntity, int position) {
            // Comment rows are expected to be MyReviewsEntity instances; any other type throws
            // here.
            MyReviewsEntity entity = (MyReviewsEntity) recommendEntity;
            ImageLoader.get().load(getContext(), entity.skuImageUrl, holder.getView(R.id.iv_cover));
            //(unlocked)(DeepSea Blue,8+128GB)
            if (TextUtils.isEmpty(entity.skuSpec)) {
                // TextUtils.isEmpty covers both a null and an empty spec, and either one picks the
                // two-part title.
                holder.setText(R.id.tv_title_phone_info, String.format(mTitleFormat2Str, entity.productName, entity.getColorName()));
            } else {
                holder.setText(R.id.tv_title_phone_info, String.format(mTitleFormatStr, entity.productName, entity.getColorName(), entity.skuSpec));
            }
            //no：
            holder.setText(R.id.tv_order_no, String.format(mNoFormatStr, entity.orderNo));
            //on
            holder.setText(R.id.tv_order_time, String.format(mTimeFormatStr, PriceFormatter.formatTime(entity.orderTime)));
            //评论
            holder.setOnClickListener(R.id.tv_comment, view -> onCommentClick(entity, view));
        }
    }

    /**
     * desc: 空结果显示
     **/
    private class EmptyResultDelegate<T> implements ItemViewDelegate<RecommendEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_head_empty_content;
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            // Matches only the header row inserted by initRecommendData.
            return item.adapterType == MyNotCommentedAllAdapter.ITEM_TYPE_EMPTY;
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity entity, int position) {
            //显示背景图
            holder.setImageDrawable(R.id.iv_no_result, getResources().getDrawable(R.drawable.store_ic_empty_comment));
            //显示文字
            holder.setText(R.id.tv_no_result, getResources().getString(R.string.store_no_relevant_content));

        }
    }

    private class DefaultItemDelegate<T> implements ItemViewDelegate<RecommendEntity> {

        @Override
        public int getItemViewLayoutId() {
            // item默认
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            // Fallback for every adapterType not otherwise handled; its layout is inflated and
            // left unbound.
            return item.adapterType != MyNotCommentedAllAdapter.ITEM_TYPE_EMPTY && item.adapterType != MyNotCommentedAllAdapter.ITEM_TYPE_COMMENT &&
                    item.adapterType != 10001 && item.adapterType != 10002;
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity entity, int position) {

        }
    }
}
