/*
 * Binds product-detail sections to a RecyclerView, picking a delegate per item from its integer
 * viewType: types 1 to 6 each have their own layout, and any other value or a null item gets an
 * empty default row. Each delegate's convert casts the section to its matching subtype and sets up
 * views and click handlers. Clicks open H5 dialogs, the login screen, in-app redirects or the
 * compare screen, and some of them send statistics events. The purchaseType given at construction
 * is passed on to the compare views and the compare activity. The shared expanded flag is flipped
 * by the fold row and reported, with the section's foldNum, to the listener registered through
 * setOverviewFoldListener.
 */
package com.rm.store.buy.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.image.entity.ImageInfo;
import com.lanmenix.base.util.ScreenUtils;
import com.lanmenix.base.util.PreferenceHelper;
import com.lanmenix.base.util.ResourceUtils;
import com.lanmenix.base.widget.NestedRecyclerView;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.lanmenix.rspath.core.RsPathTracker;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.buy.model.entity.ProductDetailOverviewFoldSectionEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionCompareSpecsEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionImageEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionQuestionnaireEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionTitleEntity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.compare.view.CompareProductActivity;
import com.rm.store.compare.view.widget.CompareProductView;
import com.rm.store.web.H5DialogActivity;

import java.util.HashMap;
import java.util.List;

/**
 * describe:商品详情adapter
 */
public class ProductDetailAdapter extends MultiItemTypeAdapter<ProductDetailSectionEntity> {

    /**
     * Fold state shared by every fold row; it starts true and is public, so the host can read or
     * set it. convert never resets it, so it keeps its value across rebinds.
     */
    public boolean expanded = true;
    /**
     * Purchase mode fixed at construction; it is handed unchanged to CompareProductView.setData
     * and CompareProductActivity.startAct.
     */
    private int purchaseType;
    /**
     * Optional callback; when it is null, fold clicks still flip the flag and update the label and
     * arrow.
     */
    private OnOverviewFoldListener overviewFoldListener;

    /**
     * The isForViewType checks of these delegates are disjoint: types 1 to 6 each match exactly
     * one delegate, and DefaultItemDelegate takes a null item and every other value, so each item
     * matches exactly one delegate.
     */
    public ProductDetailAdapter(Context context, List<ProductDetailSectionEntity> datas, int purchaseType) {
        super(context, datas);
        this.purchaseType = purchaseType;
        addItemViewDelegate(new DefaultItemDelegate());
        addItemViewDelegate(new TitleItemDelegate());
        addItemViewDelegate(new ImageItemDelegate());
        addItemViewDelegate(new QuestionnaireItemDelegate());
        addItemViewDelegate(new LineItemDelegate());
        addItemViewDelegate(new CompareSpecsItemDelegate());
        addItemViewDelegate(new OverviewFoldItemDelegate());
    }

    /**
     * Sends a statistics event on the "product_detail" page with a single "name" parameter; for
     * example, onEvent2("PDAdvertiseV2", tag) sends {name: tag}.
     */
    public void onEvent2(String eventId, String eventResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", eventResult);
        RmStoreStatisticsHelper.getInstance().onEvent(eventId, "product_detail", params);
    }

    /**
     * default type
     */
    private class DefaultItemDelegate implements ItemViewDelegate<ProductDetailSectionEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(ProductDetailSectionEntity item, int position) {
            // A null item matches this delegate and is bound to the empty default layout.
            if (item == null) {
                return true;
            }
            // Catch-all for any viewType outside 1 to 6, such as 0 or 7.
            return 1 != item.viewType && 2 != item.viewType && 3 != item.viewType && 4 != item.viewType
                    && 5 != item.viewType && 6 != item.viewType;
        }

