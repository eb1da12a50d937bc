/*
 * Builds a title bar in code: a FrameLayout holding a 48 dp back icon pinned to the start and a
 * centred title read from android:text. Callers set the click listener, icon and title colour
 * after construction. initStyle is optional and only makes the title bold.
 */
package com.lanmenix.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A title bar: a back icon at the start and the title (android:text) in the middle.
 */
public class CommonBackBar extends FrameLayout {
    private final ImageView mBackIv;
    private final TextView mTitleTv;

    public CommonBackBar(Context context) {
        this(context, null);
    }

    public CommonBackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackIv = new ImageView(context);
        mBackIv.setImageResource(android.R.drawable.ic_menu_revert);
        // 48 dp converted to pixels and truncated; at density 2.75 this is 132.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        addView(mBackIv, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitleTv = new TextView(context);
        addView(mTitleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Reads only android:text from the XML attributes, and a missing attribute gives null,
        // which leaves the title empty. recycle returns the TypedArray and must come after the
        // read.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTitleTv.setText(array.getText(0));
        array.recycle();
    }

    public void initStyle() {
        // Fake bold thickens the strokes of the current typeface, so no bold font is needed.
        mTitleTv.getPaint().setFakeBoldText(true);
    }

    public void setOnBackListener(View.OnClickListener listener) {
        mBackIv.setOnClickListener(listener);
    }

    public void setBackIvResource(int resId) {
        mBackIv.setImageResource(resId);
    }

    public void setTitleTextColor(int color) {
        mTitleTv.setTextColor(color);
    }
}
