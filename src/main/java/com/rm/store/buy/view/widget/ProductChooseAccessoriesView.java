/*
 * Lists the accessories that can be added to a sku as check boxes, and turns the checked ones into
 * order skus. The base class draws the rows and writes check states into the items through
 * setChecked. getCheck later reads those same items. An item with showStatus 2 is shown disabled
 * and is left out of getCheck.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.rm.store.R;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.buy.model.entity.SkuAccessoriesEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The accessories that can be bought with the sku.
 */
public class ProductChooseAccessoriesView extends ProductChooseCheckListView<SkuAccessoriesEntity> {

    /**
     * Fires after any box is toggled, with no details, so the listener should call getCheck for
     * the new state.
     */
    public interface OnChangeListener {
        void onChanged();
    }

    public ProductChooseAccessoriesView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.store_choose_accessories);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        // The listener is stored as a Runnable; null removes it.
        setChangeRunnable(listener == null ? null : listener::onChanged);
    }

    /**
     * The checked accessories as order skus, one of each.
     */
    public List<DetailsOrderPostSkuEntity> getCheck() {
        List<DetailsOrderPostSkuEntity> list = new ArrayList<>();
        // items is null before the first setData, and then the result is an empty list.
        if (items != null) {
            for (SkuAccessoriesEntity item : items) {
                // Only items that are both checked and offered are returned. For example, from
                // three accessories (checked with status 1, checked with status 2, unchecked) only
                // the first becomes an order sku.
                if (item.check && isOffered(item)) {
                    DetailsOrderPostSkuEntity sku = new DetailsOrderPostSkuEntity();
                    sku.skuId = item.skuId;
                    sku.price = item.price;
                    sku.realPrice = item.realPrice;
                    // Each accessory is ordered once, whatever the main sku's count.
                    sku.count = 1;
                    sku.limitOfferCode = item.limitOfferCode;
                    sku.limitOfferState = item.limitOfferState;
                    list.add(sku);
                }
            }
        }
        return list;
    }

    @Override
    protected String getLabel(SkuAccessoriesEntity item) {
        // The label is the sku name, two spaces, then the currency symbol and the formatted real
        // price.
        return item.skuName + "  " + CurrencyManager.getInstance().getCurrencySymbol() + PriceFormatter.formatPrice(item.realPrice);
    }

    @Override
    protected boolean isOffered(SkuAccessoriesEntity item) {
        return item.showStatus != 2;
    }

    @Override
    protected boolean isChecked(SkuAccessoriesEntity item) {
        return item.check;
    }

    @Override
    protected void setChecked(SkuAccessoriesEntity item, boolean checked) {
        // Writes into the item itself, so getCheck sees every tap.
        item.check = checked;
    }
}
