/*
 * Shows one row of a recommendation list as two product cards side by side, each filled from a
 * RecommendEntity. Every constructor first forces match-parent width and wrap-content height, then
 * inflates the row layout once and caches both cards' children. For each row a caller calls
 * bindData. It hides the row when both items are null, moves a lone right item into the left card,
 * and fills each card through bindItem. It then removes the label space when no shown item has a
 * label. Tapping a card passes that item's spuId to RmStoreActivityStartHelper.
 */
package com.rm.store.cart.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanmenix.base.image.ImageLoader;
import com.rm.store.R;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.RmStoreActivityStartHelper;

/**
 * 推荐列表条目view
 *
 *
 */
public class CartRecommendItemView extends FrameLayout {

    /**
     * 根view
     */
    private View mRootView;
    /**
     * 第一列内容与外层布局
     */
    private LinearLayout mLeftLayout;
    /**
     * Children of the left card, found in initViews from the *_left ids and passed to bindItem as
     * one group with mLeftLayout.
     */
    private ImageView mLeftCover;
    private TextView mLeftTitle;
    private TextView mLeftDescription;
    private TextView mLeftPrice;
    private TextView mLeftOriginPrice;
    private TextView mLeftLabel1;
    private TextView mLeftLabel2;
    /**
     * 第二列内容与外层布局
     */
    private LinearLayout mRightLayout;
    /**
     * The same set for the right card; this is the card left blank when a row has a single item.
     */
    private ImageView mRightCover;
    private TextView mRightTitle;
    private TextView mRightDescription;
    private TextView mRightPrice;
    private TextView mRightOriginPrice;
    private TextView mRightLabel1;
    private TextView mRightLabel2;

    /**
     * Each constructor runs initLayoutParams before initViews, so bindData works right after
     * construction. The context must be an Activity, because the card click handler casts it to
     * one.
     */
    public CartRecommendItemView(Context context) {
        super(context);
        initLayoutParams();
        initViews();
    }

