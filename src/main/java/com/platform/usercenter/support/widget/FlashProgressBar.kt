/*
 * A ProgressBar that sweeps a bitmap highlight across its filled portion whenever progress
 * changes. Each setProgress overload calls startAnimation only if the stored progress actually
 * changed. The animator writes the highlight's left edge into mLeftRegion and invalidates. onDraw
 * then draws the bitmap in full, or cut off at the end of the filled region. The animator restarts
 * after every run until progress equals max, and it is discarded then or on detach.
 */
package com.platform.usercenter.support.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ProgressBar

import com.coui.appcompat.animation.e_2
import com.coui.appcompat.darkmode.c_2
import com.platform.usercenter.ui.R

class FlashProgressBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    companion object {
        /**
         * About half of the 255 alpha range; applied only when c_2.b(context) returns true.
         */
        private const val ALPHA_50_PERCENT = 127
        private const val ANIMATION_DELAY = 200
        private const val ANIMATION_DURATION = 800
    }

    private val mFlashLineBitmap: Bitmap
    private val mFlashLineWidth: Int
    private val mPaint: Paint
    private val mTmpSrcRect: Rect
    private val mTmpDstRect: Rect
    /**
     * Zero means the display width has not been read yet; getScreenWidth fills it on first use.
     */
    private var mScreenWidth: Int = 0

    /**
     * 光亮初始位置
     */
    private var mLeftRegion: Float = 0f

    /**
     * Null until the first progress change, and reset to null after the last run or on detach, so
     * the next startAnimation builds a fresh one.
     */
    private var mAnimator: ValueAnimator? = null

    init {
        c_2.h(this, false)
        mFlashLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.line)
        mFlashLineWidth = mFlashLineBitmap.width
        val mFlashLineHeight = mFlashLineBitmap.height
        mPaint = Paint()

        if (c_2.b(context)) {
            mPaint.alpha = ALPHA_50_PERCENT
        }

        // Only the vertical extents are fixed here; onDraw rewrites left and right before each
        // clipped draw.
        mTmpSrcRect = Rect().apply {
            left = 0
            top = 0
            bottom = mFlashLineHeight
        }
        mTmpDstRect = Rect().apply {
            top = 0
            bottom = mFlashLineHeight
        }
    }

    private fun getScreenWidth(): Int {
        if (mScreenWidth == 0) {
            mScreenWidth = context.resources.displayMetrics.widthPixels
        }
        return mScreenWidth
    }

    private fun startAnimation() {
        if (mAnimator == null) {
            // The range ends at the display width, not the view width. The edge keeps moving past
            // the filled region, where onDraw simply draws nothing.
            mAnimator = ValueAnimator.ofFloat(0f, getScreenWidth().toFloat()).apply {
                duration = ANIMATION_DURATION.toLong()
                interpolator = e_2()
                startDelay = ANIMATION_DELAY.toLong()
            }
            mAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // If progress has not reached max, the animator restarts, including its start
                    // delay again. Listeners are removed before cancel so this callback cannot
                    // restart it.
                    if (progress == max) {
                        mAnimator?.let {
                            it.removeAllListeners()
                            it.removeAllUpdateListeners()
                            it.cancel()
                            mAnimator = null
                        }
                    } else {
                        mAnimator?.start()
                    }
                }
            })
            mAnimator?.addUpdateListener { valueAnimator ->
                mLeftRegion = valueAnimator.animatedValue as Float
                invalidate()
            }
        }

        // A progress change during a running sweep does not restart it; the current sweep
        // continues.
        mAnimator?.takeIf { !it.isRunning }?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are removed before cancel so the end callback cannot restart the animator on a
        // detached view.
        mAnimator?.let {
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            it.cancel()
        }
        mAnimator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Multiplication happens in Int before the division, e.g. progress 30, max 100, width 600
        // gives 18000 / 100 = 180 px.
        val mProgressRegion = (progress * width).toFloat() / max
        if (mAnimator?.isRunning == true) {
            // 当光亮初始位置 小于或等于ProgressDrawable最大值
            if (mLeftRegion <= mProgressRegion) {
                // With a 40 px bitmap, left 150 and region 180: 190 > 180, so the else branch
                // copies only source columns 0..30 into 150..180, hiding the rest at the fill
                // edge.
                if (mLeftRegion + mFlashLineWidth <= mProgressRegion) {
                    // 光亮右移完成
                    canvas.drawBitmap(mFlashLineBitmap, mLeftRegion, 0f, mPaint)
                } else {
                    // 光亮右移时，在右边被遮挡的效果
                    mTmpSrcRect.apply {
                        left = 0
                        right = (mProgressRegion - mLeftRegion).toInt()
                    }
                    mTmpDstRect.apply {
                        left = mLeftRegion.toInt()
                        right = mProgressRegion.toInt()
                    }
                    canvas.drawBitmap(mFlashLineBitmap, mTmpSrcRect, mTmpDstRect, mPaint)
                }
            }
        }
    }

    override fun setProgress(progress: Int) {
        val oldProgress = this.progress
        super.setProgress(progress)
        // Reading this.progress after super catches values the base class clamped or left
        // unchanged, so a repeated or out-of-range value starts no sweep.
        if (oldProgress == this.progress) {
            return
        }
        startAnimation()
    }

    override fun setProgress(progress: Int, animate: Boolean) {
        val oldProgress = this.progress
        super.setProgress(progress, animate)
        // Same change check as the single-argument overload.
        if (oldProgress == this.progress) {
            return
        }
        startAnimation()
    }
}
