package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.RestrictTo
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.InnerSearchView
import com.heytap.nearx.uikit.internal.widget.NearSearchViewControllyFactor
import com.heytap.nearx.uikit.internal.widget.NearSearchViewDelegate
import kotlin.jvm.JvmOverloads

open class NearSearchView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr : Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Listener for state changes of the search view
     */
    interface OnStateChangeListener {
        /**
         * Listener used for changing state
         *
         * @param oldState the original state before changing
         * @param newState target state after changing
         */
        fun onStateChange(oldState: Int, newState: Int)
    }

    /**
     * Listener for the state change animation
     */
    interface OnAnimationListener {
        /**
         * Listener for the start of the animation
         *
         * @param animateState The state to be changed
         */
        fun onAnimationStart(animateState : Int)

        /**
         * Listener for the end of the animation
         *
         * @param animateState The state after the change
         */
        fun onAnimationEnd(animateState : Int)
    }

    /**
     * Listener for clicks on the cancel button
     */
    interface OnCancelButtonClickListener {
        fun onCancelButtonClick() : Boolean
    }

    /**
     * Listener for clicks on the search view
     */
    interface OnSearchViewClickListener {
        fun onSearchViewClick()
    }

    private var toolBar: NearToolbar? = null
    private var hasAddedToToolbar = false
    private var addToToolbarWay = STYLE_DEFAULT
    private var onCancelButtonClickListeners : MutableList<OnCancelButtonClickListener>? = null

    /**
     * Delegate that drives switching between normal and edit state
     */
    private  val proxy = NearSearchViewControllyFactor.create() as NearSearchViewDelegate

    /**
     * Gravity used when adding this view to the toolbar
     */
    private var gravityInToolBar = Gravity.TOP

    private val onClickListener = object: View.OnClickListener {
        override fun onClick(v: View) {
            when(v.id){
                // The hint enters edit state. Both cancel ids return to normal state, passing
                // through the cancel listeners.
                R.id.animated_hint -> onClickStateEdit()

                R.id.animated_cancel , R.id.animated_cancel_button -> onClickStateNormal()

                else -> {
                    //do nothing
                }
            }
        }

    }

    init {

        proxy.init(context, attributeSet , defStyleAttr ,this)
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NearSearchView, defStyleAttr, 0)
        // Without an android:gravity attribute, children are centered vertically.
        gravity = typedArray.getInt(R.styleable.NearSearchView_android_gravity, Gravity.CENTER_VERTICAL)
        typedArray.recycle()
        proxy.setOnClickListener(onClickListener)
    }

    /**
     * Adds this view to the toolbar once, removing an earlier search view from it
     */
    private fun ensureAddedToToolBar(){
        // Runs at most once per instance. Later show or hide calls only toggle visibility.
        if(!hasAddedToToolbar){
            hasAddedToToolbar = true
            // Removes the first NearSearchView already in the toolbar, so it holds only one search
            // box. Returning right after the removal keeps the loop clear of shifted indices.
            removeLast()
            val layoutParams = NearToolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = gravityInToolBar
            toolBar?.addSearchView(this ,layoutParams)
        }
    }

    private fun notifyCancel() : Boolean {
        var event = false
        onCancelButtonClickListeners?.forEach {
            // Uses the non-short-circuit "or", so every listener is called even after one has
            // returned true. With no listeners the result is false.
            event = event or it.onCancelButtonClick()
        }
        return event
    }

    private fun onClickStateNormal() {
        // A true result from any cancel listener skips the default handling entirely, so the state
        // stays unchanged.
        if(notifyCancel()){
            return
        }
        if( addToToolbarWay == STYLE_FRONT_TOOLBAR){
            hideInToolBar()
        }else{
            proxy.changeStateWithAnimation(STATE_NORMAL)
        }

    }

    private fun onClickStateEdit() {
        proxy.changeStateWithAnimation(STATE_EDIT)
    }

    private fun removeLast(){
        val childCount = toolBar?.childCount ?: 0
        for(i in 0 until childCount){
            val childAt = toolBar?.getChildAt(i)
            if(NearSearchView::class.java.isInstance(childAt) ){
                toolBar?.removeViewAt(i)
                return
            }
        }
    }

    private fun setStyle(style : Int){
        addToToolbarWay = style
        proxy.setStyle(addToToolbarWay)
    }

    private fun setToolBarChildVisibility(visibility: Int) {
        val childCount = toolBar?.childCount ?: 0
        for(i in 0 until childCount){
            // Skips this view so that only the toolbar's other children are hidden or restored.
            if(toolBar?.getChildAt(i) === this){
                continue
            }
            toolBar?.getChildAt(i)?.visibility = visibility
        }
    }

    /**
     * Show edit box
     */
    fun showInToolBar(){
        ensureAddedToToolBar()
        if(addToToolbarWay == STYLE_FRONT_TOOLBAR){
            visibility = View.VISIBLE
            // Starts from fully transparent so the fade-in always runs from 0 to 1.
            // setListener(null) clears any listener left on the view's shared animator.
            alpha = 0f
            animate().alpha(1f).setDuration(proxy.getAnimationDuration().toLong()).setListener(null).start()
            changeStateImmediately(STATE_EDIT)
        }
        setToolBarChildVisibility(View.GONE)
        proxy.onShowInToolBar(addToToolbarWay)
    }

    /**
     * Return navigation button
     */
    fun getNavButton(): ImageView {
        return proxy.getNavButton()
    }

    /**
     * Return InnerSearchView
     */
    fun getSearchView(): InnerSearchView {
        return proxy.getSearchView()
    }

    /**
     * Get current State
     */
    fun getState(): Int {
        return proxy.getCurrentState().get()
    }

    /**
     * Set CancelButton Color
     */
    fun setCancelButtonColor(@ColorInt color : Int) {
        proxy.setCancelButtonColor(color)
    }

    /**
     * Set EditHint Color
     */
    fun setEditHintColor(@ColorInt color: Int) {
        proxy.setEditHintColor(color)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        proxy.setEnabled(enabled)
    }

    /**
     * Set whether the navigation icon can animate
     */
    fun setIconCanAnimate(hasAnimate : Boolean) {
        proxy.setIconCanAnimate(hasAnimate)
    }

    /**
     * Set the visibility of the navigation button
     */
    fun setNavButtonVisible(visible : Boolean) {
        proxy.setNavButtonVisible(visible)
    }

    /**
     * Set the animation listener
     */
    fun setOnAnimationListener(onAnimationListener: OnAnimationListener) {
        proxy.setOnAnimationListener(onAnimationListener)
    }

    /**
     * Set the onClick listener
     */
    fun setOnSearchViewClickListener(listener: OnSearchViewClickListener) {
        proxy.getSearchView().setOnSearchViewClickListener(listener)
    }

    /**
     * Set hint content
     */
    fun setQueryHint(hint : CharSequence?) {
        proxy.setQueryHint(hint)
    }

    /**
     * Set text hint color
     */
    fun setTextHintColor(@ColorInt color : Int) {
        proxy.setTextHintColor(color)
    }

    /**
     * Posts an immediate change to the target state to the view's message queue
     */
    fun changeStateImmediately(targetState : Int) : Boolean {
        // The change runs on a later message-queue pass. The result is post's result, which is
        // false if the message could not be queued.
        return post{ proxy.changeStateImmediately(targetState)}
    }

    /**
     * Switches to the given state with animation if it differs from the current one
     */
    fun changeStateWithAnimation(state : Int) {
        if(getState() == state){
            return
        }
        if(getState() == STATE_EDIT){
            // Leaving edit state goes through the cancel path, so cancel listeners can veto it. In
            // STYLE_FRONT_TOOLBAR it hides the box instead of animating.
            onClickStateNormal()
        }else{
            onClickStateEdit()
        }
    }

    /**
     * Attaches this search view to the toolbar in the given style
     */
    fun setupWithToolbar(toolbar: NearToolbar , menuItem : MenuItem, style : Int) {
        // STYLE_FRONT_TOOLBAR goes through setAtBehindToolBar and STYLE_BEHIND_TOOLBAR through
        // setAtFrontToolBar, since those are the methods that set each style. Any other style
        // value does nothing.
        if(style == STYLE_FRONT_TOOLBAR){
            setAtBehindToolBar(toolbar ,menuItem)
        }else if(style == STYLE_BEHIND_TOOLBAR){
            setAtFrontToolBar(toolbar ,menuItem)
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun setAtFrontToolBar(toolBar: NearToolbar , item : MenuItem) {
        setAtFrontToolBar(toolBar,proxy.getDefaultGravity()  , item)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun setAtFrontToolBar(toolBar: NearToolbar ,position : Int, item: MenuItem) {
        this.toolBar = toolBar
        gravityInToolBar = position
        setStyle(STYLE_BEHIND_TOOLBAR)
        // In this style the menu item is hidden and the box is added to the toolbar at once. Each
        // call also registers another state listener.
        setMenuItem(item, false)
        ensureAddedToToolBar()
        // Edit state shows the box over the toolbar and normal state hides it. Other states are
        // ignored.
        addOnStateChangeListener(object : OnStateChangeListener{
            override fun onStateChange(oldState: Int, newState: Int) {
                if(newState == STATE_EDIT){
                    showInToolBar()
                }else if(newState == STATE_NORMAL){
                    hideInToolBar()
                }
            }

        })
        proxy.attachToToolBar(this , this.toolBar)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun setAtBehindToolBar(toolbar: NearToolbar , item: MenuItem) {
        setAtBehindToolBar(toolbar, proxy.getDefaultGravity() , item)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun setAtBehindToolBar(toolbar: NearToolbar ,position : Int, item: MenuItem) {
        this.toolBar = toolbar
        gravityInToolBar = position
        setStyle(STYLE_FRONT_TOOLBAR)
        // The menu item stays visible, and the box stays GONE and out of the toolbar until
        // showInToolBar is first called.
        setMenuItem(item, true)
        visibility = View.GONE
    }

    fun isIconCanAnimate(): Boolean {
        return proxy.isIconCanAnimate()
    }

    private fun setMenuItem(item: MenuItem? , visible : Boolean) {
        item?.let {
            // Detaches this view from the menu item so it is not hosted by the item as well as by
            // the toolbar.
            if(item.actionView == this){
                item.actionView = null
            }
            item.isVisible = visible
        }
    }

    /**
     * Hiding searchBox
     */
    fun hideInToolBar() {
        ensureAddedToToolBar()
        if(addToToolbarWay == STYLE_FRONT_TOOLBAR){
            visibility = GONE
            changeStateImmediately(STATE_NORMAL)
        }
        // Other toolbar children come back only after one animation duration, so they do not
        // reappear while the search box is still animating out.
        postDelayed({
            this@NearSearchView.setToolBarChildVisibility(View.VISIBLE)
        } , proxy.getAnimationDuration().toLong())
        proxy.onHideInToolBar(addToToolbarWay)
    }

    /**
     * Add state change listener
     */
    fun addOnStateChangeListener(onStateChangeListener: OnStateChangeListener) {
        proxy.addOnStateChangeListener(onStateChangeListener)
    }

    /**
     * Cancel button listener, with a return value that decides whether the default handling runs
     * If any listener returns true, the default cancel handling is skipped
     */
    fun addOnCancelButtonClickListener(onCancelButtonClickListener: OnCancelButtonClickListener) {
        // The list is created on first use. Adding the same listener twice means it is called
        // twice.
        onCancelButtonClickListeners?.add(onCancelButtonClickListener) ?:
        run {
            onCancelButtonClickListeners = ArrayList()
            onCancelButtonClickListeners?.add(onCancelButtonClickListener)
        }
    }

    companion object {

        /**
         * Normal state
         */
        const val STATE_NORMAL = 0

        /**
         * Edit state
         */
        const val STATE_EDIT = 1

        /**
         * Default style
         */
        const val STYLE_DEFAULT = 0x00

        /**
         * The search box starts hidden and is shown over the NearToolbar, hiding its other children
         */
        const val STYLE_FRONT_TOOLBAR = 0x01


        /**
         * The search box is added to the NearToolbar at once and the menu item is hidden
         */
        const val STYLE_BEHIND_TOOLBAR = 0x02

    }

}
