/*
 * Builds the pieces of a press feedback effect: a scale-down Animation from 1.0 to 0.9 about the
 * view's center, a resume Animation from a given scale back to 1.0, and a ValueAnimator over the
 * same 1.0 to 0.9 range. It also picks a floor scale by view height. All three animations share
 * the 200 ms duration and one path interpolator, so the ValueAnimator's value follows the press
 * animation's scale. Each method that takes a view throws IllegalArgumentException when the view
 * is null.
 */
package com.platform.usercenter.support.util

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.ScaleAnimation

import androidx.core.view.animation.PathInterpolatorCompat

/**
 * 点压反馈帮助类
 */
object NearPressFeedbackHelper {

    private const val DEFAULT_PRESS_FEEDBACK_ANIMATION_DURATION = 200L

    /**
     * Height thresholds in pixels, here and in the next constant, compared against View height in
     * getGuaranteedAnimationValue.
     */
    private const val DEFAULT_FLOATING_BUTTON_HEIGHT = 156

    private const val DEFAULT_TARGET_GUARANTEED_VALUE_THRESHOLD_HEIGHT = 600

    private const val SMALL_CARD_GUARANTEE_VALUE_THRESHOLD_PERCENTAGE = 0.35f

    private const val BIG_CARD_GUARANTEE_VALUE_THRESHOLD_PERCENTAGE = 0.07f

    private const val DEFAULT_GUARANTEE_VALUE_THRESHOLD_PERCENTAGE = 0.1f

    private const val DEFAULT_PRESS_FEEDBACK_ANIMATION_START_VALUE = 1.0f

    private const val DEFAULT_PRESS_FEEDBACK_ANIMATION_END_VALUE = 0.9f

    private const val VIEW_EMPTY_MSG = "The given view is empty. Please provide a valid view."

    /**
     * Cubic curve with control points (0.4, 0) and (0.2, 1).
     */
    private val PRESS_FEEDBACK_INTERPOLATOR = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)

    /**
     * 获取点压动效
     *
     * @param view 需要设置点压动效的根视图
     */
    fun generatePressAnimation(view: View?): ScaleAnimation {
        view?.run {
            // Pivots at half width and half height in pixels, so the view shrinks about its
            // center; fillAfter keeps it at 0.9 after the animation ends, until another animation
            // replaces it.
            return ScaleAnimation(DEFAULT_PRESS_FEEDBACK_ANIMATION_START_VALUE,
                DEFAULT_PRESS_FEEDBACK_ANIMATION_END_VALUE,
                DEFAULT_PRESS_FEEDBACK_ANIMATION_START_VALUE,
                DEFAULT_PRESS_FEEDBACK_ANIMATION_END_VALUE, width / 2f, height / 2f)
                .apply {
                    duration = DEFAULT_PRESS_FEEDBACK_ANIMATION_DURATION
                    fillAfter = true
                    interpolator = PRESS_FEEDBACK_INTERPOLATOR
                }
        } ?: throw IllegalArgumentException(VIEW_EMPTY_MSG)
    }

    /**
     * 获取点压动效
     */
    fun generatePressAnimationRecord(): ValueAnimator {
        return ValueAnimator.ofFloat(DEFAULT_PRESS_FEEDBACK_ANIMATION_START_VALUE,
            DEFAULT_PRESS_FEEDBACK_ANIMATION_END_VALUE).apply {
            duration = DEFAULT_PRESS_FEEDBACK_ANIMATION_DURATION
            interpolator = PRESS_FEEDBACK_INTERPOLATOR
        }
    }


    /**
     * 获取恢复动效
     *
     * @param view 需要设置点压动效的根视图
     */
    fun generateResumeAnimation(view: View?, startScale: Float): ScaleAnimation {
        view?.run {
            // For example, a startScale of 0.965 grows back to 1.0 over 200 ms.
            return ScaleAnimation(startScale,
                    DEFAULT_PRESS_FEEDBACK_ANIMATION_START_VALUE,
                    startScale,
                    DEFAULT_PRESS_FEEDBACK_ANIMATION_START_VALUE,
                    width / 2f, height / 2f)
                .apply {
                    duration = DEFAULT_PRESS_FEEDBACK_ANIMATION_DURATION
                    fillAfter = true
                    interpolator = PRESS_FEEDBACK_INTERPOLATOR
                }
        } ?: throw IllegalArgumentException(VIEW_EMPTY_MSG)
    }

    /**
     * 获取最小保证值
     */
    fun getGuaranteedAnimationValue(view: View?): Float {
        view?.run {
            // Checked from the largest threshold down: a height of 700 gives 0.993, 200 gives
            // 0.965, and 100 gives 0.99.
            return when {
                height >= DEFAULT_TARGET_GUARANTEED_VALUE_THRESHOLD_HEIGHT -> {
                    0.993f
                }
                height >= DEFAULT_FLOATING_BUTTON_HEIGHT -> {
                    0.965f
                }
                else -> {
                    0.99f
                }
            }
        } ?: throw IllegalArgumentException(VIEW_EMPTY_MSG)
    }
}
