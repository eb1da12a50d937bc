package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ProgressBar

/**
 * A dialog with a turning spinner under its title; given a cancel listener it has a cancel
 * button (BUTTON_POSITIVE) that calls it.
 */
open class NearRotatingSpinnerDialog : AlertDialog {

    private var cancelListener: DialogInterface.OnCancelListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, cancelListener: DialogInterface.OnCancelListener) : super(context) {
        this.cancelListener = cancelListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setView(ProgressBar(context).apply { isIndeterminate = true })
        cancelListener?.let { listener ->
            setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.cancel),
                DialogInterface.OnClickListener { dialog, _ -> listener.onCancel(dialog) })
        }
        super.onCreate(savedInstanceState)
    }
}
