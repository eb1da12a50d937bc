/*
 * Builds a small dialog in code: a message above a right-aligned row with a cancel and a confirm
 * text button. Callers fill it with setContent and may replace the click listeners; until then
 * both buttons only cancel the dialog. The left and right setters are aliases for the cancel and
 * confirm ones.
 */
package com.lanmenix.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with two buttons: the left one cancels, the right one confirms.
 */
public class ConfirmDialog extends Dialog {
    private final TextView mContentTv;
    private final TextView mCancelTv;
    private final TextView mConfirmTv;

    public ConfirmDialog(Context context) {
        super(context);
        // This must come before setContentView, because window features are fixed once the content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used for the outer padding and for the gaps above and between the
        // buttons.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mContentTv = new TextView(context);
        root.addView(mContentTv);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mCancelTv = new TextView(context);
        mConfirmTv = new TextView(context);
        mCancelTv.setPadding(padding, padding, padding, 0);
        // The confirm button has no right padding, so it sits against the dialog's inner edge.
        mConfirmTv.setPadding(padding, padding, 0, 0);
        buttons.addView(mCancelTv);
        buttons.addView(mConfirmTv);
        root.addView(buttons);
        setContentView(root);
        // These are the default listeners; a listener set later replaces them, so it must dismiss
        // the dialog itself if the dialog should close.
        mCancelTv.setOnClickListener(v -> cancel());
        mConfirmTv.setOnClickListener(v -> cancel());
    }

    public void setContent(CharSequence content, String cancelText, String confirmText) {
        mContentTv.setText(content);
        mCancelTv.setText(cancelText);
        mConfirmTv.setText(confirmText);
        // A null or empty cancelText hides the cancel button and leaves a single-button dialog,
        // while the confirm button stays visible even with empty text.
        mCancelTv.setVisibility(cancelText == null || cancelText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelTv.setOnClickListener(listener);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        mConfirmTv.setOnClickListener(listener);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        setCancelClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        setConfirmClickListener(listener);
    }

    /**
     * cancelable covers the back key and canceledOnTouchOutside covers touches outside; passing
     * true for the second makes the dialog cancelable even when the first is false.
     */
    public void setCancelableConfig(boolean cancelable, boolean canceledOnTouchOutside) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setButtonColors(int cancelColor, int confirmColor) {
        mCancelTv.setTextColor(cancelColor);
        mConfirmTv.setTextColor(confirmColor);
    }
}
