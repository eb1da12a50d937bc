/*
 * Builds an alert dialog's views in code and holds onto them. A builder fills AlertParams, whose
 * apply() copies its fields into the controller through the setters. installContent then builds a
 * vertical layout holding the title, the scrolling message, an optional list, an optional custom
 * view and a button bar, and sets it as the dialog's content. Setters called before installContent
 * only store their values, and installContent replays them onto the new views. After installation,
 * setTitle, setMessage and setIcon update the views directly.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.ScrollView
import android.widget.SimpleCursorAdapter
import android.widget.TextView

/**
 * Builds and holds the views of an [AlertDialog]: title (with icon), message, list, custom view and
 * the button bar (negative, neutral, positive). Positive and negative buttons close the dialog after
 * their listener ran; the neutral one leaves closing to its listener.
 */
open class AlertController @JvmOverloads constructor(
    protected val context: Context,
    protected val dialog: AlertDialog,
    window: Window,
    deleteDialogOption: Int = 0
) {
    private var title: CharSequence? = null
    private var customTitleView: View? = null
    private var message: CharSequence? = null
    private var icon: Drawable? = null
    private var view: View? = null
    private var viewLayoutResId = 0
    private var adapter: ListAdapter? = null
    /**
     * -1 means no item is pre-checked. installList only applies values above -1.
     */
    private var checkedItem = -1
    private var choiceMode = AbsListView.CHOICE_MODE_NONE
    private var onItemClickListener: AdapterView.OnItemClickListener? = null
    private var onItemSelectedListener: AdapterView.OnItemSelectedListener? = null
    /**
     * Indexed through buttonIndex: 0 is positive, 1 is negative, 2 is neutral.
     */
    private val buttonTexts = arrayOfNulls<CharSequence>(3)
    private val buttonListeners = arrayOfNulls<DialogInterface.OnClickListener>(3)

    protected var contentView: LinearLayout? = null
    protected var titleView: TextView? = null
    protected var messageView: TextView? = null
    var listView: ListView? = null
        private set
    /**
     * Null until installContent runs, and left null when that button has no text.
     */
    var mButtonPositive: Button? = null
    var mButtonNegative: Button? = null
    var mButtonNeutral: Button? = null

    fun setTitle(title: CharSequence?) {
        this.title = title
        titleView?.let {
            it.text = title
            // A null or empty title hides the view, so it takes no space.
            it.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setCustomTitle(customTitleView: View?) {
        // Only stored: installContent reads it and uses it in place of the built title view.
        this.customTitleView = customTitleView
    }

    fun setMessage(message: CharSequence?) {
        this.message = message
        messageView?.let {
            it.text = message
            it.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setIcon(resId: Int) {
        // A resource id of 0 clears the icon rather than trying to load a resource.
        setIcon(if (resId == 0) null else context.getDrawable(resId))
    }

    fun setIcon(icon: Drawable?) {
        this.icon = icon
        // The icon is placed at the start of the title text. When a custom title is used, there is
        // no titleView and the icon is only stored.
        titleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
    }

    fun setView(view: View?) {
        this.view = view
        // A view and a layout id cancel each other, so whichever was set last is used.
        viewLayoutResId = 0
    }

    fun setView(layoutResId: Int) {
        this.view = null
        viewLayoutResId = layoutResId
    }

    fun setButton(whichButton: Int, text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        // Throws IllegalArgumentException for anything other than the three DialogInterface button
        // constants.
        val index = buttonIndex(whichButton)
        buttonTexts[index] = text
        buttonListeners[index] = listener
    }

    fun getButton(whichButton: Int): Button? {
        return when (whichButton) {
            DialogInterface.BUTTON_POSITIVE -> mButtonPositive
            DialogInterface.BUTTON_NEGATIVE -> mButtonNegative
            DialogInterface.BUTTON_NEUTRAL -> mButtonNeutral
            else -> null
        }
    }

    /**
     * Only stores the list settings. installContent builds the ListView from them, and only when
     * the adapter is non-null.
     */
    internal fun setList(
        adapter: ListAdapter?,
        choiceMode: Int,
        checkedItem: Int,
        onItemClickListener: AdapterView.OnItemClickListener?,
        onItemSelectedListener: AdapterView.OnItemSelectedListener?
    ) {
        this.adapter = adapter
        this.choiceMode = choiceMode
        this.checkedItem = checkedItem
        this.onItemClickListener = onItemClickListener
        this.onItemSelectedListener = onItemSelectedListener
    }

    /**
     * Builds the dialog's views and sets them as its content.
     */
    open fun installContent() {
        // 24 dp of padding on top and sides, and 8 dp at the bottom under the button bar.
        val padding = dp(24)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, dp(8))
        contentView = root

        if (customTitleView != null) {
            root.addView(customTitleView)
        } else {
            val titleText = TextView(context)
            titleText.id = android.R.id.title
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            titleText.compoundDrawablePadding = dp(8)
            titleText.gravity = Gravity.CENTER_VERTICAL
            titleView = titleText
            root.addView(titleText)
            // Replays values stored before the view existed. With no title, the view is hidden.
            setTitle(title)
            setIcon(icon)
        }

        val messageText = TextView(context)
        messageText.id = android.R.id.message
        messageText.setPadding(0, dp(8), 0, dp(8))
        messageView = messageText
        // The message sits in a ScrollView, so long text scrolls instead of pushing the buttons
        // off screen.
        val scroll = ScrollView(context)
        scroll.addView(messageText)
        root.addView(scroll)
        setMessage(message)

        adapter?.let { installList(root, it) }

        // A view given directly wins over a layout id. The layout is inflated with root as parent
        // for its layout params but not attached to it.
        val custom = view ?: if (viewLayoutResId != 0) {
            LayoutInflater.from(context).inflate(viewLayoutResId, root, false)
        } else null
        if (custom != null) {
            val frame = FrameLayout(context)
            frame.id = android.R.id.custom
            (custom.parent as? ViewGroup)?.removeView(custom)
            frame.addView(custom)
            root.addView(frame)
        }

        installButtons(root)
        // Everything must be set before this call. Button and list settings made afterwards are
        // not picked up.
        dialog.setContentView(root)
    }

    private fun installList(root: LinearLayout, adapter: ListAdapter) {
        val list = ListView(context)
        list.id = android.R.id.list
        list.adapter = adapter
        list.choiceMode = choiceMode
        // The per-item array is applied first. A single checkedItem above -1 is then also checked
        // and scrolled to.
        checkedItems?.forEachIndexed { i, c -> list.setItemChecked(i, c) }
        if (checkedItem > -1) {
            list.setItemChecked(checkedItem, true)
            list.setSelection(checkedItem)
        }
        list.onItemClickListener = onItemClickListener
        onItemSelectedListener?.let { list.onItemSelectedListener = it }
        listView = list
        // A height of 0 with weight 1 lets the list take only the space the other views leave, so
        // the buttons stay visible.
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    private fun installButtons(root: LinearLayout) {
        val bar = LinearLayout(context)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.END
        // Added left to right as negative, neutral, positive. A button without text is skipped and
        // its field stays null.
        mButtonNegative = addButton(bar, DialogInterface.BUTTON_NEGATIVE, android.R.id.button2)
        mButtonNeutral = addButton(bar, DialogInterface.BUTTON_NEUTRAL, android.R.id.button3)
        mButtonPositive = addButton(bar, DialogInterface.BUTTON_POSITIVE, android.R.id.button1)
        // With no buttons at all, no empty bar is added.
        if (bar.childCount > 0) {
            root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun addButton(bar: LinearLayout, whichButton: Int, id: Int): Button? {
        val index = buttonIndex(whichButton)
        val text = buttonTexts[index]
        // Null or empty text means no button. getButton then returns null for it.
        if (text.isNullOrEmpty()) {
            return null
        }
        val button = Button(context)
        button.id = id
        button.text = text
        button.setOnClickListener {
            // The listener runs before the dismiss, so it sees the dialog still showing. The
            // neutral button leaves dismissing to its listener.
            buttonListeners[index]?.onClick(dialog, whichButton)
            if (whichButton != DialogInterface.BUTTON_NEUTRAL) {
                dialog.dismiss()
            }
        }
        // Width 0 with weight 1 gives every shown button an equal share of the bar.
        bar.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        return button
    }

    private fun buttonIndex(whichButton: Int): Int {
        return when (whichButton) {
            DialogInterface.BUTTON_POSITIVE -> 0
            DialogInterface.BUTTON_NEGATIVE -> 1
            DialogInterface.BUTTON_NEUTRAL -> 2
            else -> throw IllegalArgumentException("Button does not exist")
        }
    }

    protected fun dp(value: Int): Int {
        // Rounds to the nearest pixel. For example, 8 dp at a density of 1.33 gives 10.64 + 0.5,
        // which truncates to 11.
        return (value * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * What a builder collects before the dialog exists.
     */
    class AlertParams(@JvmField val mContext: Context) {
        @JvmField var mTitle: CharSequence? = null
        @JvmField var mCustomTitleView: View? = null
        @JvmField var mMessage: CharSequence? = null
        @JvmField var mIconId = 0
        @JvmField var mIcon: Drawable? = null
        @JvmField var mPositiveButtonText: CharSequence? = null
        @JvmField var mPositiveButtonListener: DialogInterface.OnClickListener? = null
        @JvmField var mNegativeButtonText: CharSequence? = null
        @JvmField var mNegativeButtonListener: DialogInterface.OnClickListener? = null
        @JvmField var mNeutralButtonText: CharSequence? = null
        @JvmField var mNeutralButtonListener: DialogInterface.OnClickListener? = null
        @JvmField var mCancelable = true
        @JvmField var mOnCancelListener: DialogInterface.OnCancelListener? = null
        @JvmField var mOnDismissListener: DialogInterface.OnDismissListener? = null
        @JvmField var mOnKeyListener: DialogInterface.OnKeyListener? = null
        @JvmField var mItems: Array<CharSequence>? = null
        @JvmField var mTextColors: IntArray? = null
        @JvmField var mAdapter: ListAdapter? = null
        @JvmField var mOnClickListener: DialogInterface.OnClickListener? = null
        @JvmField var mCursor: Cursor? = null
        @JvmField var mLabelColumn: String? = null
        @JvmField var mIsCheckedColumn: String? = null
        @JvmField var mCheckedItems: BooleanArray? = null
        @JvmField var mIsMultiChoice = false
        @JvmField var mIsSingleChoice = false
        /**
         * -1 means no single item is pre-checked.
         */
        @JvmField var mCheckedItem = -1
        @JvmField var mOnCheckboxClickListener: DialogInterface.OnMultiChoiceClickListener? = null
        @JvmField var mOnItemSelectedListener: AdapterView.OnItemSelectedListener? = null
        @JvmField var mView: View? = null
        @JvmField var mViewLayoutResId = 0

        /**
         * Copies the collected values into the controller. Call it before installContent, because
         * the views are built from what is stored at that point.
         */
        fun apply(dialog: AlertController) {
            // A custom title replaces the built title view, so title and icon are not passed on.
            // Between the icons, a drawable wins over a resource id.
            if (mCustomTitleView != null) {
                dialog.setCustomTitle(mCustomTitleView)
            } else {
                dialog.setTitle(mTitle)
                if (mIcon != null) {
                    dialog.setIcon(mIcon)
                } else if (mIconId != 0) {
                    dialog.setIcon(mIconId)
                }
            }
            dialog.setMessage(mMessage)
            // Only buttons with non-null text are passed on. Empty text is stored, but addButton
            // then skips it.
            mPositiveButtonText?.let { dialog.setButton(DialogInterface.BUTTON_POSITIVE, it, mPositiveButtonListener) }
            mNegativeButtonText?.let { dialog.setButton(DialogInterface.BUTTON_NEGATIVE, it, mNegativeButtonListener) }
            mNeutralButtonText?.let { dialog.setButton(DialogInterface.BUTTON_NEUTRAL, it, mNeutralButtonListener) }
            // A list is built only when there are items, a cursor or an adapter. That guarantees
            // items is non-null whenever the array branch in applyList is reached.
            if (mItems != null || mCursor != null || mAdapter != null) {
                applyList(dialog)
            }
            if (mView != null) {
                dialog.setView(mView)
            } else if (mViewLayoutResId != 0) {
                dialog.setView(mViewLayoutResId)
            }
        }

        private fun applyList(dialog: AlertController) {
            // If both flags are set, multi-choice wins, both here and for the choice mode below.
            val layout = when {
                mIsMultiChoice -> android.R.layout.simple_list_item_multiple_choice
                mIsSingleChoice -> android.R.layout.simple_list_item_single_choice
                else -> android.R.layout.simple_list_item_1
            }
            val items = mItems
            val cursor = mCursor
            // Source precedence: a supplied adapter first, then the cursor, showing its label
            // column in text1, then the item array.
            val adapter: ListAdapter = mAdapter ?: if (cursor != null) {
                SimpleCursorAdapter(mContext, layout, cursor, arrayOf(mLabelColumn), intArrayOf(android.R.id.text1), 0)
            } else {
                val colors = mTextColors
                object : ArrayAdapter<CharSequence>(mContext, layout, android.R.id.text1, items!!) {
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val view = super.getView(position, convertView, parent)
                        // Colours are matched by position. Positions past the end of the colour
                        // array keep the layout's default colour.
                        if (colors != null && position < colors.size) {
                            (view.findViewById<TextView>(android.R.id.text1)).setTextColor(colors[position])
                        }
                        return view
                    }
                }
            }
            // A supplied array wins. Otherwise, for a multi-choice cursor with a checked column,
            // each row whose column value is 1 is marked checked. Reading the rows moves the
            // cursor's position.
            val checked = mCheckedItems ?: if (mIsMultiChoice && cursor != null && mIsCheckedColumn != null) {
                BooleanArray(cursor.count) { cursor.moveToPosition(it) && cursor.getInt(cursor.getColumnIndexOrThrow(mIsCheckedColumn)) == 1 }
            } else null
            val choiceMode = when {
                mIsMultiChoice -> AbsListView.CHOICE_MODE_MULTIPLE
                mIsSingleChoice -> AbsListView.CHOICE_MODE_SINGLE
                else -> AbsListView.CHOICE_MODE_NONE
            }
            val listener = AdapterView.OnItemClickListener { parent, _, position, _ ->
                if (mIsMultiChoice) {
                    // The list has already toggled the item when the click listener runs, so this
                    // reads the new state. It is then written into checked, which is the caller's
                    // own array when one was supplied.
                    val isChecked = (parent as ListView).isItemChecked(position)
                    checked?.let { if (position < it.size) it[position] = isChecked }
                    mOnCheckboxClickListener?.onClick(dialog.dialog, position, isChecked)
                } else {
                    mOnClickListener?.onClick(dialog.dialog, position)
                    // Single-choice clicks keep the dialog open so the choice can be changed. A
                    // plain list closes the dialog after the click is reported.
                    if (!mIsSingleChoice) {
                        dialog.dialog.dismiss()
                    }
                }
            }
            dialog.setList(adapter, choiceMode, mCheckedItem, listener, mOnItemSelectedListener)
            if (checked != null) {
                // Set after setList and before installContent, so installList applies these states
                // to the new ListView.
                dialog.checkedItems = checked
            }
        }
    }

    /**
     * Per-item checked states that installList applies to the list. Null leaves every item
     * unchecked except a checkedItem above -1.
     */
    internal var checkedItems: BooleanArray? = null
}
