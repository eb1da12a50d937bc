/*
 * Builds a dialog anchored to the bottom of the screen and stretched across its width, whose
 * controller and tap-outside behaviour depend on a delete-dialog option. The constructors that
 * take a theme all end in the four-argument one. It hands the option to the base class and then
 * calls createDialog. createDialog picks the AlertController form and sets whether a tap outside
 * cancels. Builder.create builds the dialog, copies the collected P parameters into its mAlert,
 * then applies the cancel flag and listeners.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity

@Deprecated("用 NearAlertDialogBuilder 替换")
open class NearAlertDialog : AlertDialog {

    @Deprecated("用 NearAlertDialogBuilder 替换")
    constructor(context: Context) : this(context, 0)

    @Deprecated("用 NearAlertDialogBuilder 替换")
    constructor(context: Context, nx_theme: Int) : this(context, nx_theme, true)

    @Deprecated("用 NearAlertDialogBuilder 替换")
    constructor(context: Context, nx_theme: Int, createThemeContextWrapper: Boolean) : this(
        context,
        nx_theme,
        createThemeContextWrapper,
        0
    )

    @Deprecated("用 NearAlertDialogBuilder 替换")
    constructor(
        context: Context,
        nx_theme: Int,
        createThemeContextWrapper: Boolean,
        mDeleteDialogOption: Int
    ) : super(context, nx_theme, createThemeContextWrapper, mDeleteDialogOption) {
        // createDialog runs after the base constructor returns, so mAlert, the outside-touch flag
        // and the gravity follow the option given here.
        createDialog(mDeleteDialogOption)
    }

    @Deprecated("用 NearAlertDialogBuilder 替换")
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener
    ) : super(context, cancelable, cancelListener) {
        // This path does not call createDialog. The three-argument controller is set, but window
        // gravity and tap-outside cancelling are not changed here.
        mAlert = AlertController(context, this, window)
    }

    override fun createDialog(deleteDialogOption: Int) {
        // Option 2, for example, takes the first branch: four-argument controller, and a tap
        // outside cancels. Option 0 or a negative value gives the plain controller and no
        // tap-outside cancel.
        if (deleteDialogOption > 0) {
            mAlert = AlertController(context, this, window, deleteDialogOption)
            setCanceledOnTouchOutside(true)
        } else {
            mAlert = AlertController(context, this, window)
            setCanceledOnTouchOutside(false)
        }
        // If window is null, the safe call skips the gravity change.
        window?.attributes?.gravity = Gravity.BOTTOM or Gravity.FILL_HORIZONTAL
    }

    open class Builder : AlertDialog.Builder {

        constructor(context: Context) : super(context)

        constructor(context: Context, nx_theme: Int) : super(context, nx_theme)

        /**
         * Creates a [AlertDialog] with the arguments supplied to this builder.
         *
         *
         * Calling this method does not display the dialog.
         */
        override fun create(): AlertDialog {
            // The theme context wrapper flag is false here, while the shorter constructors pass
            // true.
            val dialog = NearAlertDialog(P.mContext, mTheme, false, mDeleteDialogOption)
            P.apply(dialog.mAlert)
            dialog.setCancelable(P.mCancelable)
            dialog.setOnCancelListener(P.mOnCancelListener)
            dialog.setOnDismissListener(P.mOnDismissListener)
            // A key listener is only set when one was given, so the dialog's own stays unchanged
            // otherwise.
            if (null != P.mOnKeyListener) {
                dialog.setOnKeyListener(P.mOnKeyListener)
            }
            return dialog
        }
    }
}
