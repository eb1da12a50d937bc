/*
 * Gives a view press feedback through a touch listener that keeps its own state for each view.
 * ACTION_DOWN cancels any running ValueAnimator, creates a new one and starts the scale-down
 * Animation, whose listener starts that ValueAnimator. The animator's updates record the current
 * scale in mAnimValue. ACTION_UP and ACTION_CANCEL cancel the ValueAnimator and start the resume
 * animation from mAnimValue, so the view grows back from roughly where the press left it. onTouch
 * always returns false, so events still reach the view's own handling.
 */
package com.platform.usercenter.support.util

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation

import kotlin.jvm.JvmStatic

object PressAnimHelper {

    @JvmStatic
    fun setAnimation(view: View?) {
        val touchListener = object : View.OnTouchListener {
            var mAnimValue = 0f
            var mValueAnimator: ValueAnimator? = null

            private fun executeAnimator(v: View) {
                cancelAnimator(mValueAnimator)
                animateNormal(v, mAnimValue)
            }

            private fun executeAnimatorInit(v: View) {
                cancelAnimator(mValueAnimator)
                initAnim(v)
                animatePress(v, mValueAnimator)
            }

            private fun initAnim(v: View) {
                val value = NearPressFeedbackHelper.getGuaranteedAnimationValue(v)
                // Seeded with the floor so a release before any update still resumes from it.
                mAnimValue = value
                mValueAnimator = NearPressFeedbackHelper.generatePressAnimationRecord()
                mValueAnimator!!.addUpdateListener { animation ->
                    mAnimValue = (animation.animatedValue as Float)
                    // Keeps mAnimValue at or below the floor: with a floor of 0.965, an animated
                    // 0.98 is stored as 0.965 and 0.93 is stored as is.
                    if (mAnimValue >= value) {
                        mAnimValue = value
                    }
                }
            }

            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event == null) {
                    return false
                }
                return if (event.action == MotionEvent.ACTION_DOWN) {
                    executeAnimatorInit(v)
                    false
                } else if (event.action == MotionEvent.ACTION_UP) {
                    executeAnimator(v)
                    false
                } else if (event.action == MotionEvent.ACTION_CANCEL) {
                    executeAnimator(v)
                     false
                } else {
                    false
                }
            }
        }

        // A null view gets no listener.
        view?.setOnTouchListener(touchListener)
    }

    private fun animateNormal(view: View?, animValue: Float) {
        if (view == null) {
            return
        }
        view.clearAnimation()
        view.startAnimation(
            NearPressFeedbackHelper.generateResumeAnimation(
                view,
                animValue
            )
        )
    }

    private fun animatePress(view: View?, animator: ValueAnimator?) {
        if (view != null && animator != null) {
            view.clearAnimation()
            val animation: Animation =
                NearPressFeedbackHelper.generatePressAnimation(
                    view
                )
            animation.setAnimationListener(
                AnimatePressAnimationListener(
                    animator
                )
            )
            view.startAnimation(animation)
        }
    }

    /**
     * Only a running animator is cancelled and stripped of its listeners; a finished one is left
     * alone.
     */
    private fun cancelAnimator(animator: ValueAnimator?) {
        if (animator != null && animator.isRunning) {
            animator.cancel()
            animator.removeAllUpdateListeners()
        }
    }


}
