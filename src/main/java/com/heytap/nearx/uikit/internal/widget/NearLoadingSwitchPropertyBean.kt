/*
 * Holds the spinner's drawable, alpha, rotation in degrees and scale, which
 * NearLoadingSwitchDelegate writes while animating and reads when drawing; a new bean is hidden
 * (alpha 0), unrotated and at scale 1.
 */
package com.heytap.nearx.uikit.internal.widget

import android.graphics.drawable.Drawable

/**
 * The loading spinner of a loading switch: its drawable and how it is shown.
 */
class NearLoadingSwitchPropertyBean {
    private var alpha = 0f
    private var rotation = 0f
    private var scale = 1f
    var loadingDrawable: Drawable? = null
        private set

    fun getAlpha(): Float = alpha

    fun setAlpha(alpha: Float) {
        this.alpha = alpha
    }

    fun getRotation(): Float = rotation

    fun setRotation(rotation: Float) {
        this.rotation = rotation
    }

    fun getScale(): Float = scale

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun setLoadingDrawable(drawable: Drawable?) {
        loadingDrawable = drawable
    }
}