        @Override
        public void convert(ViewHolder holder, ProductDetailSectionEntity productDetailSectionEntity, int position) {
        }
    }

    /**
     * TitleItemDelegate
     */
    private class TitleItemDelegate implements ItemViewDelegate<ProductDetailSectionEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_product_detail_title;
        }

        @Override
        public boolean isForViewType(ProductDetailSectionEntity item, int position) {
            return 1 == item.viewType;
        }

        @Override
        public void convert(ViewHolder holder, ProductDetailSectionEntity item, int position) {
            // The cast relies on every viewType 1 section being a ProductDetailSectionTitleEntity;
            // any other subtype throws ClassCastException here.
            ProductDetailSectionTitleEntity titleEntity = (ProductDetailSectionTitleEntity) item;
            TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
            tvTitle.getPaint().setFakeBoldText(true);
            tvTitle.setText(titleEntity.title);
            View.OnClickListener jumpClick = v -> {
                openJumpLink(titleEntity, v);
            };
            // The jump arrow and the jump text are shown only when jumpText is non-empty, and both
            // use one listener that opens titleEntity.resource.
            boolean hasJumpText = !TextUtils.isEmpty(titleEntity.jumpText);
            holder.setVisible(R.id.iv_jump_hint, hasJumpText);
            holder.setOnClickListener(R.id.iv_jump_hint, jumpClick);
            holder.setVisible(R.id.tv_jump_hint, hasJumpText);
            holder.setOnClickListener(R.id.tv_jump_hint, jumpClick);
            holder.setText(R.id.tv_jump_hint, titleEntity.jumpText);
        }

        private void openJumpLink(ProductDetailSectionTitleEntity titleEntity, View v) {
            // The adapter's context must be an Activity; any other context makes this cast throw
            // when the user taps.
            H5DialogActivity.start((Activity) mContext, titleEntity.resource);
        }
    }

    /**
     * imageItemDelegate
     */
    private class ImageItemDelegate implements ItemViewDelegate<ProductDetailSectionEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_product_detail_image;
        }

        @Override
        public boolean isForViewType(ProductDetailSectionEntity item, int position) {
            return 2 == item.viewType;
        }

        @Override
        public void convert(ViewHolder holder, ProductDetailSectionEntity item, int position) {
            ProductDetailSectionImageEntity detailSectionImageEntity = (ProductDetailSectionImageEntity) item;
            ImageView ivContent = (ImageView) holder.getView(R.id.iv_content);
            View viewGradient = holder.getView(R.id.view_gradient);
            ImageInfo imageInfo = new ImageInfo(detailSectionImageEntity.image).dealWH(360f, 360f);
            // The image view is resized against the full screen width from the image info. When
            // that info has no positive original width and height, the loader gets the 360x360
            // default drawable in both drawable slots.
            imageInfo.refreshViewWHByWidth(ivContent, ScreenUtils.getScreenWidth());

            if (imageInfo.getOriginalWidth() > 0 && imageInfo.getOriginalHeight() > 0) {
                ImageLoader.getInstance().display(mContext, detailSectionImageEntity.image, ivContent);
            } else {
                ImageLoader.getInstance().displayWithDefault(mContext, detailSectionImageEntity.image, ivContent, R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
            }
            View.OnClickListener onClickListener = v -> onAdvertiseClick(detailSectionImageEntity, v);
            ivContent.setOnClickListener(onClickListener);
            // Both branches set visibility explicitly, because a recycled holder would otherwise
            // keep the previous item's gradient state.
            if (detailSectionImageEntity.isGradient) {
                viewGradient.setVisibility(View.VISIBLE);
            } else {
                viewGradient.setVisibility(View.GONE);
            }
        }

        private void onAdvertiseClick(ProductDetailSectionImageEntity detailSectionImageEntity, View v) {
            // A tap does nothing unless redirectType and resource are both non-empty and
            // isAdvertise is true. Only then is the event logged and the redirect started.
            if (TextUtils.isEmpty(detailSectionImageEntity.redirectType) || TextUtils.isEmpty(detailSectionImageEntity.resource)) {
                return;
            }
            if (!detailSectionImageEntity.isAdvertise) {
                return;
            }
            // The log tag built from the redirect pair becomes the "name" of the PDAdvertiseV2
            // event, which is sent before navigating.
            String advertiseName = RmStoreActivityStartHelper.get().getLogTag(detailSectionImageEntity.redirectType, detailSectionImageEntity.resource);
            onEvent2("PDAdvertiseV2", advertiseName);
            RmStoreActivityStartHelper.get().start(((Activity) mContext), detailSectionImageEntity.redirectType, detailSectionImageEntity.resource, detailSectionImageEntity.getExtra(), "productDetail");
        }
    }

    /**
     * LineItemDelegate
     */
    private class LineItemDelegate implements ItemViewDelegate<ProductDetailSectionEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_line_local;
        }

        @Override
        public boolean isForViewType(ProductDetailSectionEntity item, int position) {
            return 3 == item.viewType;
        }

        @Override
        public void convert(ViewHolder holder, ProductDetailSectionEntity item, int position) {
            View flLine = holder.getView(R.id.fl_line);
            // resource holds a height in dp, so "12" becomes dp2px(12f) pixels. Non-numeric text
            // makes parseFloat throw and leaves the height unchanged.
            try {
                ViewGroup.LayoutParams llLineLayout = flLine.getLayoutParams();
                if (llLineLayout != null && !TextUtils.isEmpty(item.resource)) {
                    llLineLayout.height = ResourceUtils.dp2px(Float.parseFloat(item.resource));
                    flLine.setLayoutParams(llLineLayout);
                }
            } catch (Exception e) {
                //忽略转换异常，显示默认高度
            }
            // Visibility depends only on resource being non-empty, so an unparseable value still
            // shows the line, at its previous height.
            flLine.setVisibility(TextUtils.isEmpty(item.resource) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * questionnaire
     */
    private class QuestionnaireItemDelegate implements ItemViewDelegate<ProductDetailSectionEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_view_questionnaire_entrance;
        }

        @Override
        public boolean isForViewType(ProductDetailSectionEntity item, int position) {
            return 4 == item.viewType;
        }

        @Override
        public void convert(ViewHolder holder, ProductDetailSectionEntity item, int position) {
            ProductDetailSectionQuestionnaireEntity questionnaireEntity = (ProductDetailSectionQuestionnaireEntity) item;
            View llContent = holder.getView(R.id.ll_content);
            // isDisplay drives visibility and is cleared after a successful tap, so a later rebind
            // keeps the entrance hidden.
            llContent.setVisibility(questionnaireEntity.isDisplay ? View.VISIBLE : View.GONE);
            View.OnClickListener onClickListener = v -> onQuestionnaireClick(questionnaireEntity, llContent, v);
            llContent.setOnClickListener(onClickListener);
        }

        private void onQuestionnaireClick(ProductDetailSectionQuestionnaireEntity questionnaireEntity,
                                          View llContent, View v) {
            // When login is required and the user is not logged in, only the login screen opens.
            // The entrance stays visible and isDisplay stays unchanged, so the user can tap again
            // after logging in.
            if (questionnaireEntity.isNeedLogin && !AppContext.getInstance().isLogin()) {
                RmStoreActivityStartHelper.get().startLogin((Activity) mContext);
                return;
            }
            H5DialogActivity.start((Activity) mContext, questionnaireEntity.questionnaireUrl);
            llContent.setVisibility(View.GONE);
            questionnaireEntity.isDisplay = false;
            // Stores the moment of the tap as epoch milliseconds under
            // "store_questionnaire_click_time".
            PreferenceHelper.getInstance().putLong("store_questionnaire_click_time", System.currentTimeMillis());
        }
    }

    /**
     * CompareSpecsItemDelegate
     */
    private class CompareSpecsItemDelegate implements ItemViewDelegate<ProductDetailSectionEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_compare_specs_product_detail;
        }

        @Override
        public boolean isForViewType(ProductDetailSectionEntity item, int position) {
            return 5 == item.viewType;
        }

        @Override
        public void convert(ViewHolder holder, ProductDetailSectionEntity item, int position) {
            ProductDetailSectionCompareSpecsEntity compareSpecsEntity = (ProductDetailSectionCompareSpecsEntity) item;
            // The variable named tvPhoneLeft is bound to the view id tv_compare_phone_right.
            TextView tvPhoneLeft = (TextView) holder.getView(R.id.tv_compare_phone_right);
            tvPhoneLeft.getPaint().setFakeBoldText(true);
            TextView tvModeNameLeft = (TextView) holder.getView(R.id.tv_model_name_left);
            tvModeNameLeft.getPaint().setFakeBoldText(true);
            TextView tvModeNameRight = (TextView) holder.getView(R.id.tv_model_name_right);
            tvModeNameRight.getPaint().setFakeBoldText(true);
            CompareProductView compareProductViewLeft = (CompareProductView) holder.getView(R.id.view_compare_left);
            CompareProductView compareProductViewRight = (CompareProductView) holder.getView(R.id.view_compare_right);
            NestedRecyclerView rvCompareSpecsContent = (NestedRecyclerView) holder.getView(R.id.rv_compare_specs_content);
            TextView tvCompareMore = (TextView) holder.getView(R.id.tv_compare_more);
            View.OnClickListener onClickListener = v -> onCompareMoreClick(compareSpecsEntity, v);
            tvCompareMore.setOnClickListener(onClickListener);
            // When compareSpuEntity is null, the compare views and model-name labels are not
            // updated in this call.
            if (compareSpecsEntity.compareSpuEntity != null) {
                compareProductViewLeft.setData(0, compareSpecsEntity.compareSpuEntity.spuInfoListLeft, purchaseType);
                compareProductViewRight.setData(0, compareSpecsEntity.compareSpuEntity.spuInfoListRight, purchaseType);
                // Falls back to an empty string when a compare view holds no entity after setData.
                tvModeNameLeft.setText(compareProductViewLeft.getEntity() == null ? "" : compareProductViewLeft.getEntity().productName);
                tvModeNameRight.setText(compareProductViewRight.getEntity() == null ? "" : compareProductViewRight.getEntity().productName);
            }
            // A new LinearLayoutManager is created and set on every bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            rvCompareSpecsContent.setLayoutManager(linearLayoutManager);
            // compareListEntities is used without a null check. An empty list clears the nested
            // adapter, so a recycled holder shows no earlier rows.
            if (!compareSpecsEntity.compareListEntities.isEmpty()) {
                ProductDetailCompareSpecsAdapter compareSpecsAdapter = new ProductDetailCompareSpecsAdapter(mContext, R.layout.store_item_compare_detail, compareSpecsEntity.compareListEntities);
                rvCompareSpecsContent.setAdapter(compareSpecsAdapter);
            } else {
                rvCompareSpecsContent.setAdapter(null);
            }
        }

        private void onCompareMoreClick(ProductDetailSectionCompareSpecsEntity compareSpecsEntity, View v) {
            // Opens the compare screen for this productId with an empty second argument, then logs
            // a "specs_compare_more" click that carries the spu and the login state.
            CompareProductActivity.startAct((Activity) mContext, compareSpecsEntity.productId, "", "product_detail", purchaseType);
            HashMap<String, String> clickEvent = RsPathTracker.getInstance().buildClickEvent("empty", AppContext.getInstance().isLogin())
                    .put("type", "specs_compare_more")
                    .put("spu", compareSpecsEntity.productId)
                    .build();
            RmStoreStatisticsHelper.getInstance().onEvent("PDSomeEntranceClickV2", "product_detail", clickEvent);
        }
    }

    /**
     * overview fold
     */
    private class OverviewFoldItemDelegate implements ItemViewDelegate<ProductDetailSectionEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_product_detail_overview_fold;
        }

        @Override
        public boolean isForViewType(ProductDetailSectionEntity item, int position) {
            return 6 == item.viewType;
        }

        @Override
        public void convert(ViewHolder holder, ProductDetailSectionEntity item, int position) {
            ProductDetailOverviewFoldSectionEntity foldSectionEntity = (ProductDetailOverviewFoldSectionEntity) item;

            TextView tvFold = (TextView) holder.getView(R.id.tv_fold);
            ImageView ivFold = (ImageView) holder.getView(R.id.iv_fold);
            View.OnClickListener onClickListener = v -> {
                onFoldClick(tvFold, ivFold, foldSectionEntity, v);
            };
            // The whole row is clickable. The label and arrow change only in onFoldClick, not
            // during binding.
            holder.itemView.setOnClickListener(onClickListener);
        }

        private void onFoldClick(TextView tvFold, ImageView ivFold, ProductDetailOverviewFoldSectionEntity foldSectionEntity, View v) {
            // The flag is flipped first so the text, arrow and listener all see the new value. For
            // example, starting from true, the first tap sets it to false, shows the less-info
            // string and the up arrow, and reports (false, foldNum).
            expanded = !expanded;
            tvFold.setText(expanded ?
                    mContext.getString(R.string.store_product_detail_overview_fold_more_info) :
                    mContext.getString(R.string.store_product_detail_overview_fold_less_info));
            ImageLoader.getInstance().displayResource(mContext, expanded ?
                    R.drawable.store_fold_ic_arrow_down : R.drawable.store_fold_ic_arrow_up, ivFold);
            if (overviewFoldListener != null) {
                overviewFoldListener.onOverviewFold(expanded, foldSectionEntity.foldNum);
            }
        }
    }

    public interface OnOverviewFoldListener {

        /**
         * Receives the new expanded value together with the fold section's foldNum.
         */
        void onOverviewFold(boolean expanded, int foldNum);
    }

    /**
     * Replaces any earlier listener; passing null stops the fold notifications.
     */
    public void setOverviewFoldListener(OnOverviewFoldListener overviewFoldListener) {
        this.overviewFoldListener = overviewFoldListener;
    }
}
