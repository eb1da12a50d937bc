/*
 * Shows a fixed coupon-code explanation sheet that slides in from the bottom; the constructor
 * inflates the layout once, and the only behavior is closing it from the close icon.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;

/**
 * 优惠码说明Dialog
 */
public class CouponCodeDialog extends EdgeInsetsDialog {

    public CouponCodeDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            // The bottom-slide animation is written into the window attributes before the content
            // is set, and is skipped when the dialog has no window.
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        setContentView(initView());
    }

    @Override
    public View initView() {
        LayoutInflater inflater = LayoutInflater.from(getOwnerActivity());
        View view = inflater.inflate(R.layout.store_view_coupon_code, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        TextView titleView = view.findViewById(R.id.tv_title);
        // Fake bold is applied through the paint at runtime, to the title and to each of the three
        // section headings.
        titleView.getPaint().setFakeBoldText(true);
        TextView couponCodeExplainTitleView = view.findViewById(R.id.tv_coupon_code_explain_title);
        couponCodeExplainTitleView.getPaint().setFakeBoldText(true);
        TextView couponReturnExplainTitleView = view.findViewById(R.id.tv_coupon_return_explain_title);
        couponReturnExplainTitleView.getPaint().setFakeBoldText(true);
        TextView couponUseExplainTitleView = view.findViewById(R.id.tv_coupon_use_explain_title);
        couponUseExplainTitleView.getPaint().setFakeBoldText(true);
        return view;
    }
}
