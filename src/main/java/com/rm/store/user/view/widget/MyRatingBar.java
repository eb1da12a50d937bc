/*
 * A row of five tappable stars that holds a score. Each star's click calls setStar with its
 * 1-based position, which redraws every star and notifies the listener; getStartNum returns the
 * last score set.
 */
package com.rm.store.user.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rm.store.R;

/**
 * Five stars; a tap on a star sets the score to it. Untouched, the score is 0.
 */
public class MyRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private float mStarNum;
    private OnRatingChangeListener mListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float selectNum);
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 24 dp converted to pixels, for example 48 px at density 2.0.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.store_ic_star_off);
            // A separate final copy per star, so each click handler keeps its own value from 1 to
            // 5.
            final int score = i + 1;
            star.setOnClickListener(v -> setStar(score));
            addView(star, new LayoutParams(size, size));
        }
    }

    public void setStar(float starNum) {
        mStarNum = starNum;
        // Star i is lit while i < starNum: 3 lights indices 0 to 2, and a fraction such as 2.5
        // also lights index 2.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < starNum ? R.drawable.store_ic_star_on : R.drawable.store_ic_star_off);
        }
        // The listener hears every setStar, programmatic calls included.
        if (mListener != null) {
            mListener.onRatingChange(starNum);
        }
    }

    public float getStartNum() {
        return mStarNum;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }
}
