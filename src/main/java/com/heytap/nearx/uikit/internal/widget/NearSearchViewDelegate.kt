/*
 * Owns the child views it adds to a NearSearchView in init, along with the view's current state.
 * Every state change runs through changeState, which swaps the hint for the search box and shows
 * the cancel control picked by the style. It then moves focus and the soft keyboard and tells each
 * registered state listener the old and new state. changeStateWithAnimation adds a fade of the
 * newly shown view and the animation listener's start and end calls; changeStateImmediately skips
 * both. All other methods read or style the children, so init must run first.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.widget.NearSearchView
import com.heytap.nearx.uikit.widget.NearToolbar
import java.util.concurrent.atomic.AtomicInteger

/**
 * Builds a [NearSearchView]'s children and switches it between the normal state (a hint to tap)
 * and the edit state (the search box with a Cancel button).
 */
class NearSearchViewDelegate {

    private lateinit var searchView: InnerSearchView
    private lateinit var navButton: ImageView
    private lateinit var hintView: TextView
    private lateinit var cancelView: TextView
    private lateinit var cancelButton: ImageView
    /**
     * Written only by changeState in this class; getCurrentState hands out this same object, so a
     * write made through it skips changeState's view updates.
     */
    private val currentState = AtomicInteger(NearSearchView.STATE_NORMAL)
    private val stateListeners = ArrayList<NearSearchView.OnStateChangeListener>()
    private var animationListener: NearSearchView.OnAnimationListener? = null
    private var iconCanAnimate = true
    /**
     * Picks the cancel control: STYLE_FRONT_TOOLBAR uses the clear icon, any other style uses the
     * Cancel text.
     */
    private var style = NearSearchView.STYLE_DEFAULT

