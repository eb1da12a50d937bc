/*
 * initView keeps the switch that gets redrawn. The spinner's state lives in a
 * NearLoadingSwitchPropertyBean that startLoadingAnimation and stopLoadingAnimation write and
 * drawLoading reads. Starting runs an endless linear 0–360 degree animator that writes the angle
 * into the bean and invalidates the switch on each frame. Stopping cancels it and zeroes alpha and
 * rotation, so the next draw shows nothing.
 */
package com.heytap.nearx.uikit.internal.widget

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.RectF
import android.view.animation.LinearInterpolator
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.widget.NearLoadingSwitch

/**
 * Spins the loading drawable over the switch's thumb while the switch loads.
 */
class NearLoadingSwitchDelegate {

    private var switch: NearLoadingSwitch? = null
    private var animator: ValueAnimator? = null

    fun getDefaultStyle(): Int = R.style.NXWidget_LoadingSwitch

    fun initView(switch: NearLoadingSwitch) {
        this.switch = switch
    }

    fun startLoadingAnimation(bean: NearLoadingSwitchPropertyBean) {
        // Cancelling any running animator first keeps two animators from writing the rotation at
        // once.
        animator?.cancel()
        bean.setAlpha(1f)
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = ROTATION_DURATION
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                bean.setRotation(it.animatedValue as Float)
                switch?.invalidate()
            }
            start()
        }
    }

    fun stopLoadingAnimation(bean: NearLoadingSwitchPropertyBean) {
        animator?.cancel()
        animator = null
        bean.setAlpha(0f)
        bean.setRotation(0f)
        switch?.invalidate()
    }

    fun drawLoading(canvas: Canvas, bean: NearLoadingSwitchPropertyBean, circleRect: RectF) {
        val drawable = bean.loadingDrawable ?: return
        // Nothing is drawn without a drawable, at zero alpha, or before the thumb rect has a size.
        if (bean.getAlpha() <= 0f || circleRect.isEmpty) {
            return
        }
        canvas.save()
        canvas.rotate(bean.getRotation(), circleRect.centerX(), circleRect.centerY())
        canvas.scale(bean.getScale(), bean.getScale(), circleRect.centerX(), circleRect.centerY())
        drawable.setBounds(circleRect.left.toInt(), circleRect.top.toInt(), circleRect.right.toInt(), circleRect.bottom.toInt())
        // Alpha maps from 0..1 to 0..255, e.g. 0.5 gives 127.
        drawable.alpha = (bean.getAlpha() * 255).toInt()
        drawable.draw(canvas)
        canvas.restore()
    }

    companion object {
        /**
         * One full turn takes 800 ms.
         */
        private const val ROTATION_DURATION = 800L
    }
}
