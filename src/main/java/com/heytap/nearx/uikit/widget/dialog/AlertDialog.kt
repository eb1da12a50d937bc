/*
 * Builds and shows an alert-style dialog whose content lives in an AlertController. The Builder
 * stores every setting in an AlertParams object that is tied to a themed context. create() then
 * makes the dialog, copies those settings into the dialog's controller, and sets cancel, dismiss
 * and key behaviour on the dialog itself. Each constructor resolves the theme first and then
 * builds the controller through createDialog, so the controller exists before any setter runs. The
 * dialog's own setters forward to the controller, which installs its views in onCreate, when the
 * dialog is first created or shown.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListAdapter

/**
 * A dialog with a title, a message, a list or a custom view and up to three buttons, all held by
 * its [AlertController].
 */
open class AlertDialog : Dialog, DialogInterface {

    /**
     * Assigned by createDialog from every constructor, so it is ready once construction ends; an
     * overriding createDialog that does not assign it leaves it unset, and any later access
     * throws.
     */
    lateinit var mAlert: AlertController

    /**
     * Theme 0 does not mean "no theme": resolveDialogTheme replaces it with the context's alert
     * dialog theme.
     */
    constructor(context: Context) : this(context, 0)

    /**
     * Passes 0 as the delete option to the controller.
     */
    constructor(context: Context, theme: Int) : this(context, theme, true, 0)

    /**
     * The dialog always runs in a theme wrapper of the resolved theme, whatever
     * createThemeContextWrapper says.
     */
    constructor(
        context: Context,
        theme: Int,
        createThemeContextWrapper: Boolean,
        deleteDialogOption: Int
    ) : super(context, resolveDialogTheme(context, theme)) {
        // Runs after the Dialog constructor, so the window that the controller needs already
        // exists.
        createDialog(deleteDialogOption)
    }