    /**
     * Must run before any other method, since every child view is a lateinit field set here;
     * children are added in order: back button, hint, search box, Cancel text, clear icon.
     */
    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, view: NearSearchView) {
        view.orientation = LinearLayout.HORIZONTAL
        navButton = ImageView(context)
        navButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        navButton.visibility = View.GONE
        view.addView(navButton)

        hintView = TextView(context)
        hintView.id = R.id.animated_hint
        hintView.gravity = Gravity.CENTER_VERTICAL
        hintView.setPadding(16, 16, 16, 16)
        // Zero width with weight 1 lets the hint, and later the search box, take the row's spare
        // width; only one of the two is visible at a time.
        view.addView(hintView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))

        searchView = InnerSearchView(context)
        // Keeps the search field expanded rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false)
        searchView.visibility = View.GONE
        view.addView(searchView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))

        cancelView = TextView(context)
        cancelView.id = R.id.animated_cancel
        cancelView.setText(android.R.string.cancel)
        cancelView.setPadding(16, 16, 16, 16)
        cancelView.visibility = View.GONE
        view.addView(cancelView)

        cancelButton = ImageView(context)
        cancelButton.id = R.id.animated_cancel_button
        cancelButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_clear_material)
        cancelButton.visibility = View.GONE
        view.addView(cancelButton)
    }

    /**
     * One listener serves the hint, the Cancel text and the clear icon, so it has to tell them
     * apart, e.g. by the ids set in init.
     */
    fun setOnClickListener(listener: View.OnClickListener) {
        hintView.setOnClickListener(listener)
        cancelView.setOnClickListener(listener)
        cancelButton.setOnClickListener(listener)
    }

    fun changeStateWithAnimation(targetState: Int) {
        // Asking for the current state does nothing and fires no animation callbacks.
        if (currentState.get() == targetState) {
            return
        }
        animationListener?.onAnimationStart(targetState)
        changeState(targetState)
        val shown = if (targetState == NearSearchView.STATE_EDIT) searchView else hintView
        // The state switches at once; only the newly shown view fades in from 0 to 1 over 150 ms
        // before onAnimationEnd is called.
        shown.alpha = 0f
        shown.animate().alpha(1f).setDuration(getAnimationDuration().toLong())
            .withEndAction { animationListener?.onAnimationEnd(targetState) }.start()
    }

    /**
     * The same switch without the fade or any animation listener calls.
     */
    fun changeStateImmediately(targetState: Int) {
        if (currentState.get() != targetState) {
            changeState(targetState)
        }
    }

    private fun changeState(targetState: Int) {
        // getAndSet returns the previous state, which the listeners receive as oldState.
        val oldState = currentState.getAndSet(targetState)
        val edit = targetState == NearSearchView.STATE_EDIT
        hintView.visibility = if (edit) View.GONE else View.VISIBLE
        searchView.visibility = if (edit) View.VISIBLE else View.GONE
        val cancel = if (style == NearSearchView.STYLE_FRONT_TOOLBAR) cancelButton else cancelView
        cancel.visibility = if (edit) View.VISIBLE else View.GONE
        val text = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        val imm = searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Entering edit focuses the text field and asks for the keyboard; leaving it clears the
        // query without submitting it and hides the keyboard.
        if (edit) {
            text.requestFocus()
            imm.showSoftInput(text, 0)
        } else {
            searchView.setQuery("", false)
            text.clearFocus()
            imm.hideSoftInputFromWindow(text.windowToken, 0)
        }
        // Listeners are called on a copy of the list, so one that adds a listener during the call
        // does not break the loop.
        for (listener in ArrayList(stateListeners)) {
            listener.onStateChange(oldState, targetState)
        }
    }

    fun getAnimationDuration(): Int = ANIMATION_DURATION

    fun onShowInToolBar(style: Int) {
        // The back button shows only for STYLE_BEHIND_TOOLBAR.
        navButton.visibility = if (style == NearSearchView.STYLE_BEHIND_TOOLBAR) View.VISIBLE else View.GONE
    }

    fun onHideInToolBar(style: Int) {
        navButton.visibility = View.GONE
    }

    fun getNavButton(): ImageView = navButton

    fun getSearchView(): InnerSearchView = searchView

    fun getCurrentState(): AtomicInteger = currentState

    fun setCancelButtonColor(color: Int) {
        cancelView.setTextColor(color)
        cancelButton.setColorFilter(color)
    }

    fun setEditHintColor(color: Int) {
        searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text).setHintTextColor(color)
    }

    fun setTextHintColor(color: Int) {
        hintView.setTextColor(color)
    }

    fun setEnabled(enabled: Boolean) {
        hintView.isEnabled = enabled
        searchView.isEnabled = enabled
        cancelView.isEnabled = enabled
        cancelButton.isEnabled = enabled
        navButton.isEnabled = enabled
    }

    fun setIconCanAnimate(canAnimate: Boolean) {
        iconCanAnimate = canAnimate
    }

    fun isIconCanAnimate(): Boolean = iconCanAnimate

    fun setNavButtonVisible(visible: Boolean) {
        navButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnAnimationListener(listener: NearSearchView.OnAnimationListener) {
        animationListener = listener
    }

    fun setQueryHint(hint: CharSequence?) {
        hintView.hint = hint
        searchView.queryHint = hint
    }

    fun getDefaultGravity(): Int = Gravity.CENTER_VERTICAL

    /**
     * The navigation button leaves the edit state of a search view shown over the toolbar.
     */
    fun attachToToolBar(view: NearSearchView, toolbar: NearToolbar?) {
        // A tap on the back button goes through the NearSearchView's own changeStateWithAnimation
        // rather than this delegate's.
        navButton.setOnClickListener { view.changeStateWithAnimation(NearSearchView.STATE_NORMAL) }
    }

    fun setStyle(style: Int) {
        this.style = style
    }

    fun addOnStateChangeListener(listener: NearSearchView.OnStateChangeListener) {
        stateListeners.add(listener)
    }

    companion object {
        private const val ANIMATION_DURATION = 150
    }
}
