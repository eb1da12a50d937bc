/*
 * Builds a dialog with an image header whose layout is driven by an ImageAlertController. Every
 * constructor that calls createDialog ignores the delete option when choosing the controller.
 * createDialog turns off tap-outside cancelling and sets the window animation. onCreate lets the
 * base class create the dialog, then sets up layout, image and title on that controller in that
 * order. ImageBuilder keeps image settings in its own Helper, and its other setters pass through
 * to the base builder so chained calls stay typed as ImageBuilder. create copies the base
 * parameters into the controller first, then the image settings, then the cancel flag and
 * listeners.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import com.heytap.nearx.uikit.R

@Deprecated("用 NearAlertDialogBuilder 替换")
open class NearImageDialog : AlertDialog {
    @Deprecated("用 NearAlertDialogBuilder 替换")
    constructor(context: Context) : super(context)

    @Deprecated("用 NearAlertDialogBuilder 替换")
    protected constructor(context: Context, nx_theme: Int) : this(context, nx_theme, true)

    @Deprecated("用 NearAlertDialogBuilder 替换")
    constructor(context: Context, nx_theme: Int, createThemeContextWrapper: Boolean) : super(
        context,
        nx_theme,
        createThemeContextWrapper,
        0
    ) {
        // The base class receives option 0, and createDialog ignores its argument in any case.
        createDialog(0)
    }

    /**
     * This constructor has no deprecation mark and is the one ImageBuilder.create uses.
     */
    constructor(
        context: Context, nx_theme: Int,
        createThemeContextWrapper: Boolean, mDeleteDialogOption: Int
    ) : super(context, nx_theme, createThemeContextWrapper, mDeleteDialogOption) {
        // The option reaches the base class, but createDialog ignores it, so the controller,
        // animation and tap-outside flag do not change with its value.
        createDialog(mDeleteDialogOption)
    }

    protected constructor(
        context: Context, cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener
    ) : super(context, AlertDialog.resolveDialogTheme(context, 0)) {
        val win = window
        // requireNotNull throws IllegalArgumentException with this message when there is no
        // window, because the controller needs one.
        requireNotNull(win) { " window must not be null " }
        mAlert = ImageAlertController(context, this, win)
        setCancelable(cancelable)
        setOnCancelListener(cancelListener)
    }

    override fun createDialog(deleteDialogOption: Int) {
        val win = window
        // Same window check as the protected constructor: it throws rather than building a
        // controller without a window.
        requireNotNull(win) { " window must not be null " }
        mAlert = ImageAlertController(context, this, win)
        setCanceledOnTouchOutside(false)
        // The animation style is set on the window right after the controller is made.
        win.setWindowAnimations(R.style.NXColorDialogAnimation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (mAlert as ImageAlertController).apply {
            setupLayout()
            setupImage()
            setupTitle()
        }
    }

    class ImageBuilder : AlertDialog.Builder {
		/**
		 * Image settings stay in this helper and reach the dialog only in create, after the base
		 * parameters in P are applied.
		 */
		private val helper = ImageAlertController.Helper()

        constructor(context: Context) : super(context)

        constructor(context: Context, nx_theme: Int) : super(context, nx_theme)

        /**
         * 沉浸式图片设置图片
         *
         * @param resId 图片
         */
        fun setImageResource(resId: Int): ImageBuilder {
            // Saves the id and marks the image as coming from a resource, so both values reach the
            // controller together.
            helper.setImageResId(resId)
            helper.setFromResource(true)
            return this
        }

        /**
         * The flag is only recorded in the helper and takes effect when create applies it.
         */
        fun setImageOnly(imgOnly: Boolean): ImageBuilder {
            helper.setImageOnly(imgOnly)
            return this
        }

        /**
         * 沉浸式图片 设置标题
         */
        override fun setTitle(title: CharSequence): ImageBuilder {
            // These overrides only narrow the return type to ImageBuilder. This lets a chain call
            // setImageResource after any base setter.
            super.setTitle(title)
            return this
        }

        /**
         * 沉浸式图片 设置标题
         */
        override fun setTitle(titleId: Int): ImageBuilder {
            // The text is read from P.mContext at call time, so the resource must exist when the
            // builder is set up, not when the dialog is shown.
            P.mTitle = P.mContext.getText(titleId)
            return this
        }

        override fun setCustomTitle(customTitleView: View): ImageBuilder {
            super.setCustomTitle(customTitleView)
            return this
        }

        override fun setMessage(message: CharSequence): ImageBuilder {
            super.setMessage(message)
            return this
        }

        override fun setMessage(messageId: Int): ImageBuilder {
            super.setMessage(messageId)
            return this
        }

        override fun setIcon(iconId: Int): ImageBuilder {
            super.setIcon(iconId)
            return this
        }

        override fun setIcon(icon: Drawable): ImageBuilder {
            super.setIcon(icon)
            return this
        }

        override fun setIconAttribute(attrId: Int): ImageBuilder {
            super.setIconAttribute(attrId)
            return this
        }

        override fun setPositiveButton(
            textId: Int,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setPositiveButton(textId, listener)
            return this
        }

        override fun setPositiveButton(
            text: CharSequence,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setPositiveButton(text, listener)
            return this
        }

        override fun setNegativeButton(
            textId: Int,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setNegativeButton(textId, listener)
            return this
        }

        override fun setNegativeButton(
            text: CharSequence,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setNegativeButton(text, listener)
            return this
        }

        override fun setNeutralButton(
            textId: Int,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setNeutralButton(textId, listener)
            return this
        }

        override fun setNeutralButton(
            text: CharSequence,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setNeutralButton(text, listener)
            return this
        }

        override fun setCancelable(cancelable: Boolean): ImageBuilder {
            super.setCancelable(cancelable)
            return this
        }

        override fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): ImageBuilder {
            super.setOnCancelListener(onCancelListener)
            return this
        }

        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener)
                : ImageBuilder {
            super.setOnDismissListener(onDismissListener)
            return this
        }

        override fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener): ImageBuilder {
            super.setOnKeyListener(onKeyListener)
            return this
        }

        override fun setItems(
            itemsId: Int,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setItems(itemsId, listener)
            return this
        }

        override fun setItems(
            items: Array<CharSequence>,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setItems(items, listener)
            return this
        }

        override fun setItems(
            itemsId: Int,
            listener: DialogInterface.OnClickListener,
            textColor: IntArray
        ): ImageBuilder {
            super.setItems(itemsId, listener, textColor)
            return this
        }

        override fun setItems(
            items: Array<CharSequence>,
            listener: DialogInterface.OnClickListener,
            textColor: IntArray
        ): ImageBuilder {
            super.setItems(items, listener, textColor)
            return this
        }

        override fun setCursor(
            cursor: Cursor,
            listener: DialogInterface.OnClickListener,
            labelColumn: String
        ): ImageBuilder {
            super.setCursor(cursor, listener, labelColumn)
            return this
        }

        override fun setAdapter(
            adapter: ListAdapter,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setAdapter(adapter, listener)
            return this
        }

        override fun setSingleChoiceItems(
            itemsId: Int,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setSingleChoiceItems(itemsId, checkedItem, listener)
            return this
        }

        override fun setSingleChoiceItems(
            cursor: Cursor,
            checkedItem: Int,
            labelColumn: String,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener)
            return this
        }

        override fun setSingleChoiceItems(
            items: Array<CharSequence>,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setSingleChoiceItems(items, checkedItem, listener)
            return this
        }

        override fun setSingleChoiceItems(
            adapter: ListAdapter,
            checkedItem: Int,
            listener: DialogInterface.OnClickListener
        ): ImageBuilder {
            super.setSingleChoiceItems(adapter, checkedItem, listener)
            return this
        }

        override fun setMultiChoiceItems(
            itemsId: Int,
            checkedItems: BooleanArray,
            listener: DialogInterface.OnMultiChoiceClickListener
        ): ImageBuilder {
            super.setMultiChoiceItems(itemsId, checkedItems, listener)
            return this
        }

        override fun setMultiChoiceItems(
            items: Array<CharSequence>,
            checkedItems: BooleanArray,
            listener: DialogInterface.OnMultiChoiceClickListener
        ): ImageBuilder {
            super.setMultiChoiceItems(items, checkedItems, listener)
            return this
        }

        override fun setMultiChoiceItems(
            cursor: Cursor,
            isCheckedColumn: String,
            labelColumn: String,
            listener: DialogInterface.OnMultiChoiceClickListener
        ): ImageBuilder {
            super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener)
            return this
        }

        override fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener): ImageBuilder
        {
            super.setOnItemSelectedListener(listener)
            return this
        }

        override fun setView(layoutResId: Int): ImageBuilder {
            super.setView(layoutResId)
            return this
        }

        override fun setView(view: View): ImageBuilder {
            super.setView(view)
            return this
        }

        override fun setRecycleOnMeasureEnabled(enabled: Boolean): ImageBuilder {
            super.setRecycleOnMeasureEnabled(enabled)
            return this
        }

        /**
         * The base builder stores the option, and create passes it on as mDeleteDialogOption, yet
         * createDialog ignores it.
         */
        override fun setDeleteDialogOption(deleteDialogOption: Int): ImageBuilder {
            super.setDeleteDialogOption(deleteDialogOption)
            return this
        }

        /**
         * Creates a [AlertDialog] with the arguments supplied to this builder.
         *
         *
         * Calling this method does not display the dialog.
         */
        override fun create(): AlertDialog {
            // The theme context wrapper flag is false, and mTheme is passed through unchanged.
            val dialog = NearImageDialog(P.mContext, mTheme, false, mDeleteDialogOption)
            P.apply(dialog.mAlert)

            // The four-argument constructor runs createDialog, which assigns an
            // ImageAlertController, so this cast holds unless a subclass overrides createDialog.
            // Applying the helper after P makes the image settings the last values set on the
            // controller.
            helper.apply(dialog.mAlert as ImageAlertController)

            dialog.setCancelable(P.mCancelable)

            dialog.setOnCancelListener(P.mOnCancelListener)
            dialog.setOnDismissListener(P.mOnDismissListener)
            // A key listener is only set when one was given, so a null listener leaves the
            // dialog's own in place.
            if (null != P.mOnKeyListener) {
                dialog.setOnKeyListener(P.mOnKeyListener)
            }
            return dialog
        }
    }
}
