/*
 * Shows a product's protection plans as selectable cards and allows at most one selection per
 * serviceType. bindProtections builds one card per entity and resets selectedIndexes. Card clicks
 * update that map, refresh the protocol row and notify onChangeListener. getCheck and
 * getCheckPrice read the map to report the chosen service numbers and their summed price, and
 * resetHighlight clears selections the caller marks unsuitable.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rm.store.app.base.RegionHelper;
import com.lanmenix.base.image.ImageLoader;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuProtectionEntity;
import com.rm.store.common.other.PriceCalculator;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.UrlConfig;
import com.rm.store.web.H5Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 产品详情加购保障视图
 */
public class ProductChooseProtectionView extends FrameLayout {

    public ProductChooseProtectionView(Context context) {
        this(context, null);
    }

    public ProductChooseProtectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Called after each card click changes the selection; bindProtections and resetHighlight do
     * not call it.
     */
    public interface OnChangeListener {
        // 选择的保障改变
        void onChanged();
    }

    // 数据
    private List<SkuProtectionEntity> protectionList = new ArrayList<>();
    // 布局items
    private List<ProtectionItemHolder> itemViews = new ArrayList<>();
    // key serviceType
    // v 选择的索引
    private HashMap<String, Integer> selectedIndexes = new HashMap<>();

    /**
     * Holds one card per entity in protectionList order, so a card's position equals its entity's
     * index in both protectionList and itemViews.
     */
    private LinearLayout containerLayout;
    /**
     * Starts hidden and is shown only while at least one serviceType has a non-negative selected
     * index.
     */
    private LinearLayout protocolLayout;

