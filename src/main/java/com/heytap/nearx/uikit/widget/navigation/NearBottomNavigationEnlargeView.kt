/*
 * A bottom navigation bar built on FrameLayout whose menu view can give one item an enlarged look,
 * and which switches its content background depending on whether that item is the selected one.
 * Menu resources are inflated into a MenuBuilder, and a NavigationPresenter turns them into views
 * inside the menu view. Taps come back through menuCallback, which sets checkEnlarge, repaints the
 * background and then notifies the listeners. The enlarge flag is saved with the presenter states
 * in one Bundle under "isCheckEnlarge". Two 100 ms alpha animators fade the whole view in or out
 * when setAnimationType receives 1 or 2.
 */
package com.heytap.nearx.uikit.widget.navigation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuView
import androidx.customview.view.AbsSavedState
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenu
import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.navigation.EnlargeNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.navigation.NavigationPresenter
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

open class NearBottomNavigationEnlargeView @JvmOverloads constructor
    (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.NearBottomNavigationViewStyle) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Fade type codes that setAnimationType compares against. Callers read them through the
         * getters, and nothing shown here reassigns them.
         */
        private var fadeInType = 1
        private var fadeOutType = 2
        /**
         * Passed unchanged to NavigationPresenter.setMode during init.
         */
        private var presenterMode = 3
        fun getFadeInType(): Int {
            return fadeInType
        }

        fun getFadeOutType(): Int {
            return fadeOutType
        }
    }

    private val startAlpha = 0f
    private val endAlpha = 1.0f
    private val menuPresenter = NavigationPresenter()
    private val menuView: BottomNavigationMenuView
    private var dividerView: ImageView? = null
    private var fadeInAnimator: Animator? = null
    private var fadeOutAnimator: Animator? = null
    private var contentLayout: FrameLayout? = null
    private var onAnimatorListener: OnEnlargeAnimatorListener? = null
    private var onEnlargeCheckListener: OnEnlargeCheckListener? = null
    // Created on the first findCachedView call and emptied by clearViewCache.
    private var viewCache: HashMap<Int, View?>? = null
    private var menuBuilder: MenuBuilder
    // Lazy, so the inflater is only built on the first inflateMenu call, which happens during init
    // when the nxMenu attribute is present.
    private val menuInflater: MenuInflater by lazy { MenuInflater(context) }
    private var onNavigationItemSelectedListener: OnNavigationItemSelectedListener? = null
    private var onNavigationItemReselectedListener: OnNavigationItemReselectedListener? = null
    // True when the last selected item's order equals the menu view's enlarge index. It decides
    // which background updateMenuBackground applies and is kept across instance-state saves.
    private var checkEnlarge = false
    // Both fields are set from getResourceId with a default of 0, so after init they are non-null
    // and hold 0 when the attribute is absent; setBackgroundResource(0) then removes the
    // background.
    private var tabBackgroundRes: Int? = null
    private var enlargeBackgroundRes: Int? = null

    // Runs for every item action on a builder that uses this callback. The enlarge flag, the
    // background and the enlarge listener are all updated before reselect or select handling, so
    // they also run on a reselect. Returning true tells performItemAction the action was consumed.
    private val menuCallback: MenuBuilder.Callback = object : MenuBuilder.Callback {
        override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
            checkEnlarge = (menuView.getEnlargeItemIndex()
                == item.order)
            updateMenuBackground()
            if (null != onEnlargeCheckListener) {
                onEnlargeCheckListener!!.onEnlargeCheckChanged(
                    menuView.getEnlargeItemIndex() == item.order
                )
            }
            // A reselect is consumed only when a reselect listener exists. Without one, tapping
            // the current item follows the normal selection path.
            return if (((onNavigationItemReselectedListener != null
                    && item.itemId == selectedItemId))
            ) {
                onNavigationItemReselectedListener!!.onNavigationItemReselected(item)
                true
            } else {
                // The view's selection is updated before the selected listener is asked. The
                // callback returns true only when a listener exists and returns false for the
                // item.
                menuView.updateSelectedItem(item)
                (onNavigationItemSelectedListener != null
                    && !onNavigationItemSelectedListener!!.onNavigationItemSelected(item))
            }
        }

        override fun onMenuModeChange(menu: MenuBuilder) {
        }
    }

    // Consulted from menuCallback after the view has already moved its selection to the item.
    interface OnNavigationItemSelectedListener {
        /**
         * Called when an item in the bottom navigation menu is selected.
         *
         * @param item The selected item
         *
         * @return `true` to display the item as the selected item and `false` if the item
         * should not be displayed as the selected item
         */
        fun onNavigationItemSelected(item: MenuItem): Boolean
    }

    interface OnNavigationItemReselectedListener {
        /**
         * Called when the currently selected item in the bottom navigation menu is selected again.
         *
         * @param item The item currently selected
         */
        fun onNavigationItemReselected(item: MenuItem)
    }

    interface OnEnlargeAnimatorListener {
        /**淡入结束回调*/
        fun onFadeInEnd()
        /**淡出结束回调*/
        fun onFadeOutEnd()
    }

    // Fired on every item action, reselects included, with whether the item's order matches the
    // enlarge index.
    interface OnEnlargeCheckListener {
        fun onEnlargeCheckChanged(isCheck: Boolean)
    }

    init {
        // Inflates the layout into this view, so fl_content can be looked up right afterwards.
        LayoutInflater.from(context).inflate(R.layout.nx_bottom_navigation_enlarge, this)
        // ViewGroups skip onDraw by default; this turns drawing back on for this view.
        setWillNotDraw(false)
        contentLayout = findViewById<FrameLayout>(R.id.fl_content)
        // The TypedArray is read through the rest of init and recycled only after the last
        // attribute read.
        val array = context.obtainStyledAttributes(attrs,
            R.styleable.NearBottomNavigationView, defStyleAttr, 0)
        menuBuilder = BottomNavigationMenu(context)
        // The concrete type matters: setEnlargeIndex only acts when menuView is an
        // EnlargeNavigationMenuView.
        menuView = EnlargeNavigationMenuView(context)
        val params =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The same params object is reused when menuView is added at the end of init, which pins
        // the menu to the bottom.
        params.gravity = Gravity.BOTTOM
        (menuView as EnlargeNavigationMenuView).setLayoutParams(params)
        // Wiring order: the presenter gets the view, the view gets the presenter, the builder
        // registers the presenter, and only then does initForMenu bind the presenter to the
        // builder.
        menuPresenter.setMenuView(menuView)
        menuPresenter.setMode(presenterMode)
        menuView.setPresenter(menuPresenter)
        menuBuilder.addMenuPresenter(menuPresenter)
        menuPresenter.initForMenu(getContext(), menuBuilder)
        // Turning off child and padding clipping lets child views draw past this layout's bounds.
        clipChildren = false
        clipToPadding = false
        if (array.hasValue(R.styleable.NearBottomNavigationView_nxIconColor)) {
            menuView.setIconTintList(array
                .getColorStateList(R.styleable.NearBottomNavigationView_nxIconColor))
        }
        if (array.hasValue(R.styleable.NearBottomNavigationView_nxTextColor)) {
            menuView.setItemTextColor(array
                .getColorStateList(R.styleable.NearBottomNavigationView_nxTextColor))
        }
        // The item height always comes from a fixed dimension, while the text size can be
        // overridden by nxTextSize.
        val navItemHeight =
            resources.getDimensionPixelSize(R.dimen.nx_navigation_enlarge_height)
        val defaultNavTextSize =
            this.resources.getDimensionPixelSize(R.dimen.NXcolor_navigation_tip_text_size)
        val navTextSize = array.getDimensionPixelSize(
            R.styleable.NearBottomNavigationView_nxTextSize,
            defaultNavTextSize)
        // Default tips (type -1, number 0 when unset) are applied only inside the nxMenu branch,
        // once items exist to carry them.
        val tipType = array.getInteger(R.styleable.NearBottomNavigationView_nxTipsType, -1)
        val tipNumber = array.getInteger(R.styleable.NearBottomNavigationView_nxTipsNumber, 0)
        menuView.setItemTextSize(navTextSize)
        menuView.setItemHeight(navItemHeight)
        if (array.hasValue(R.styleable.NearBottomNavigationView_nxMenu)) {
            inflateMenu(
                array.getResourceId(R.styleable.NearBottomNavigationView_nxMenu, 0))
            menuView.setDefaultTips(tipNumber, tipType)
        }
        tabBackgroundRes = array.getResourceId(R.styleable.NearBottomNavigationView_nxTabNavigationViewBg, 0)
        enlargeBackgroundRes = array.getResourceId(R.styleable.NearBottomNavigationView_nxEnlargeNavigationViewBg, 0)
        // The tab background is set on the inner content layout only when no background was set on
        // this view itself.
        if (null == background) {
            tabBackgroundRes?.let {
                contentLayout?.setBackgroundResource(it)
            }
        }
        array.recycle()
        // Attached after the attribute menu is inflated. bindMenu can later swap in a different
        // builder.
        menuBuilder.setCallback(menuCallback)
        dividerView = ImageView(context)
        // The divider is added before the menu view, so the menu draws above it. It is the full
        // width and one shadow-height tall, with the FrameLayout's default top placement.
        addView(dividerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.NXcolor_navigation_shadow_height)))
        addView(menuView, params)
        // Built last. setAnimationType dereferences both animators with !!, so they must exist
        // before any call.
        setupAnimators()
    }

    /**
     * 设置角标样式及大小
     *
     * @param position 角标的项
     * @param tips 角标上的数字
     * @param tipsType 角标的类型
     * @param width 角标的宽度
     * @param height 角标的高度
     * @param marginStart 角标右上角的x坐标
     * @param marginTop 角标右上角的y坐标
     * @param textSize 角标上的文字大小
     * @param radius 角标的半径
     *
     */
    fun setItemTipsWithSize(
        position: Int,
        tips: Int,
        tipsType: Int,
        width: Int,
        height: Int,
        marginStart: Int,
        marginTop: Int,
        textSize: Int,
        radius: Int
    ) {
        // Passes straight through to the menu view; position is the item index used there.
        menuView.setItemTipCountFull(position, tips, tipsType, width, height, marginStart, marginTop, textSize, radius)
    }

    /**
     * 刷新角标上的文字
     * */
    fun setItemTipsText(position: Int, tips: String, tipsType: Int) {
        menuView.setItemTipText(position, tips, tipsType)
    }

    /**
     * 角标上的文字内容和文字大小
     * @param position item的索引
     * @param tips 设置的文字内容
     * @param tipsType 角标的类型
     * @param marginStart 角标文字的x坐标
     * @param marginTop 角标文字的y坐标
     * @param textSize 角标文字的大小
     * @param radius 角标的半径
     * */
    fun setItemTipsTextWithMargin(position: Int, tips: String, tipsType: Int, marginStart: Int, marginTop: Int, textSize: Int, radius: Int) {
        menuView.setItemTipTextMargin(position, tips, tipsType, marginStart, marginTop, textSize, radius)
    }

    /**
     * 设置角标大小，并刷新文字大小及位置
     * @param position item的索引
     * @param tips 角标上的文字
     * @param tipsType 角标的类型
     * @param width 自定义角标的宽度
     * @param height 自定义角标的高度
     * @param marginStart 角标右上角的x坐标
     * @param marginTop 角标右上角的y坐标
     * @param textSize 角标文字的大小
     * @param radius 角标的半径
     * */
    fun setItemTipsTextWithSize(position: Int, tips: String, tipsType: Int, width: Int, height: Int, marginStart: Int, marginTop: Int, textSize: Int, radius: Int) {
        menuView.setItemTipTextFull(position, tips, tipsType, width, height, marginStart, marginTop, textSize, radius)
    }

    // Reads and writes go straight to the menu view; nothing is stored here.
    @get:DrawableRes
    @set:DrawableRes
    var itemBackgroundResource: Int
        get() = menuView.getItemBackgroundRes()
        set(resId) {
            menuView.setItemBackgroundRes(resId)
        }

    var itemIconTintList: ColorStateList?
        get() = menuView.getIconTintList()
        set(tint) {
            menuView.setIconTintList(tint)
        }

    var itemTextColor: ColorStateList?
        get() = menuView.getItemTextColor()
        set(textColor) {
            menuView.setItemTextColor(textColor)
        }

    // A limit taken from BottomNavigationMenu's companion, not from the number of inflated items.
    val maxItemCount: Int
        get() = BottomNavigationMenu.maxItemCount

    // Returns whichever builder is current, including one passed to bindMenu.
    val menu: Menu
        get() = menuBuilder

    fun setOnNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener?) {
        onNavigationItemSelectedListener = listener
    }

    fun setOnNavigationItemReselectedListener(
        listener: OnNavigationItemReselectedListener?
    ) {
        onNavigationItemReselectedListener = listener
    }

    // The getter reads the menu view's selection. The setter ignores unknown ids, and otherwise
    // runs the item through performItemAction, which reaches menuCallback. For example, a selected
    // listener that returns true makes the callback return false, so the item is then marked
    // checked here.
    var selectedItemId: Int
        @IdRes get() = menuView.getSelectedItemId()
        set(itemId) {
            val item = menuBuilder.findItem(itemId)
            if (item != null) {
                if (!menuBuilder.performItemAction(item, menuPresenter, 0)) {
                    item.isChecked = true
                }
            }
        }

    // Reapplies the background and item state for the new configuration.
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateMenuBackground()
    }

    // Any exception while restoring is printed and swallowed, so the view keeps whatever state was
    // already applied.
    override fun onRestoreInstanceState(state: Parcelable) {
        try {
            if (state !is SavedState) {
                super.onRestoreInstanceState(state)
                return
            }
            val savedState = state
            super.onRestoreInstanceState(savedState.superState)
            if (savedState.menuPresenterState != null) {
                // Same key that onSaveInstanceState writes. The background is repainted right away
                // so it matches the restored flag.
                checkEnlarge = savedState.menuPresenterState?.getBoolean("isCheckEnlarge", false)!!
                updateMenuBackground()
            }
            // Runs after the flag is applied, letting the presenter restore its own state from the
            // same bundle.
            menuBuilder.restorePresenterStates(savedState.menuPresenterState!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // If the parent saves nothing, nothing is saved here either, and checkEnlarge is not kept.
        val superState = super.onSaveInstanceState() ?: return null
        val savedState = SavedState(superState)
        // One Bundle carries both the enlarge flag and the presenter states written by
        // savePresenterStates.
        savedState.menuPresenterState = Bundle()
        savedState.menuPresenterState?.putBoolean("isCheckEnlarge", checkEnlarge)
        menuBuilder.savePresenterStates(savedState.menuPresenterState)
        return savedState
    }

    // Enlarged state: enlarge the items, which only happens on Android Q and up, and apply the
    // enlarge background. Otherwise, on Q and up, restore the items and set the current text
    // colour again on the menu view, then apply the tab background. Below Q only the background
    // changes.
    fun updateMenuBackground() {
        if (checkEnlarge) {
            enlargeMenuItems()
            enlargeBackgroundRes?.let { contentLayout?.setBackgroundResource(it) }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                menuView.restoreMenuItems()
                menuView.setItemTextColor(itemTextColor)
            }
            tabBackgroundRes?.let { contentLayout?.setBackgroundResource(it) }
        }
    }

    fun setMenuPosition(position: Int) {
        menuView.setMenuPosition(position)
    }

    fun clearMenuItems() {
        menuView.clearMenuItems()
    }

    fun findItemView(item: MenuItem): MenuView.ItemView? {
        return menuView.findItemView(item)
    }

    // Only 1 (fade in) and 2 (fade out) start an animation; any other value does nothing.
    fun setAnimationType(type: Int) {
        when (type) {
            fadeInType -> fadeInAnimator!!.start()
            fadeOutType -> fadeOutAnimator!!.start()
            else -> {
            }
        }
    }

    fun setDividerColor(dividerColorRes: Int) {
        dividerView?.setBackgroundResource(dividerColorRes)
    }

    // Sets the index both through the enlarge-specific setter and through setEnlargeItemIndex. The
    // latter is what menuCallback compares with item.order.
    fun setEnlargeIndex(enlargeIndex: Int) {
        if (menuView is EnlargeNavigationMenuView) {
            (menuView as EnlargeNavigationMenuView).setEnlargeIndex(enlargeIndex)
            menuView.setEnlargeItemIndex(enlargeIndex)
        }
    }

    fun setNeedTextAnim(needTextAnim: Boolean) {
        menuView.setNeedTextAnim(needTextAnim)
    }

    fun setOnAnimatorListener(listener: OnEnlargeAnimatorListener) {
        onAnimatorListener = listener
    }

    fun setOnEnlargeCheckListener(listener: OnEnlargeCheckListener) {
        onEnlargeCheckListener = listener
    }

    // While suspended, the presenter holds back menu view updates; inflateMenu uses the same
    // switch around its work.
    fun setUpdateSuspended(isSuspended: Boolean) {
        menuPresenter.setUpdateSuspended(isSuspended)
    }

    // Both animators drive this view's ALPHA linearly over 100 ms, one from 0 to 1 and the other
    // from 1 to 0. Their end callbacks read onAnimatorListener when they fire, so a listener set
    // after setup still gets called. Android also calls onAnimationEnd after a cancel.
    private fun setupAnimators() {
        fadeInAnimator = ObjectAnimator.ofFloat<View>(this, ALPHA, startAlpha,
            endAlpha)
        fadeInAnimator!!.interpolator = LinearInterpolator()
        fadeInAnimator!!.duration = 100
        fadeInAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (null != onAnimatorListener) {
                    onAnimatorListener!!.onFadeInEnd()
                }
            }

        })
        fadeOutAnimator = ObjectAnimator.ofFloat<View>(this, ALPHA, endAlpha,
            startAlpha)
        fadeOutAnimator!!.interpolator = LinearInterpolator()
        fadeOutAnimator!!.duration = 100
        fadeOutAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (null != onAnimatorListener) {
                    onAnimatorListener!!.onFadeOutEnd()
                }
            }
        })
    }

    // Updates are suspended while the old items are cleared and the new resource is inflated, then
    // one full updateMenuView(true) rebuilds the view. Inflating appends, so clearing first keeps
    // the old items from piling up.
    fun inflateMenu(resId: Int) {
        menuPresenter.setUpdateSuspended(true)
        if (menuBuilder.size() > 0) {
            menuBuilder.clear()
            menuView.clearItems()
        }
        menuInflater.inflate(resId, menuBuilder)
        menuPresenter.setUpdateSuspended(false)
        menuPresenter.updateMenuView(true)
    }

    // Replaces the current builder. menuCallback is attached only to a BottomNavigationMenu that
    // has no callback yet, so other builders never reach the enlarge and listener logic in
    // menuCallback.
    fun bindMenu(context: Context, menuBuilder: MenuBuilder) {
        if (menuBuilder is BottomNavigationMenu && menuBuilder.getCallback() == null) {
            menuBuilder.setCallback(menuCallback)
        }
        this.menuBuilder = menuBuilder
        menuPresenter.initForMenu(context, menuBuilder)
        menuView.setPresenter(menuPresenter)
        this.menuBuilder.addMenuPresenter(menuPresenter)
        menuPresenter.updateMenuView(true)
    }

    fun setItemBackgroundAt(@DrawableRes resId: Int, position: Int) {
        menuView.setItemBackgroundAt(resId, position)
    }

    // Does nothing below Android Q, the same check used in updateMenuBackground.
    fun enlargeMenuItems() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            menuView.enlargeMenuItems()
        }
    }

    fun setItemTipsRes(position: Int, tips: Int, tipsType: Int) {
        menuView.setItemTipCount(position, tips, tipsType)
    }

    fun setItemTipsResWithMargin(
        position: Int,
        tips: Int,
        tipsType: Int,
        marginStart: Int,
        marginTop: Int,
        textSize: Int,
        radius: Int
    ) {
        menuView.setItemTipCountMargin(position, tips, tipsType, marginStart, marginTop, textSize, radius)
    }

    // Call this when child views are replaced, otherwise findCachedView keeps returning the old
    // instances.
    open fun clearViewCache() {
        viewCache?.clear()
    }

    // The map is created on first use. A null lookup result is not kept, so a missing id is
    // searched again on every call. A found view is returned from the map afterwards.
    open fun findCachedView(viewId: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        if (null == viewCache!![viewId]) {
            viewCache!![viewId] = findViewById(viewId)
        }
        return viewCache!![viewId]
    }

    // Writes the Bundle after the parent state and reads it back in the same order.
    class SavedState : AbsSavedState {
        var menuPresenterState: Bundle? = null

        constructor(superState: Parcel) : super(superState)

        constructor(source: Parcel, loader: ClassLoader) : super(source, loader) {
            readFromParcel(source, loader)
        }

        constructor(superState: Parcelable) : super(superState)

        private fun readFromParcel(
            source: Parcel, loader: ClassLoader
        ) {
            // Uses this class's own loader, not the loader argument.
            menuPresenterState = source.readBundle(SavedState::class.java.classLoader)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeBundle(menuPresenterState)
        }

        /**
         * A ClassLoaderCreator, so the platform can pass a loader. The one-argument path uses the
         * Parcel constructor, which does not read the Bundle and leaves menuPresenterState null.
         */
        companion object Companion {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.ClassLoaderCreator<SavedState> {
                    override fun createFromParcel(
                        source: Parcel, loader: ClassLoader
                    ): SavedState {
                        return SavedState(source, loader)
                    }

                    override fun createFromParcel(source: Parcel): SavedState {
                        return SavedState(source)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
