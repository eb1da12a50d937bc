package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage versions (skus) of the checked colour. A sku that cannot be bought is drawn faded;
 * with a code (R-pass or blind box) only its stock counts.
 */
public class ProductChooseStorageView extends ProductChooseOptionView {
    private OnChangeListener changeListener;

    public interface OnChangeListener {
        void onChanged(int checkPos);
    }

    public ProductChooseStorageView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.store_choose_storage);
    }

    public void setChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public void setData(List<SkuEntity> skus, boolean codeMode) {
        List<String> labels = new ArrayList<>();
        List<Boolean> enabled = new ArrayList<>();
        if (skus != null) {
            for (SkuEntity sku : skus) {
                labels.add(sku.spec);
                enabled.add(codeMode ? sku.stockStatus == 1 : sku.isCanBuy());
            }
        }
        bindOptions(labels, enabled);
    }

    /**
     * Redraws the versions with their new states, keeping the checked one.
     */
    public void refreshData(List<SkuEntity> skus, boolean codeMode) {
        setData(skus, codeMode);
    }

    @Override
    protected void onOptionChanged(int oldPos, int newPos) {
        if (changeListener != null) {
            changeListener.onChanged(newPos);
        }
    }
}
