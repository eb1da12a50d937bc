/*
 * Adds an image to the dialog layout its parent controller builds, and can hide the title and
 * message so that only the image shows. Helper gathers the image id and the two flags and copies
 * them into the controller. setupLayout must run before setupImage, because setupImage does
 * nothing while no image view exists.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * The controller of [NearImageDialog]: an image above the dialog's text, or the image alone.
 */
open class ImageAlertController(context: Context, dialog: AlertDialog, window: Window) :
    AlertController(context, dialog, window) {

    private var imageResId = 0
    private var fromResource = false
    private var imageOnly = false
    private var imageView: ImageView? = null

    fun setupLayout() {
        // Returns early, adding nothing, if the parent controller has no content view yet.
        val root = contentView ?: return
        val image = ImageView(context)
        image.id = android.R.id.icon
        image.adjustViewBounds = true
        // Index 0 puts the image above every view already in the content layout.
        root.addView(image, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT))
        imageView = image
    }

    fun setupImage() {
        val image = imageView ?: return
        // The image is shown only when fromResource is set and the id is non-zero; otherwise it
        // takes no space.
        if (fromResource && imageResId != 0) {
            image.setImageResource(imageResId)
            image.visibility = View.VISIBLE
        } else {
            image.visibility = View.GONE
        }
    }

    fun setupTitle() {
        // Only hides views; turning imageOnly off later does not make them visible again.
        if (imageOnly) {
            titleView?.visibility = View.GONE
            messageView?.visibility = View.GONE
        }
    }

    /**
     * The image settings a builder collects.
     */
    class Helper {
        private var imageResId = 0
        private var fromResource = false
        private var imageOnly = false

        fun setImageResId(resId: Int) {
            imageResId = resId
        }

        fun setFromResource(fromResource: Boolean) {
            this.fromResource = fromResource
        }

        fun setImageOnly(imageOnly: Boolean) {
            this.imageOnly = imageOnly
        }

        /**
         * Overwrites all three controller settings, including the ones this helper left at their
         * defaults.
         */
        fun apply(controller: ImageAlertController) {
            controller.imageResId = imageResId
            controller.fromResource = fromResource
            controller.imageOnly = imageOnly
        }
    }
}