    /**
     * Uses the context's default alert theme; the cancel settings act on the Dialog itself, so
     * they can be set before the controller is built.
     */
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener
    ) : super(context, resolveDialogTheme(context, 0)) {
        setCancelable(cancelable)
        setOnCancelListener(cancelListener)
        createDialog(0)
    }

    /**
     * Runs from the constructors, so an override runs before its own class's property initializers
     * and must not rely on them.
     */
    internal open fun createDialog(deleteDialogOption: Int) {
        mAlert = AlertController(context, this, window!!, deleteDialogOption)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controller's content is installed only after the base Dialog has run its own
        // onCreate.
        mAlert.installContent()
    }

    override fun setTitle(title: CharSequence?) {
        // Sets both the window title and the controller's title so the two agree; a null title
        // goes to both.
        super.setTitle(title)
        mAlert.setTitle(title)
    }

    open fun setMessage(message: CharSequence) {
        mAlert.setMessage(message)
    }

    open fun setButton(whichButton: Int, text: CharSequence, listener: DialogInterface.OnClickListener?) {
        mAlert.setButton(whichButton, text, listener)
    }

    open fun setView(view: View) {
        mAlert.setView(view)
    }

    fun getButton(whichButton: Int): Button? {
        // Returns whatever the controller holds for that button id, which may be null.
        return mAlert.getButton(whichButton)
    }

    /**
     * Collects settings without making a dialog; each setter returns this for chaining, and a
     * later call overwrites an earlier one. Resource ids are turned into text at once through the
     * themed context, so a bad id fails in the setter, not in create().
     */
    open class Builder @JvmOverloads constructor(context: Context, theme: Int = 0) {

        /**
         * Its context is the themed wrapper that create() later hands to the dialog, so the
         * resources loaded here and the dialog share one theme.
         */
        @JvmField
        val P = AlertController.AlertParams(ContextThemeWrapper(context, resolveDialogTheme(context, theme)))

        /**
         * Passed to the dialog in create(); 0 lets the dialog resolve the theme again, this time
         * from P's already themed context.
         */
        @JvmField
        var mTheme: Int = theme

        /**
         * Handed to the dialog's controller in create(); it stays 0 unless setDeleteDialogOption
         * is called.
         */
        @JvmField
        var mDeleteDialogOption: Int = 0

        open fun setTitle(titleId: Int): Builder {
            P.mTitle = P.mContext.getText(titleId)
            return this
        }

        open fun setTitle(title: CharSequence): Builder {
            P.mTitle = title
            return this
        }

        open fun setCustomTitle(customTitleView: View): Builder {
            P.mCustomTitleView = customTitleView
            return this
        }

        open fun setMessage(messageId: Int): Builder {
            P.mMessage = P.mContext.getText(messageId)
            return this
        }

        open fun setMessage(message: CharSequence): Builder {
            P.mMessage = message
            return this
        }

        open fun setIcon(iconId: Int): Builder {
            P.mIconId = iconId
            return this
        }

        open fun setIcon(icon: Drawable): Builder {
            P.mIcon = icon
            return this
        }

        open fun setIconAttribute(attrId: Int): Builder {
            val out = TypedValue()
            // If the theme does not define the attribute, resourceId stays 0 in the new
            // TypedValue, so the icon id becomes 0.
            P.mContext.theme.resolveAttribute(attrId, out, true)
            P.mIconId = out.resourceId
            return this
        }

        open fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener): Builder {
            return setPositiveButton(P.mContext.getText(textId), listener)
        }

        open fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener): Builder {
            P.mPositiveButtonText = text
            P.mPositiveButtonListener = listener
            return this
        }

        open fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener): Builder {
            return setNegativeButton(P.mContext.getText(textId), listener)
        }

        open fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener): Builder {
            P.mNegativeButtonText = text
            P.mNegativeButtonListener = listener
            return this
        }

        open fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener): Builder {
            return setNeutralButton(P.mContext.getText(textId), listener)
        }

        open fun setNeutralButton(text: CharSequence, listener: DialogInterface.OnClickListener): Builder {
            P.mNeutralButtonText = text
            P.mNeutralButtonListener = listener
            return this
        }

        open fun setCancelable(cancelable: Boolean): Builder {
            P.mCancelable = cancelable
            return this
        }

        open fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): Builder {
            P.mOnCancelListener = onCancelListener
            return this
        }

        open fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            P.mOnDismissListener = onDismissListener
            return this
        }

        open fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener): Builder {
            P.mOnKeyListener = onKeyListener
            return this
        }

        open fun setItems(itemsId: Int, listener: DialogInterface.OnClickListener): Builder {
            return setItems(P.mContext.resources.getTextArray(itemsId), listener)
        }

        open fun setItems(items: Array<CharSequence>, listener: DialogInterface.OnClickListener): Builder {
            P.mItems = items
            // setItems, setCursor and setAdapter share mOnClickListener, so whichever of them runs
            // last decides the click listener.
            P.mOnClickListener = listener
            return this
        }

        open fun setItems(itemsId: Int, listener: DialogInterface.OnClickListener, textColor: IntArray): Builder {
            return setItems(P.mContext.resources.getTextArray(itemsId), listener, textColor)
        }

        open fun setItems(items: Array<CharSequence>, listener: DialogInterface.OnClickListener, textColor: IntArray): Builder {
            setItems(items, listener)
            // The colour array is stored as given and is not checked against the item count.
            P.mTextColors = textColor
            return this
        }

        open fun setCursor(cursor: Cursor, listener: DialogInterface.OnClickListener, labelColumn: String): Builder {
            P.mCursor = cursor
            // The label column names the cursor column whose text is shown for each row.
            P.mLabelColumn = labelColumn
            P.mOnClickListener = listener
            return this
        }

        open fun setAdapter(adapter: ListAdapter, listener: DialogInterface.OnClickListener): Builder {
            P.mAdapter = adapter
            P.mOnClickListener = listener
            return this
        }

        open fun setSingleChoiceItems(itemsId: Int, checkedItem: Int, listener: DialogInterface.OnClickListener): Builder {
            return setSingleChoiceItems(P.mContext.resources.getTextArray(itemsId), checkedItem, listener)
        }

        open fun setSingleChoiceItems(cursor: Cursor, checkedItem: Int, labelColumn: String, listener: DialogInterface.OnClickListener): Builder {
            // Single-choice variants first store their source through the plain setter, then mark
            // the list as single choice with the checked position.
            setCursor(cursor, listener, labelColumn)
            return singleChoice(checkedItem)
        }

        open fun setSingleChoiceItems(items: Array<CharSequence>, checkedItem: Int, listener: DialogInterface.OnClickListener): Builder {
            setItems(items, listener)
            return singleChoice(checkedItem)
        }

        open fun setSingleChoiceItems(adapter: ListAdapter, checkedItem: Int, listener: DialogInterface.OnClickListener): Builder {
            setAdapter(adapter, listener)
            return singleChoice(checkedItem)
        }

        private fun singleChoice(checkedItem: Int): Builder {
            // No other setter here resets these, so once a builder is marked single choice it
            // stays so.
            P.mCheckedItem = checkedItem
            P.mIsSingleChoice = true
            return this
        }

        open fun setMultiChoiceItems(itemsId: Int, checkedItems: BooleanArray, listener: DialogInterface.OnMultiChoiceClickListener): Builder {
            return setMultiChoiceItems(P.mContext.resources.getTextArray(itemsId), checkedItems, listener)
        }

        open fun setMultiChoiceItems(items: Array<CharSequence>, checkedItems: BooleanArray, listener: DialogInterface.OnMultiChoiceClickListener): Builder {
            // Multi choice stores the items and its own checkbox listener and leaves
            // mOnClickListener as it was.
            P.mItems = items
            P.mCheckedItems = checkedItems
            P.mOnCheckboxClickListener = listener
            P.mIsMultiChoice = true
            return this
        }

        open fun setMultiChoiceItems(cursor: Cursor, isCheckedColumn: String, labelColumn: String, listener: DialogInterface.OnMultiChoiceClickListener): Builder {
            P.mCursor = cursor
            // Each row's checked state is read from the cursor's isCheckedColumn rather than from
            // an array.
            P.mIsCheckedColumn = isCheckedColumn
            P.mLabelColumn = labelColumn
            P.mOnCheckboxClickListener = listener
            P.mIsMultiChoice = true
            return this
        }

        open fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener): Builder {
            P.mOnItemSelectedListener = listener
            return this
        }

        open fun setView(layoutResId: Int): Builder {
            // The layout id and the view exclude each other: each setter clears the other, so the
            // last call wins.
            P.mView = null
            P.mViewLayoutResId = layoutResId
            return this
        }

        open fun setView(view: View): Builder {
            P.mView = view
            P.mViewLayoutResId = 0
            return this
        }

        /**
         * A hint for long lists; the list here measures its items as any list does.
         */
        open fun setRecycleOnMeasureEnabled(enabled: Boolean): Builder {
            return this
        }

        open fun setDeleteDialogOption(deleteDialogOption: Int): Builder {
            mDeleteDialogOption = deleteDialogOption
            return this
        }

        open fun create(): AlertDialog {
            // P.mContext is already themed and mTheme is resolved once more against it; the false
            // wrapper flag has no effect in the constructor.
            val dialog = AlertDialog(P.mContext, mTheme, false, mDeleteDialogOption)
            // Settings are copied into the controller right after construction, before the dialog
            // is created or shown.
            P.apply(dialog.mAlert)
            dialog.setCancelable(P.mCancelable)
            // Touching outside the dialog is turned on only for a cancelable dialog.
            if (P.mCancelable) {
                dialog.setCanceledOnTouchOutside(true)
            }
            dialog.setOnCancelListener(P.mOnCancelListener)
            dialog.setOnDismissListener(P.mOnDismissListener)
            // A key listener is set only when one was given.
            if (null != P.mOnKeyListener) {
                dialog.setOnKeyListener(P.mOnKeyListener)
            }
            return dialog
        }
    }

    companion object {
        /**
         * A theme resource is used as given; 0 (or an attribute-sized value) takes the context's
         * alert dialog theme.
         */
        @JvmStatic
        fun resolveDialogTheme(context: Context, resid: Int): Int {
            // ushr and and bind tighter than >=, so the test is ((resid ushr 24) and 0xFF) >= 1.
            // For example, 0x7F010001 gives 0x7F, so the id is returned as is; 0 gives 0 and falls
            // through to the theme lookup.
            if (resid ushr 24 and 0xFF >= 0x01) {
                return resid
            }
            val out = TypedValue()
            // With resolveRefs true, references are followed to the final style id; if the
            // attribute is missing, resourceId stays 0 and the device default light alert theme is
            // returned.
            context.theme.resolveAttribute(android.R.attr.alertDialogTheme, out, true)
            return if (out.resourceId != 0) out.resourceId else android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
        }
    }
}
