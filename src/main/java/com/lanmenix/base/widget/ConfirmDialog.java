package com.lanmenix.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A prompt with a text and two buttons: the left (cancel) one and the right (confirm) one. A
 * button without a listener just closes the prompt.
 */
public class ConfirmDialog extends Dialog {
    private final TextView mContentView;
    private final TextView mLeftView;
    private final TextView mRightView;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mContentView = new TextView(context);
        mContentView.setGravity(Gravity.CENTER);
        root.addView(mContentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, padding, 0, 0);
        mLeftView = new TextView(context);
        mLeftView.setGravity(Gravity.CENTER);
        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER);
        buttons.addView(mLeftView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mRightView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        mLeftView.setOnClickListener(v -> cancel());
        mRightView.setOnClickListener(v -> cancel());
        setContentView(root);
    }

    public void setContent(CharSequence content, String left, String right) {
        mContentView.setText(content);
        mLeftView.setText(left);
        mRightView.setText(right);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        setRightClickListener(listener);
    }

    public void setCancelableConfig(boolean cancelable, boolean canceledOnTouchOutside) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setButtonColors(int leftColor, int rightColor) {
        mLeftView.setTextColor(leftColor);
        mRightView.setTextColor(rightColor);
    }
}
