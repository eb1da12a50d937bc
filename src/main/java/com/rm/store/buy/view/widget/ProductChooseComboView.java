/*
 * Shows one single-choice chip per combo offer, labelled with its comboName, and reports each
 * change of the checked combo to the listener. The base class calls onOptionChanged only when a
 * different chip is tapped, and passes the whole combo list with the new index.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuComboEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The combination offers of the sku; the listener hears which one is checked.
 */
public class ProductChooseComboView extends ProductChooseOptionView {
    private List<SkuComboEntity> combos = new ArrayList<>();
    private OnChangeListener changeListener;

    public interface OnChangeListener {
        void onChanged(List<SkuComboEntity> combos, int checkPos);
    }

    public ProductChooseComboView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.store_choose_combo);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public void setData(List<SkuComboEntity> combos) {
        // A null list becomes empty, so bindOptions hides the row and the listener never receives
        // null.
        this.combos = combos == null ? new ArrayList<>() : combos;
        List<String> labels = new ArrayList<>();
        for (SkuComboEntity combo : this.combos) {
            labels.add(combo.comboName);
        }
        // Reset before binding, so every new list starts on its first combo, even when the old
        // position would still be in range.
        checkPos = 0;
        bindOptions(labels, null);
    }

    @Override
    protected void onOptionChanged(int oldPos, int newPos) {
        if (changeListener != null) {
            changeListener.onChanged(combos, newPos);
        }
    }
}