    /**
     * The view stays GONE until bindProtections receives a non-empty list.
     */
    public ProductChooseProtectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setVisibility(GONE);
    }

    private OnChangeListener onChangeListener;

    private void initView() {
        // Forces full width and content height, reusing the existing params object if one is
        // already set.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_choose_protection, this, false);

        // getContext() is cast to Activity, so these links need the view to be created with an
        // Activity context.
        contentView.findViewById(R.id.iv_protection_question_mark).setOnClickListener(v -> {
            H5Activity.start((Activity) getContext(), UrlConfig.getInstance().getProtectionHelpUrl());
        });

        containerLayout = contentView.findViewById(R.id.ll_protection_content);
        protocolLayout = contentView.findViewById(R.id.ll_protection_protocol);
        protocolLayout.setVisibility(GONE);
        TextView tvProtocol = contentView.findViewById(R.id.tv_protection_protocol);
        String string = getResources().getString(R.string.store_protection_protocol_hint);
        SpannableString spannableString = new SpannableString(string);
        int highlightColor = getResources().getColor(R.color.black);

        // The clickable highlight starts at a region-specific character offset in the hint string
        // and runs to its end; any other region starts at 0 and covers the whole string. Each
        // offset has to match that region's localized text, or the highlight covers the wrong
        // characters.
        int highlightStart = 0;
        if (RegionHelper.get().isIndia()) {
            highlightStart = 13;
        } else if (RegionHelper.get().isChina()) {
            highlightStart = 3;
        } else if (RegionHelper.get().isIndonesian()) {
            highlightStart = 19;
        }

        spannableString.setSpan(new ForegroundColorSpan(highlightColor), highlightStart,
                string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                H5Activity.start((Activity) getContext(), UrlConfig.getInstance().getProtectionProtocolUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the span in the link color, with no underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, highlightStart, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvProtocol.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        addView(contentView);

    }

    // 绑定数据
    public void bindProtections(List<SkuProtectionEntity> protectionList) {
        // Earlier cards, holders and data are cleared first, so a second call replaces the list
        // rather than appending to it; a null or empty list then also hides the view.
        if (containerLayout.getChildCount() > 0) {
            containerLayout.removeAllViews();
            itemViews.clear();
            this.protectionList.clear();
        }
        if (protectionList == null || protectionList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A fresh map starts every serviceType at -1, meaning nothing is chosen. Entities with an
        // empty serviceType get no key, so their cards ignore clicks and never count in getCheck
        // or getCheckPrice.
        selectedIndexes = new HashMap<>();
        this.protectionList.addAll(protectionList);
        for (int index = 0; index < this.protectionList.size(); index++) {
            SkuProtectionEntity skuProtectionEntity = this.protectionList.get(index);
            if (!TextUtils.isEmpty(skuProtectionEntity.serviceType)) {
                // Entities that share a serviceType share one key, which is what makes their cards
                // exclude each other.
                selectedIndexes.put(skuProtectionEntity.serviceType, -1);
            }
            ProtectionItemHolder item = createItemView(skuProtectionEntity, index);
            containerLayout.addView(item.itemView);
            itemViews.add(item);
        }
        updateProtocolVisibility();
    }

    // 创建item
    private ProtectionItemHolder createItemView(SkuProtectionEntity entity, int index) {
        ProtectionItemHolder holder = new ProtectionItemHolder();
        holder.position = index;
        View contentView = LayoutInflater.from(getContext()).
                inflate(R.layout.store_item_product_details_choose_protection, containerLayout, false);
        holder.itemView = contentView;

        holder.contentLayout = contentView.findViewById(R.id.ll_item_content);
        // bindProtections has just set this type to -1, so new cards always start with the
        // unselected border.
        Integer selectedIndex = selectedIndexes.get(entity.serviceType);
        if (selectedIndex != null && selectedIndex == index) {
            holder.contentLayout.setBackgroundResource(R.drawable.store_common_radius3_fff9e7_stroke_ffc915);
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.store_common_radius3_stroke_e2e2e2);
        }
        holder.contentLayout.setOnClickListener(v -> {
            // Example: cards A (index 0) and B (index 1) share type x, and C (index 2) has type y.
            // Clicking B sets x to 1 and highlights B. Clicking A resets B's border and sets x to
            // 0. Clicking A again clears its border and sets x to -1. C's choice is unaffected
            // throughout.
            Integer integer = selectedIndexes.get(entity.serviceType);
            if (integer == null) {
                return;
            }
            // The previous selection of this type loses its border first; the bounds check skips
            // this step when the stored value is -1.
            if (integer >= 0 && integer < itemViews.size()) {
                itemViews.get(integer).contentLayout.setBackgroundResource(R.drawable.store_common_radius3_stroke_e2e2e2);
            }
            if (integer == index) {
                // 自己点自己 取消选中
                integer = -1;
            } else {
                integer = index;
                itemViews.get(index).contentLayout.setBackgroundResource(R.drawable.store_common_radius3_fff9e7_stroke_ffc915);
            }
            selectedIndexes.put(entity.serviceType, integer);

            updateProtocolVisibility();

            if (onChangeListener != null) {
                onChangeListener.onChanged();
            }
        });

        View iv = contentView.findViewById(R.id.iv_item_protection_cover);
        holder.coverImage = (ImageView) iv;
        ImageLoader.getInstance().load(getContext(), entity.imageUrl, holder.coverImage,
                R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);

        View tv = contentView.findViewById(R.id.tv_item_protection_title);
        holder.titleText = (TextView) tv;
        holder.titleText.setText(entity.serviceName);

        tv = contentView.findViewById(R.id.tv_item_protection_price);
        holder.priceText = (TextView) tv;

        String string = getResources().getString(R.string.store_sku_price);
        // Fills the store_sku_price format with the current currency symbol and the formatted
        // price.
        string = String.format(string, CurrencyManager.getInstance().getCurrencySymbol(), PriceFormatter.formatPrice(entity.price));
        holder.priceText.setText(string);

        tv = contentView.findViewById(R.id.tv_item_protection_interest);
        holder.interestText = (TextView) tv;
        holder.interestText.setText(entity.subTitle);
        // The subtitle row is hidden when the subtitle is empty.
        holder.interestText.setVisibility(TextUtils.isEmpty(entity.subTitle) ? GONE : VISIBLE);

        return holder;
    }

    /**
     * Hides the row first, then shows it only if some non-empty key maps to an index of 0 or more;
     * an empty map keeps it hidden.
     */
    public void updateProtocolVisibility() {
        protocolLayout.setVisibility(GONE);
        if (selectedIndexes == null || selectedIndexes.size() == 0) {
            return;
        }
        boolean hasSelect = false;
        Set<String> strings = selectedIndexes.keySet();
        for (String string : strings) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            Integer integer = selectedIndexes.get(string);
            if (integer == null) {
                continue;
            }
            if (integer >= 0) {
                hasSelect = true;
                break;
            }
        }

        protocolLayout.setVisibility(hasSelect ? VISIBLE : GONE);
    }

    /**
     * Adds up the price of each selected entity with PriceCalculator.add, starting from 0.
     * Example: selected prices 99 and 49 give 148, and no selection gives 0. Indexes outside
     * protectionList are skipped.
     */
    public float getCheckPrice() {
        float result = 0f;
        Set<String> strings = selectedIndexes.keySet();
        for (String string : strings) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            Integer integer = selectedIndexes.get(string);
            if (integer == null) {
                continue;
            }
            if (integer >= 0 && integer < protectionList.size()) {
                SkuProtectionEntity entity =
                        protectionList.get(integer);
                result = PriceCalculator.add(result, entity.price);
            }
        }
        return result;
    }

    /**
     * Returns the serviceNo of each selected entity, at most one per serviceType. The order
     * follows HashMap key iteration, which is unspecified.
     */
    public List<String> getCheck() {
        List<String> result = new ArrayList<>();
        Set<String> strings = selectedIndexes.keySet();
        for (String string : strings) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            Integer integer = selectedIndexes.get(string);
            if (integer == null) {
                continue;
            }
            if (integer >= 0 && integer < protectionList.size()) {
                SkuProtectionEntity entity =
                        protectionList.get(integer);
                result.add(entity.serviceNo);
            }
        }
        return result;
    }

    /**
     * 改变选中的配件
     */
    public void resetHighlight(List<String> unsuitableNos) {
        // Does nothing unless all three lists are non-empty. Selections whose serviceNo is in
        // unsuitableNos lose their border and are set to -1 in selectedIndexes, so getCheck and
        // getCheckPrice no longer report them.
        if (unsuitableNos == null || unsuitableNos.size() == 0) {
            return;
        }
        if (protectionList == null || protectionList.size() == 0) {
            return;
        }
        if (itemViews == null || itemViews.size() == 0) {
            return;
        }

        // put on a key that already exists changes only its value, not the key set, so writing -1
        // inside this keySet loop does not disturb the iteration.
        Set<String> strings = selectedIndexes.keySet();
        for (String string : strings) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            Integer integer = selectedIndexes.get(string);
            if (integer == null) {
                continue;
            }

            if (integer >= 0 && integer < itemViews.size()
                    && unsuitableNos.contains(protectionList.get(integer).serviceNo)) {
                ProtectionItemHolder itemViewHolder = itemViews.get(integer);
                itemViewHolder.contentLayout.setBackgroundResource(R.drawable.store_common_radius3_stroke_e2e2e2);
                selectedIndexes.put(string, -1);
            }

        }
        // Refreshes the protocol row, since the cleared selection may have been the last one.
        updateProtocolVisibility();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    // 单项数据holder
    private class ProtectionItemHolder {
        // 位置
        int position;
        // 整体布局
        View itemView;
        // 内容布局
        View contentLayout;
        // 商品图片
        ImageView coverImage;
        // 标题
        TextView titleText;
        // 价格
        TextView priceText;
        // 副标题
        TextView interestText;
    }
}
