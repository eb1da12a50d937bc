/*
 * Lists the packages that can be added to the sku as a checklist through
 * ProductChooseCheckListView, supplying its label, offered and checked rules, and turns the
 * checked packages into totals and a request map. The checked state lives in each entity's check
 * field, so it stays with the items the base class holds. getCheckInfo and getCheckSkuMap both
 * skip a package whose showStatus is 2, even when it is checked.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuDiscountEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceCalculator;
import com.rm.store.common.other.PriceFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * The packages that can be added to the sku.
 */
public class ProductChooseDiscountView extends ProductChooseCheckListView<SkuDiscountEntity> {

    public interface OnChangeListener {
        void onChanged();
    }

    public ProductChooseDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.store_choose_discount);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        // The listener is adapted to a Runnable for the base class; null clears it.
        setChangeRunnable(listener == null ? null : listener::onChanged);
    }

    /**
     * [number checked, their price added to the total, what they save].
     */
    public float[] getCheckInfo() {
        // The count is kept as a float in slot 0. For example, two checked packages priced 100 and
        // 50 that save 10 and 5 give {2, 150, 15}.
        float[] info = new float[3];
        if (items != null) {
            for (SkuDiscountEntity item : items) {
                if (item.check && isOffered(item)) {
                    info[0]++;
                    info[1] = PriceCalculator.add(info[1], item.packagePrice);
                    info[2] = PriceCalculator.add(info[2], item.discountAmount);
                }
            }
        }
        return info;
    }

    /**
     * The checked packages: package sku id to package number.
     */
    public Map<String, String> getCheckSkuMap() {
        Map<String, String> map = new HashMap<>();
        if (items != null) {
            for (SkuDiscountEntity item : items) {
                if (item.check && isOffered(item)) {
                    // When two packages share a packageSkuId, the later one's package number wins.
                    map.put(item.packageSkuId, item.packageNo);
                }
            }
        }
        return map;
    }

    @Override
    protected String getLabel(SkuDiscountEntity item) {
        // The name and the price are separated by two spaces, and the symbol comes straight before
        // the formatted price.
        return item.packageName + "  " + CurrencyManager.getInstance().getCurrencySymbol() + PriceFormatter.formatPrice(item.packagePrice);
    }

    @Override
    protected boolean isOffered(SkuDiscountEntity item) {
        // Only showStatus 2 marks a package as not offered; any other value, including 0, counts
        // as offered.
        return item.showStatus != 2;
    }

    @Override
    protected boolean isChecked(SkuDiscountEntity item) {
        return item.check;
    }

    @Override
    protected void setChecked(SkuDiscountEntity item, boolean checked) {
        item.check = checked;
    }
}
