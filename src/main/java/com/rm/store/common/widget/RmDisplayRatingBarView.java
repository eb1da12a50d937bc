/*
 * Shows a score as five star characters, filled ones first, by setting the view's text.
 */
package com.rm.store.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A review's score shown as five stars, filled up to the score (rounded).
 */
public class RmDisplayRatingBarView extends AppCompatTextView {

    public RmDisplayRatingBarView(Context context) {
        this(context, null);
    }

    public RmDisplayRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts with five empty stars.
        setRating(0);
    }

    public void setRating(float score) {
        // Rounds, then clamps to 0..5: 3.5 gives 4 filled stars, 7 gives 5 and -1 gives 0.
        int full = Math.max(0, Math.min(5, Math.round(score)));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            stars.append(i < full ? '\u2605' : '\u2606');
        }
        setText(stars);
    }
}