    public CartRecommendItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
        initViews();
    }

    public CartRecommendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initViews();
    }

    /**
     * 初始化布局参数
     */
    private void initLayoutParams() {
        // The cast is to FrameLayout.LayoutParams. Missing params are created and existing ones
        // are edited in place, so the row always fills its parent's width and wraps its height.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Inflating against this view with attachToRoot false lets the layout's layout_ attributes
        // apply to a FrameLayout parent. The root is attached only by the addView at the end.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_main_cart_recommend_item, this, false);
        //第一列左侧
        mLeftLayout = mRootView.findViewById(R.id.ll_content_left);
        mLeftCover = mRootView.findViewById(R.id.iv_cover_left);
        mLeftTitle = mRootView.findViewById(R.id.tv_title_left);
        mLeftDescription = mRootView.findViewById(R.id.tv_description_left);
        mLeftPrice = mRootView.findViewById(R.id.tv_price_left);
        mLeftOriginPrice = mRootView.findViewById(R.id.tv_price_del_left);
        mLeftLabel1 = mRootView.findViewById(R.id.tv_label1_left);
        mLeftLabel2 = mRootView.findViewById(R.id.tv_label2_left);
        //第一列右侧 View
        mRightLayout = mRootView.findViewById(R.id.ll_content_right);
        mRightCover = mRootView.findViewById(R.id.iv_cover_right);
        mRightTitle = mRootView.findViewById(R.id.tv_title_right);
        mRightDescription = mRootView.findViewById(R.id.tv_description_right);
        mRightPrice = mRootView.findViewById(R.id.tv_price_right);
        mRightOriginPrice = mRootView.findViewById(R.id.tv_price_del_right);
        mRightLabel1 = mRootView.findViewById(R.id.tv_label1_right);
        mRightLabel2 = mRootView.findViewById(R.id.tv_label2_right);
        addView(mRootView);
    }

    /**
     * 绑定数据
     *
     * @param leftData  左侧数据
     * @param rightData 右侧数据
     */
    public void bindData(RecommendEntity leftData, RecommendEntity rightData) {
        //数据都为空 隐藏布局
        if (leftData == null && rightData == null) {
            // Only the inflated root is hidden, not this view, so with wrap-content height the row
            // shrinks to its padding.
            mRootView.setVisibility(GONE);
            return;
        }
        // A row hidden by an earlier call may now be bound with data.
        mRootView.setVisibility(VISIBLE);
        //处理数据
        if (leftData == null) {
            //只存在右侧数据，右侧数据调整到左侧，右侧界面不展示数据
            leftData = rightData;
            // Example: bindData(null, item) shows item in the left card and leaves the right card
            // blank.
            rightData = null;
        }
        //绑定数据
        bindItem(leftData, mLeftLayout, mLeftCover, mLeftTitle, mLeftDescription, mLeftPrice, mLeftOriginPrice,
                mLeftLabel1, mLeftLabel2);
        // A null right item makes bindItem set the right card INVISIBLE, so its slot keeps its
        // space.
        bindItem(rightData, mRightLayout, mRightCover, mRightTitle, mRightDescription, mRightPrice, mRightOriginPrice,
                mRightLabel1,
                mRightLabel2);
        // bindItem leaves empty labels INVISIBLE, which keeps their height. Here, when no shown
        // item has any label, they become GONE instead. Example: left labels "" and null with no
        // right item make both left labels GONE. If any shown card has a label, the empty ones
        // keep their space. The next bindItem sets them VISIBLE or INVISIBLE again, so a reused
        // row recovers.
        if (rightData == null && TextUtils.isEmpty(leftData.getLabel1()) && TextUtils.isEmpty(leftData.getLabel2())) {
            mLeftLabel1.setVisibility(GONE);
            mLeftLabel2.setVisibility(GONE);
        } else if (rightData != null && TextUtils.isEmpty(leftData.getLabel1()) && TextUtils.isEmpty(leftData.getLabel2()
        ) && TextUtils.isEmpty(rightData.getLabel1()) && TextUtils.isEmpty(rightData.getLabel2())) {
            mLeftLabel1.setVisibility(GONE);
            mLeftLabel2.setVisibility(GONE);
            mRightLabel1.setVisibility(GONE);
            mRightLabel2.setVisibility(GONE);
        }
    }

    /**
     * 绑定条目数据
     *
     * @param data         数据
     * @param layout       整个条目外层容器
     * @param cover        封面图片
     * @param title        标题
     * @param description  描述信息
     * @param price        商品金额
     * @param originPrice  商品划线价
     * @param label1       标识一
     * @param label2       标识二
     */
    private void bindItem(RecommendEntity data, LinearLayout layout, ImageView cover, TextView title, TextView description,
                          TextView price,
                          TextView originPrice, TextView label1, TextView label2) {
        // A null item hides the whole card and returns, leaving its earlier text, image and click
        // listener in place.
        if (data == null) {
            layout.setVisibility(INVISIBLE);
            return;
        }
        // Undoes an INVISIBLE set by an earlier bind of this card.
        layout.setVisibility(VISIBLE);
        //封面图片
        ImageLoader.getInstance()
                .load((Object) getContext(), data.imageUrl, (Object) cover, R.drawable.store_common_default_img_168x168,
                        R.drawable.store_common_default_img_168x168);
        title.setText(data.spuName);
        description.setText(data.shortDesc);
        //商品价格
        price.setText(String.format(getResources().getString(R.string.store_sku_price),
                CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(data.price)));
        //商品划线价格
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The paint flags set above replace the whole flag set rather than adding to it. Both
        // prices share one format string, which takes the currency symbol first and the formatted
        // amount second.
        originPrice.setText(String.format(getResources().getString(R.string.store_sku_price),
                CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(data.getOriginPrice())));
        // The struck-out original price shows only when offPrice is non-zero.
        originPrice.setVisibility(data.offPrice == 0 ? GONE : VISIBLE);
        //标识1
        label1.setVisibility(TextUtils.isEmpty(data.getLabel1()) ? INVISIBLE : VISIBLE);
        // An empty or null label is made INVISIBLE rather than GONE, so the card keeps its height;
        // only bindData collapses labels.
        label1.setText(data.getLabel1());
        //标识2
        label2.setVisibility(TextUtils.isEmpty(data.getLabel2()) ? INVISIBLE : VISIBLE);
        label2.setText(data.getLabel2());
        //点击事件
        layout.setOnClickListener(v -> RmStoreActivityStartHelper.get()
                .start((Activity) getContext(), "3", data.spuId, "recommended"));
    }
}
