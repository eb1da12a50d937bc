/*
 * Lists coupons as rows that hold the amount and description text plus a claim text, and rebuilds
 * every row on each setData call. A claimed coupon shows the claimed string on a disabled claim
 * text. The click listener is read at tap time, so it may be set at any point. A null list leaves
 * the view empty.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.util.ResourceUtils;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.common.other.CurrencyManager;
import com.rm.store.common.other.PriceFormatter;

import java.util.List;

/**
 * The coupons of the coupon price sheet, each with its claim button (claimed ones say so).
 */
public class ProductCouponPriceDialogCouponView extends LinearLayout {
    private OnCouponClickListener clickListener;

    public interface OnCouponClickListener {
        void onClick(ProductCouponEntity coupon);
    }

    public ProductCouponPriceDialogCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewClickListener(OnCouponClickListener listener) {
        clickListener = listener;
    }

    public void setData(List<ProductCouponEntity> coupons) {
        removeAllViews();
        if (coupons == null) {
            return;
        }
        for (ProductCouponEntity coupon : coupons) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, ResourceUtils.dpToPx(6), 0, ResourceUtils.dpToPx(6));
            TextView amountText = new TextView(getContext());
            // The row format receives the currency symbol, the formatted amount and the
            // description, in that order.
            amountText.setText(getContext().getString(R.string.store_coupon_row_format, CurrencyManager.getInstance().getCurrencySymbol(),
                    PriceFormatter.formatPrice(coupon.couponAmount), coupon.couponDesc));
            // Weight 1 with zero width lets the amount text take all the space the claim text
            // leaves.
            row.addView(amountText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView claimText = new TextView(getContext());
            claimText.setText(coupon.isGained ? R.string.store_coupon_claimed : R.string.store_coupon_claim);
            claimText.setEnabled(!coupon.isGained);
            claimText.setOnClickListener(v -> {
                if (clickListener != null) {
                    // The whole coupon entity is passed back, so the listener decides how to claim
                    // it.
                    clickListener.onClick(coupon);
                }
            });
            row.addView(claimText);
            addView(row);
        }
    }
}
