/*
 * Hosts a bottom navigation bar in a FrameLayout. At construction it reads styled attributes and
 * builds one of three menu view kinds from the navigation type. It links a BottomNavigationMenu
 * and that menu view through one shared NavigationPresenter, then centers the menu view and may
 * add a divider above it. Item clicks travel from the menu builder through menuCallback, which
 * updates the menu view's selection and routes the click to the selected or reselected listener.
 * Most public setters pass straight to menuView. Menu inflation suspends presenter updates and
 * redraws once, and configuration changes reload the last inflated menu resource.
 */
package com.heytap.nearx.uikit.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuView
import androidx.customview.view.AbsSavedState

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.AppUtil
import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenu
import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.navigation.EnlargeNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.navigation.NavigationPresenter
import com.heytap.nearx.uikit.internal.widget.navigation.TabNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.navigation.ToolNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.progress.NvProgressHelper

open class NearBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearBottomNavigationViewStyle
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Fade-in animates alpha from alphaMin to alphaMax (0 to 1), and fade-out runs the reverse.
     */
    private val alphaMax = 1.000f
    private var alphaMin = 0.000f
    private var fadeInAnimator: Animator? = null
    private var fadeOutAnimator: Animator? = null
    private var cachedBitmap: Bitmap? = null
    private var selectedIndex = 0

    private var navigationItemSelectedListener: OnNavigationItemSelectedListener? = null

    private var navigationItemReselectedListener: OnNavigationItemReselectedListener? = null

    private var animatorListener: OnAnimatorListener? = null

    private var configChangedListener: OnConfigChangedListener? = null

    private var dividerView: ImageView? = null

    /**
     * Shared defaults: navigation type 1 (tab) applies when the nxNavigationType attribute is
     * absent, and presenterMode 3 is passed to presenter.setMode at construction.
     */
    companion object {
        private val checkedStateSet = intArrayOf(android.R.attr.state_checked)

        private val disabledStateSet = intArrayOf(-android.R.attr.state_enabled)
        private var defaultNavigationType = 1

        /**
         * setAnimationType compares its argument with these values: 1 starts the fade-in and 2
         * starts the fade-out.
         */
        var animationTypeIn = 1
            private set
        var animationTypeOut = 2
            private set
        private var presenterMode = 3
    }

    /**
     * The one presenter that links the menu model to menuView; bindMenu reuses it for a
     * replacement menu.
     */
    private val presenter = NavigationPresenter()
    private val navigationHelper = AppUtil.createProxy<NvProgressHelper>()
    private val menuInflater: MenuInflater by lazy { MenuInflater(context) }
    private var cachedMenuInflater: MenuInflater? = null

    /**
     * The last menu resource passed to inflateMenu; -1 means none, so reloadMenu does nothing
     * until a menu has been inflated.
     */
    @MenuRes
    private var menuResId: Int = -1

    /**
     * Set once in init: 0 selects the tool view, 1 the tab view, and any other value the enlarge
     * view.
     */
    private var navigationType: Int? = null

    /**
     * A var because bindMenu can swap in a caller-supplied menu builder.
     */
    private var menu: MenuBuilder

    /**
     * Fixed at construction, so the view kind matches the navigation type read in init for the
     * whole life of this view.
     */
    private val menuView: BottomNavigationMenuView

    /**
     * Kept in a field so that bindMenu can attach the same click routing to a new menu.
     */
    private val menuCallback: MenuBuilder.Callback

    /**
     * The returned Boolean feeds menuCallback: the callback returns true only when this listener
     * exists and returns false.
     */
    interface OnNavigationItemSelectedListener {

        fun onNavigationItemSelected(item: MenuItem): Boolean
    }

    interface OnNavigationItemReselectedListener {

        fun onNavigationItemReselected(item: MenuItem)
    }

    /**
     * Called from the end callbacks of the two alpha animators built in initAnimators.
     */
    interface OnAnimatorListener {
        fun onFadeInEnd()

        fun onFadeOutEnd()
    }

    /**
     * Notified after the item height has been recomputed and the menu reloaded.
     */
    interface OnConfigChangedListener {

        fun onConfigChanged(newConfig: Configuration?)
    }

    /**
     * Order matters here: the menu, menuView and presenter must be linked before inflateMenu runs,
     * because inflation fills the menu through the presenter.
     */
    init {
        // Clears the will-not-draw flag so the framework calls onDraw for this layout.
        setWillNotDraw(false)
        var nxBackground = 0
        var iconTextSpace = 0
        // Every attribute read happens before a.recycle() near the end of init.
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.NearBottomNavigationView, defStyleAttr, 0
        )
        navigationType = a.getInt(
            R.styleable.NearBottomNavigationView_nxNavigationType,
            defaultNavigationType
        )
        // The dimension falls back to the helper's default and is truncated by toInt, so 12.7
        // becomes 12.
        iconTextSpace = a.getDimension(
            R.styleable.NearBottomNavigationView_nxNavigationIconTextSpace,
            navigationHelper.getDefaultIconTextSpace(context)
        ).toInt()
        // 通过{@link navigationType}实例化{@link BottomNavigationMenuView}
        menu = BottomNavigationMenu(context)
        // For example, a navigationType of 2, or any value other than 0 or 1, produces an
        // EnlargeNavigationMenuView.
        when (navigationType) {
            0 -> {
                menuView = ToolNavigationMenuView(context)
            }
            1 -> {
                menuView = TabNavigationMenuView(context)
            }
            else -> {
                menuView = EnlargeNavigationMenuView(context)
            }
        }
        // The icon-to-text spacing is read for every type but is applied only to the tab view.
        if (menuView is TabNavigationMenuView) {
            menuView.setNavigationIconTextSpace(iconTextSpace)
        }
        // The same params object is passed to addView at the end of init.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        menuView.layoutParams = params
        presenter.setMenuView(menuView)
        presenter.setMode(presenterMode)
        menuView.setPresenter(presenter)

        // The presenter is registered with the menu and then initialised with it, so later
        // inflation reaches menuView.
        menu.addMenuPresenter(presenter)
        presenter.initForMenu(getContext(), menu)

        // Lets child views draw outside this layout's bounds and padding.
        setClipChildren(false)
        setClipToPadding(false)

        // An explicit color attribute wins; otherwise the helper applies its default tint.
        if (a.hasValue(R.styleable.NearBottomNavigationView_nxIconColor)) {
            menuView.iconTintList =
                    a.getColorStateList(R.styleable.NearBottomNavigationView_nxIconColor)
        } else {
            navigationHelper.setDefaultIconTint(menuView)
        }
        if (a.hasValue(R.styleable.NearBottomNavigationView_nxTextColor)) {
            menuView.itemTextColor =
                    a.getColorStateList(R.styleable.NearBottomNavigationView_nxTextColor)
        } else {
            navigationHelper.setDefaultTextColor(menuView)
        }
        // Tool navigation (type 0) uses its own item height, and every other type uses the shared
        // height; updateItemHeight repeats this choice.
        val itemHeight: Int = when (navigationType) {
            0 -> {
                getResources()
                    .getDimensionPixelSize(R.dimen.NXcolor_tool_navigation_item_height)
            }
            else -> {
                getResources()
                    .getDimensionPixelSize(R.dimen.NXcolor_navigation_item_height)
            }
        }

        val defaultTextSize = getResources()
            .getDimensionPixelSize(R.dimen.NXcolor_navigation_tip_text_size)
        val nxTextSize = a.getDimensionPixelSize(
            R.styleable.NearBottomNavigationView_nxTextSize,
            defaultTextSize
        )
        val scale = resources.configuration.fontScale
        // Only the tool type gets a default item background drawable; other types default to 0,
        // and that value is applied only for type 0.
        if (navigationType == 0) {
            nxBackground =
                a.getResourceId(
                    R.styleable.NearBottomNavigationView_nxBackground,
                    R.drawable.nx_color_bottom_tool_navigation_item_bg
                )
        } else {
            nxBackground =
                a.getResourceId(R.styleable.NearBottomNavigationView_nxBackground, 0)
        }
        // The tip type defaults to -1 and the count to 0; they are applied only when a menu
        // attribute is present.
        val tipsType =
            a.getInteger(R.styleable.NearBottomNavigationView_nxTipsType, -1)
        val tipCount = a.getInteger(R.styleable.NearBottomNavigationView_nxTipsNumber, 0)

        menuView.setItemTextSize(nxTextSize)
        menuView.setItemHeight(itemHeight)
        if (navigationType == 0) {
            menuView.setItemBackgroundRes(nxBackground)
        }
        // Default tips are set after inflation so that the menu view already has items to
        // decorate.
        if (a.hasValue(R.styleable.NearBottomNavigationView_nxMenu)) {
            menuResId =
                a.getResourceId(R.styleable.NearBottomNavigationView_nxMenu, 0)
            inflateMenu(menuResId)
            menuView.setDefaultTips(tipCount, tipsType)
        }

        val toolNavigationBg =
            a.getResourceId(R.styleable.NearBottomNavigationView_nxToolNavigationViewBg, 0)
        val tabNavigationBg =
            a.getResourceId(R.styleable.NearBottomNavigationView_nxTabNavigationViewBg, 0)

        // A divider is added only when no background came from style or attributes, so otherwise
        // dividerView stays null and setDividerColor has no effect. A resource id of 0 here clears
        // the background.
        if (background == null) {
            if (navigationType==0){
                setBackgroundResource(toolNavigationBg)
            }else{
                setBackgroundResource(tabNavigationBg)
            }
            addDividerView(context)
        }
        a.recycle()

        // Reselection is reported only when a reselect listener is set and the clicked id equals
        // the current selection, and the menu view is not updated in that case. Otherwise the menu
        // view's selection changes first, and with no selected listener the callback returns
        // false.
        menuCallback = object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                if (navigationItemReselectedListener != null && item.getItemId() == selectedItemId) {
                    navigationItemReselectedListener?.onNavigationItemReselected(item)
                    return true
                } else {
                    menuView.updateSelectedItem(item)
                    return navigationItemSelectedListener != null &&
                            !navigationItemSelectedListener!!.onNavigationItemSelected(item)
                }
            }

            override fun onMenuModeChange(menu: MenuBuilder) {

            }
        }
        // The callback is attached after inflation, so only clicks made after construction are
        // routed.
        menu.setCallback(menuCallback)
        // The menu view is added after the divider, so it draws on top; the divider keeps the
        // FrameLayout default top-start gravity.
        addView(menuView, params)
        initAnimators()
    }

    /**
     * The divider spans the full width and is as tall as the shadow-height dimension, so it forms
     * a strip along the top edge.
     */
    private fun addDividerView(context: Context) {
        dividerView = ImageView(context)
        dividerView?.setBackgroundResource(R.color.NXcolor_navigation_divider)
        val shadowHeight = dividerView!!.resources
            .getDimensionPixelSize(R.dimen.NXcolor_navigation_shadow_height)
        val layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, shadowHeight)
        dividerView!!.layoutParams = layoutParams
        addView(dividerView)
    }

    /**
     * Both animators drive this view's ALPHA linearly for
     * BottomNavigationMenuView.animationDuration. Starting the fade-in jumps alpha to 0 first,
     * even if the view is already fully visible.
     */
    private fun initAnimators() {
        fadeInAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, alphaMin, alphaMax)
        fadeInAnimator!!.interpolator = LinearInterpolator()
        fadeInAnimator!!.duration = BottomNavigationMenuView.animationDuration
        fadeInAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                animatorListener?.onFadeInEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        fadeOutAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, alphaMax, alphaMin)
        fadeOutAnimator!!.interpolator = LinearInterpolator()
        fadeOutAnimator!!.duration = BottomNavigationMenuView.animationDuration
        fadeOutAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                animatorListener?.onFadeOutEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * A null navigationType is treated as a non-tool type, so it gets the standard item height.
     */
    private fun updateItemHeight() {
        var itemHeight: Int
        if (navigationType == null || navigationType != 0) {
            itemHeight = getResources()
                .getDimensionPixelSize(R.dimen.NXcolor_navigation_item_height)
        } else {
            itemHeight = getResources()
                .getDimensionPixelSize(R.dimen.NXcolor_tool_navigation_item_height)
        }
        menuView.setItemHeight(itemHeight)
    }

    /**
     * Like the other tip setters below, this passes all arguments unchanged to the menu view at
     * the given position.
     */
    fun setItemTipTextFull(
        position: Int,
        tips: String,
        tipsType: Int,
        width: Int,
        height: Int,
        marginStart: Int,
        marginTop: Int,
        textSize: Int,
        radius: Int
    ) {
        menuView.setItemTipTextFull(
            position,
            tips,
            tipsType,
            width,
            height,
            marginStart,
            marginTop,
            textSize,
            radius
        )
    }

    /**
     * These properties hold no local state; every get and set reads or writes menuView.
     */
    var itemBackgroundResource: Int
        @DrawableRes
        get() = menuView.getItemBackgroundRes()
        set(@DrawableRes value) = menuView.setItemBackgroundRes(value)

    var itemIconTintList: ColorStateList?
        get() = menuView.getIconTintList()
        set(value) = menuView.setIconTintList(value)

    var itemTextColor: ColorStateList?
        get() = menuView.getItemTextColor()
        set(value) = menuView.setItemTextColor(value)

    /**
     * Exposes the internal menu view so callers can act on it directly.
     */
    fun getMMenuView(): BottomNavigationMenuView {
        return menuView
    }

    /**
     * The limit comes from BottomNavigationMenu, not from the number of items currently inflated.
     */
    fun getMaxItemCount(): Int {
        return BottomNavigationMenu.maxItemCount
    }

    fun getMenu(): Menu {
        return menu
    }

    fun getOnConfigChangedListener(): OnConfigChangedListener? {
        return configChangedListener
    }

    fun setOnConfigChangedListener(value: OnConfigChangedListener?) {
        this.configChangedListener = value
    }

    /**
     * Reading returns the menu view's selection. Setting an id not in the menu does nothing; for a
     * known id, the item is checked directly only when performItemAction reports false, for
     * example when no selected listener is set.
     */
    var selectedItemId: Int
        @IdRes
        get() = menuView.getSelectedItemId()
        set(@IdRes value) {
            val item = menu.findItem(value)
            if (item != null) {
                if (!menu.performItemAction(item, presenter, 0)) {
                    item.setChecked(true)
                }
            }
        }

    fun selectPosition(position: Int) {
        menuView.selectPosition(position)
    }

    fun refreshMenuView() {
        menuView.refreshMenuView()
    }

    fun findItemView(item: MenuItem): MenuView.ItemView? {
        return menuView.findItemView(item)
    }

    /**
     * resId is stored first, so a later reloadMenu reinflates this menu. Updates stay suspended
     * while items are cleared and added, and then one forced updateMenuView rebuilds the item
     * views.
     */
    fun inflateMenu(@MenuRes resId: Int) {
        this.menuResId = resId
        presenter.setUpdateSuspended(true)
        // Old items are removed from both the model and the view only when some exist, so
        // inflating twice does not duplicate items.
        if (menu.size() > 0) {
            menu.clear()
            menuView.clearItems()
        }
        menuInflater.inflate(resId, menu)
        presenter.setUpdateSuspended(false)
        presenter.updateMenuView(true)
    }

    /**
     * The height is recomputed before reloading, so the rebuilt items use the dimensions for the
     * new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateItemHeight()
        reloadMenu()
        configChangedListener?.onConfigChanged(newConfig)
    }

    /**
     * State that is not a SavedState goes to the superclass unchanged. Any exception during
     * restore is caught and printed, so a bad bundle does not crash the view.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        try {
            if (state !is SavedState) {
                super.onRestoreInstanceState(state)
                return
            }
            super.onRestoreInstanceState(state.superState)
            menu.restorePresenterStates(state.menuPresenterState!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When the superclass returns null, no menu presenter state is saved either.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        if (superState != null) {
            val state = SavedState(superState)
            state.menuPresenterState = Bundle()
            menu.savePresenterStates(state.menuPresenterState)
            return state
        }
        return null
    }

    /**
     * The callback is attached only to a BottomNavigationMenu that has none yet, so a callback the
     * caller already set is kept. The same presenter is then re-initialised for the new menu and
     * forced to rebuild the view.
     */
    fun bindMenu(context: Context, menuBuilder: MenuBuilder) {
        if (menuBuilder is BottomNavigationMenu && menuBuilder.getCallback() == null) {
            menuBuilder.setCallback(menuCallback)
        }
        this.menu = menuBuilder
        presenter.initForMenu(context, menuBuilder)
        menuView.setPresenter(presenter)
        this.menu.addMenuPresenter(presenter)
        presenter.updateMenuView(true)
    }

    /**
     * The default argument is the last inflated resource, and -1 is skipped, so a view created
     * without nxMenu does not reinflate on configuration changes.
     */
    fun reloadMenu(@MenuRes menuId: Int = menuResId) {
        if (menuId != -1) {
            inflateMenu(menuId)
        }
    }

    /**
     * Any value other than the two companion constants is ignored; both animators always exist
     * once init has finished.
     */
    fun setAnimationType(type: Int) {
        if (type == animationTypeIn) {
            fadeInAnimator!!.start()
        } else if (type == animationTypeOut) {
            fadeOutAnimator!!.start()
        }
    }

    fun setDividerColor(dividerColorRes: Int) {
        dividerView?.setBackgroundResource(dividerColorRes)
    }

    /**
     * Only the enlarge view supports an enlarged position, so for the tool and tab types this call
     * does nothing.
     */
    fun setEnlargeIndex(enlargeIndex: Int) {
        if (menuView is EnlargeNavigationMenuView) {
            menuView.setEnlargeIndex(enlargeIndex)
            menuView.setEnlargeItemIndex(enlargeIndex)
        }
    }

    fun setNeedTextAnim(needTextAnim: Boolean) {
        menuView.setNeedTextAnim(needTextAnim)
    }

    fun setOnAnimatorListener(listener: OnAnimatorListener) {
        this.animatorListener = listener
    }

    fun setOnNavigationItemReselectedListener(listener: OnNavigationItemReselectedListener?) {
        this.navigationItemReselectedListener = listener
    }

    fun setOnNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener?) {
        this.navigationItemSelectedListener = listener
    }

    /**
     * Uses the same suspension as inflateMenu; a caller that passes true must pass false again
     * before the presenter applies updates.
     */
    fun setUpdateSuspended(isSuspended: Boolean) {
        presenter.setUpdateSuspended(isSuspended)
    }

    fun setItemBackgroundAt(@DrawableRes resId: Int, position: Int) {
        menuView.setItemBackgroundAt(resId, position)
    }

    fun setItemTipCount(position: Int, tips: Int, tipsType: Int) {
        menuView.setItemTipCount(position, tips, tipsType)
    }

    fun setItemTipCountMargin(
        position: Int,
        tips: Int,
        tipsType: Int,
        marginStart: Int,
        marginTop: Int,
        textSize: Int,
        radius: Int
    ) {
        menuView.setItemTipCountMargin(
            position,
            tips,
            tipsType,
            marginStart,
            marginTop,
            textSize,
            radius
        )
    }

    fun setItemTipCountFull(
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
        menuView.setItemTipCountFull(
            position,
            tips,
            tipsType,
            width,
            height,
            marginStart,
            marginTop,
            textSize,
            radius
        )
    }

    fun setItemTipText(position: Int, tips: String, tipsType: Int) {
        menuView.setItemTipText(position, tips, tipsType)
    }

    fun setItemTipTextMargin(
        position: Int,
        tips: String,
        tipsType: Int,
        marginStart: Int,
        marginTop: Int,
        textSize: Int,
        radius: Int
    ) {
        menuView.setItemTipTextMargin(
            position, tips, tipsType, marginStart,
            marginTop, textSize, radius
        )
    }

    /**
     * Adds the menu presenters' bundle to the superclass view state.
     */
    class SavedState : AbsSavedState {
        var menuPresenterState: Bundle? = null

        constructor(
            superState: Parcelable
        ) : super(superState) {

        }

        constructor(
            superState: Parcel
        ) : super(superState)

        constructor(
            source: Parcel,
            loader: ClassLoader
        ) : super(source, loader) {
            readFromParcel(source, loader)
        }

        /**
         * Reads the bundle that writeToParcel writes after the superclass state, so the two must
         * stay in the same order.
         */
        private fun readFromParcel(source: Parcel, loader: ClassLoader) {
            menuPresenterState =
                    source.readBundle(SavedState::class.java.classLoader)
        }

        /**
         * The superclass state is written first and the bundle second, which matches the read
         * order in readFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeBundle(menuPresenterState)
        }

        /**
         * Both createFromParcel variants go through the class-loader constructor; the
         * single-argument variant supplies SavedState's own class loader.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(
                    source: Parcel,
                    loader: ClassLoader
                ): SavedState {
                    return SavedState(source, loader)
                }

                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source, SavedState::class.java.classLoader)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
