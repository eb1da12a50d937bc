/*
 * Serves as the base for progress dialogs, keeping max, progress and message values given before
 * the dialog is ready and replaying them in onCreate and onStart. The progress hooks are empty
 * here and the getters return -1. Subclasses supply the real bar and decide, through isStarted and
 * the pending accessors, whether a value goes to a view or is stored. A started flag follows the
 * onStart/onStop lifecycle.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.heytap.nearx.uikit.R

@Deprecated(message = "已过时")
open class SpinnerDialog : AlertDialog {

    /**
     * True between onStart and onStop. Subclasses check it to know whether the progress view may
     * be updated.
     */
    private var started: Boolean = false

    constructor(context: Context) : super(context) {}

    constructor(context: Context, cancelable: Boolean,
            cancelListener: DialogInterface.OnCancelListener) : super(
            context, AlertDialog.resolveDialogTheme(context, 0)
    ) {
        setCancelable(cancelable)
        setOnCancelListener(cancelListener)
        // window!! throws if the dialog has no window at this point.
        mAlert = AlertController(context, this, window!!)
    }

    constructor(context: Context, themeId: Int) : super(context, themeId)

    /**
     * 获取最大进度条
     *
     * @return 当前最大进度条
     */
    open fun getMax(): Int {
        return -1
    }

    /**
     * 获取当前进度条
     *
     * @return 当前进度条
     */
    open fun getProgress(): Int {
        return -1
    }

    /**
     * 设置dialog最大进度值
     *
     * @param max 最大进度值
     */
    open fun setMax(max: Int) {}

    /**
     * 设置进度条进度值
     *
     * @param value 进度条进度值
     */
    open fun setProgress(value: Int) {}

    /**
     * 自定义创建dialog，添加默认动画
     */
    internal override fun createDialog(deleteDialogOption: Int) {
        // Makes the controller for this dialog, turns off cancelling on outside touch and sets the
        // dialog's window animation.
        mAlert = AlertController(context, this, window!!)
        setCanceledOnTouchOutside(false)
        window!!.setWindowAnimations(R.style.NXColorDialogAnimation)
    }

    /**
     * 设置底部按钮文字颜色
     *
     * @param color 文字颜色
     */
    fun setButtonTextColor(color: Int) {
        // Has an effect only once the controller holds a neutral button. Before that, button is
        // null and the call does nothing.
        val button = mAlert.mButtonNeutral
        button?.setTextColor(color)
    }

    private var pendingMax: Int = 0
    private var pendingProgress: Int = 0
    private var pendingMessage: CharSequence? = null     // 待显示的消息（在setView之前设置的）
    private var view: View? = null      // 弹框显示的View
    private var messageView: TextView? = null       // 用于展示消息的View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only positive values are replayed, so a pending max or progress of 0 or less is not
        // passed on. This runs before super.onCreate so that subclasses can route values to views
        // they have already created.
        if (pendingMax > 0)
            setMax(pendingMax)
        if (pendingProgress > 0)
            setProgress(pendingProgress)
        if (pendingMessage != null)
            setMessage(pendingMessage!!)
        super.onCreate(savedInstanceState)
    }

    public override fun onStart() {
        super.onStart()
        started = true
        // Progress is replayed a second time here because subclasses may store it as pending while
        // not started, as happens during the onCreate replay.
        if (pendingProgress > 0)
            setProgress(pendingProgress)
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    protected fun isStarted(): Boolean {
        return started
    }

    protected fun setStarted(started: Boolean) {
        this.started = started
    }

    protected fun getPendingMax(): Int {
        return pendingMax
    }

    protected fun setPendingMax(pendingMax: Int) {
        this.pendingMax = pendingMax
    }

    protected fun getPendingProgress(): Int {
        return pendingProgress
    }

    protected fun setPendingProgress(pendingProgress: Int) {
        this.pendingProgress = pendingProgress
    }

    protected fun getPendingMessage(): CharSequence? {
        return pendingMessage
    }

    protected fun setPendingMessage(pendingMessage: CharSequence?) {
        this.pendingMessage = pendingMessage
    }

    override fun setMessage(message: CharSequence) {
        // Until a view is registered through setView2, the message is kept as pending, and
        // onCreate passes it back through setMessage.
        if (view != null) {
            messageView?.text = message
        } else {
            pendingMessage = message
        }
    }

    protected fun getView(): View? {
        return view
    }

    protected fun setView2(view: View?) {
        this.view = view
    }

    protected fun getMessageView(): TextView? {
        return messageView
    }

    protected fun setMessageView(messageView: TextView?) {
        this.messageView = messageView
    }

}
