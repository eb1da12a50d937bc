/*
 * Builds a plain dialog in code: a vertical LinearLayout holding the title, text and button
 * TextViews, padded on every side. setContent fills the three texts. Clicking the button cancels
 * the dialog until setOnConfirmClickListener replaces that handler.
 */
package com.lanmenix.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a text and one button.
 */
public class NoticeDialog extends Dialog {
    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final TextView mConfirmTv;

    public NoticeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16dp to px using the screen density. On a density-3 screen this gives 48 px,
        // which is used on all four sides of the root and above the button.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mTitleTv = new TextView(context);
        mContentTv = new TextView(context);
        mConfirmTv = new TextView(context);
        mConfirmTv.setPadding(0, padding, 0, 0);
        root.addView(mTitleTv);
        root.addView(mContentTv);
        root.addView(mConfirmTv);
        setContentView(root);
        mConfirmTv.setOnClickListener(v -> cancel());
    }

    public void setContent(String title, String content, String buttonText) {
        mTitleTv.setText(title);
        mContentTv.setText(content);
        mConfirmTv.setText(buttonText);
    }

    /**
     * Replaces the default listener that cancels the dialog, so the given listener has to dismiss
     * the dialog itself if it should close.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        mConfirmTv.setOnClickListener(listener);
    }
}
