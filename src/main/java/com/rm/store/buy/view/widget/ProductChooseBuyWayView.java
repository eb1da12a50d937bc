/*
 * Offers two buy ways, normal and trade-in, as options whose position is the buy way passed to the
 * listener. The view starts hidden, so callers have to show it. The trade-in offer text sits in
 * its own TextView, added after the options.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.buy.model.entity.DHExchangeInfoEntity;

import java.util.Arrays;

/**
 * How to buy: 0 normally, 1 with the trade-in of an old device (its offer shown below).
 */
public class ProductChooseBuyWayView extends ProductChooseOptionView {
    private final TextView exchangeInfoText;
    /**
     * Set by the screen and told the new position on each change.
     */
    private OnChangeListener changeListener;

    public interface OnChangeListener {
        void onChanged(Integer buyWay);
    }

    public ProductChooseBuyWayView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.store_choose_buy_way);
        // The order of the labels fixes the values: position 0 is normal and 1 is trade-in.
        bindOptions(Arrays.asList(context.getString(R.string.store_buy_way_normal), context.getString(R.string.store_buy_way_exchange)), null);
        exchangeInfoText = new TextView(context);
        // Added after bindOptions, so the offer text appears below the options.
        addView(exchangeInfoText);
        setVisibility(GONE);
    }

    public void setChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public void setCheckWay(int way) {
        // way is used directly as the option position, so it must be 0 or 1.
        setCheckPos(way);
    }

    public void setExchangeInfo(DHExchangeInfoEntity info) {
        // A null info clears the text.
        exchangeInfoText.setText(info == null ? "" : info.content);
    }

    @Override
    protected void onOptionChanged(int oldPos, int newPos) {
        if (changeListener != null) {
            // newPos is boxed to Integer for the listener.
            changeListener.onChanged(newPos);
        }
    }
}
