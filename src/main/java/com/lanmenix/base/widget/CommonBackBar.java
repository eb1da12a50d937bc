package com.lanmenix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's top bar: a back button and the title (android:text of the bar in its layout).
 */
public class CommonBackBar extends LinearLayout {
    private final ImageView mBackView;
    private final TextView mTitleView;

    public CommonBackBar(Context context) {
        this(context, null);
    }

    public CommonBackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        mBackView = new ImageView(context);
        mBackView.setImageResource(android.R.drawable.ic_media_previous);
        mBackView.setContentDescription("back");
        addView(mBackView, new LayoutParams(size, size));
        mTitleView = new TextView(context);
        if (attrs != null) {
            int title = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            mTitleView.setText(title != 0 ? context.getString(title) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        addView(mTitleView);
    }

    /**
     * The default look: a bold title.
     */
    public void initStyle() {
        mTitleView.getPaint().setFakeBoldText(true);
    }

    public void setOnBackListener(OnClickListener listener) {
        mBackView.setOnClickListener(listener);
    }

    public void setBackIvResource(int resId) {
        mBackView.setImageResource(resId);
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }
}
