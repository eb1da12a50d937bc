/*
 * Shows a modal dialog with a horizontal progress bar that is inflated in onCreate, and keeps max
 * and progress in the parent's pending fields until that bar exists and the dialog has started.
 * Values set before show() are stored. onCreate inflates the layout, applies colors and padding,
 * adds a neutral cancel button if cancelable, then lets the parent replay the pending values.
 * onStart then pushes the pending progress into the bar. Titles are remembered so they can be
 * reapplied after the parent creates its views.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar
import com.heytap.nearx.uikit.widget.progress.NearHorizontalProgressBar
import java.text.NumberFormat

@Deprecated(message = "用 NearAlertDialogBuilder + R.style.NearAlertDialog_Progress 替换")
open class NearProgressSpinnerDialog : SpinnerDialog {

    private var progressBar: ProgressBar? = null

    private var horizontalProgressBar: NearHorizontalProgressBar? = null

    private var circleProgressBar: NearCircleProgressBar? = null

    private var title: CharSequence? = null

    private lateinit var mBody: LinearLayout

    private var label: String? = null
    private var numberFormat: NumberFormat? = null
    private var percentText: AppCompatTextView? = null
    private var countText: AppCompatTextView? = null
    private var messageText: AppCompatTextView? = null
    private var titleResId = 0

    private var dismissOnCancel = false

    /**
     * -1 means no custom color, and because -1 is also opaque white (0xFFFFFFFF) that color can't
     * be chosen. It is only read in onCreate, so it must be set before the dialog is first shown.
     */
    @ColorInt
    var barColor: Int = -1
        set(@ColorInt color) {
            field = color
        }

    /**
     * Uses the same -1 sentinel and timing as barColor and is passed to the bar's
     * setProgressColor.
     */
    @ColorInt
    var progressColor: Int = -1
        set(@ColorInt color) {
            field = color
        }

    private var cancelable = false

    private var cancelListener: DialogInterface.OnCancelListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeId: Int) : super(context, themeId)

    /**
     * @param cancelable true:启用 false:禁用
     * @param cancelListener 取消监听
     */
    constructor(context: Context, cancelable: Boolean,
            cancelListener: DialogInterface.OnCancelListener) : super(context, AlertDialog.resolveDialogTheme(context, 0)) {
        // Here cancelable is not passed to setCancelable. It only picks the bottom padding and
        // decides whether onCreate adds the neutral cancel button.
        this.cancelable = cancelable
        this.cancelListener = cancelListener
    }

    @Deprecated("")
    fun setMaxAndProgress(max: Int, progress: Int) {

    }

    @Deprecated("")
    fun updateMaxAndProgress(max: Int, progress: Int) {

    }

    override fun setTitle(titleId: Int) {
        titleResId = titleId
        super.setTitle(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title
        super.setTitle(title)
    }

    /**
     * Called after super.onCreate so that a title set before show() is applied again once the
     * dialog's views exist. Text wins over a resource id, and with neither, nothing is set.
     */
    private fun updateTitle() {
        if (title != null) {
            super.setTitle(title)
        } else if (titleResId != 0) {
            super.setTitle(titleResId)
        }
    }

    /**
     * Before onCreate the bar is null, so the value comes from the parent's pending max, which the
     * parent's onCreate later passes back through setMax.
     */
    override fun getMax(): Int {
        return if (horizontalProgressBar != null) {
            horizontalProgressBar!!.max
        } else getPendingMax()
    }

    override fun setMax(max: Int) {
        if (horizontalProgressBar != null) {
            horizontalProgressBar!!.max = max
        } else {
            setPendingMax(max)
        }
    }

    /**
     * Progress reaches the bar only while started. Before onStart, including the replay in the
     * parent's onCreate, it is stored again as pending. For example, setProgress(40) before show()
     * is stored, then onStart calls setProgress(40) with started true and the bar shows 40.
     */
    override fun setProgress(progress: Int) {
        if (isStarted()) {
            horizontalProgressBar?.progress = progress
        } else {
            setPendingProgress(progress)
        }
    }

    override fun getProgress(): Int {
        return if (horizontalProgressBar != null) {
            horizontalProgressBar!!.progress
        } else getPendingProgress()
    }

    fun setDismissOnCancel(isDismiss: Boolean) {
        dismissOnCancel = isDismiss
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent and then handed to the dialog through setView below. This
        // happens before super.onCreate builds the dialog.
        val progressLayout = inflater.inflate(R.layout.nx_progress_dialog_horizatal, null)
        horizontalProgressBar = progressLayout.findViewById(R.id.progress)

        if (barColor != -1) {
            horizontalProgressBar?.setBarColor(barColor)
        }
        if (progressColor != -1) {
            horizontalProgressBar?.setProgressColor(progressColor)
        }

        mBody = progressLayout.findViewById(R.id.body)

        //设置底部按键距离
        val resources = context.resources
        // The cancelable layout uses a different bottom padding dimension than the plain one.
        if (cancelable) {
            mBody.setPadding(0, resources.getDimensionPixelSize(R.dimen.nx_color_loading_dialog_padding_top), 0,
                    resources.getDimensionPixelSize(R.dimen.nx_color_loading_cancelable_dialog_padding_bottom))
        } else {
            mBody.setPadding(0, resources.getDimensionPixelSize(R.dimen.nx_color_loading_dialog_padding_top), 0,
                    resources.getDimensionPixelSize(R.dimen.nx_loading_dialog_padding_bottom))
        }

        setView(progressLayout)

        if (cancelable) {
            // The button first notifies the stored listener, then resets progress to 0. It closes
            // the dialog only when setDismissOnCancel(true) was called, otherwise the dialog stays
            // open.
            setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(android.R.string.cancel),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, which: Int) {
                            cancelListener?.onCancel(di)
                            setProgress(0)
                            if (dismissOnCancel) {
                                dismiss()
                            }
                        }
                    })
        }

        // Runs the parent's replay of pending max, progress and message. horizontalProgressBar is
        // already set by now, so setMax goes straight to the bar.
        super.onCreate(savedInstanceState)

        updateTitle()

    }
}
