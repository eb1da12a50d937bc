/*
 * Builds a bold title plus one text row per gift, and hides itself when there are no gifts.
 * Tapping a row passes the tapped view and that gift's title and content to the listener. Every
 * setData call clears the old rows first, so repeated calls never stack rows. The listener is read
 * at tap time, so it may be set before or after setData.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.util.ResourceUtils;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuGiftEntity;

import java.util.List;

/**
 * The gifts that come with the sku; a tap on one shows its explanation.
 */
public class ProductChooseGiftView extends LinearLayout {
    private OnItemLabelListener labelListener;

    public interface OnItemLabelListener {
        void onLabel(View view, String title, String content);
    }

    public ProductChooseGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The view stays hidden until setData receives at least one gift.
        setVisibility(GONE);
    }

    public void setOnItemLabelListener(OnItemLabelListener listener) {
        labelListener = listener;
    }

    public void setData(List<SkuGiftEntity> gifts) {
        removeAllViews();
        if (gifts == null || gifts.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        TextView titleText = new TextView(getContext());
        titleText.setText(R.string.store_choose_gift);
        titleText.getPaint().setFakeBoldText(true);
        addView(titleText);
        for (SkuGiftEntity gift : gifts) {
            TextView giftText = new TextView(getContext());
            giftText.setText(gift.giftName);
            giftText.setPadding(0, ResourceUtils.dpToPx(4), 0, ResourceUtils.dpToPx(4));
            giftText.setOnClickListener(v -> {
                if (labelListener != null) {
                    // Each row's lambda captures its own gift, so the tap reports that gift's
                    // title and content rather than the row's text.
                    labelListener.onLabel(v, gift.title, gift.content);
                }
            });
            addView(giftText);
        }
    }
}
