/*
 * Shows one compared product's name above its price. The product is picked by position from a list
 * and kept, so callers can read it back.
 */
package com.rm.store.compare.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.store.buy.model.entity.ProductDetailSectionCompareSpecsEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

import java.util.List;

/**
 * One side of a comparison: the product at the given position of its list, with its price.
 */
public class CompareProductView extends LinearLayout {
    private final TextView nameText;
    private final TextView priceText;
    private ProductDetailSectionCompareSpecsEntity.SpuInfo entity;

    public CompareProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameText = new TextView(context);
        priceText = new TextView(context);
        addView(nameText);
        addView(priceText);
    }

    public void setData(int position, List<ProductDetailSectionCompareSpecsEntity.SpuInfo> spuInfoList, int purchaseType) {
        // A null list or a position outside it leaves no entity, and both texts are cleared rather
        // than kept from an earlier call.
        entity = spuInfoList == null || position < 0 || position >= spuInfoList.size() ? null : spuInfoList.get(position);
        nameText.setText(entity == null ? "" : entity.productName);
        // The price text is the currency symbol followed by the price with at most two decimals,
        // such as "12.5" after the symbol.
        priceText.setText(entity == null ? "" : CurrencyManager.getInstance().getCurrencySymbol() + PriceFormatter.formatPrice(entity.price));
    }

    public ProductDetailSectionCompareSpecsEntity.SpuInfo getEntity() {
        // Null until setData finds a product at its position.
        return entity;
    }
}
