/*
 * Starts the given ValueAnimator when the listened Animation starts, so both run together.
 */
package com.platform.usercenter.support.util

import android.animation.ValueAnimator
import android.view.animation.Animation

class AnimatePressAnimationListener(val valueAnimator: ValueAnimator) :
    com.coui.appcompat.animation.a_2() {

    override fun onAnimationStart(animation: Animation) {
        valueAnimator.start()
    }
}
