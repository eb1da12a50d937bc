// Stand-in for the vendor animation view (not served): an image view that rotates its drawable
// while playing.
package com.oplus.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class EffectiveAnimationView extends AppCompatImageView {
    private ObjectAnimator mAnimator;

    public EffectiveAnimationView(Context context) {
        super(context);
    }

    public EffectiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the animation. */
    public void D() {
        if (mAnimator == null) {
            mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
        }
        mAnimator.start();
    }

    /** Cancels the animation. */
    public void C() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
