/*
 * Lists a product's colours as options. A tap on another colour reports onColorChanged, and a tap
 * on the colour already checked reports onColorSelected. selectColor lets code move the choice,
 * reporting it only when asked to and only when the position actually changes.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.rm.store.R;
import com.rm.store.buy.model.entity.SpuColorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The colours of the product. A tap on another colour changes it; a tap on the checked colour
 * asks for its pictures.
 */
public class ProductChooseColorView extends ProductChooseOptionView {
    private ColorSelectListener changeListener;

    public interface ColorSelectListener {
        void onColorSelected(int checkPos);

        void onColorChanged(int oldPos, int checkPos);
    }

    public ProductChooseColorView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.store_choose_color);
    }

    public void setChangeListener(ColorSelectListener listener) {
        changeListener = listener;
    }

    /**
     * A null list binds no options.
     */
    public void setData(List<SpuColorEntity> colors) {
        List<String> labels = new ArrayList<>();
        if (colors != null) {
            for (SpuColorEntity color : colors) {
                labels.add(color.getColorName());
            }
        }
        bindOptions(labels, null);
    }

    /**
     * Checks a colour; with notify the listener hears of the change.
     */
    public void selectColor(int pos, boolean notify) {
        // checkPos is read before setCheckPos changes it, so the old position can be reported.
        int old = checkPos;
        setCheckPos(pos);
        // Reports only on a real change. For example, with colour 0 checked, selectColor(2, true)
        // reports (0, 2), and calling it again with 2 reports nothing.
        if (notify && old != pos && changeListener != null) {
            changeListener.onColorChanged(old, pos);
        }
    }

    @Override
    protected void onOptionChanged(int oldPos, int newPos) {
        if (changeListener != null) {
            changeListener.onColorChanged(oldPos, newPos);
        }
    }

    @Override
    protected void onOptionReselected(int pos) {
        // A repeated tap on the checked colour reports its position through onColorSelected, not
        // onColorChanged.
        if (changeListener != null) {
            changeListener.onColorSelected(pos);
        }
    }
}
