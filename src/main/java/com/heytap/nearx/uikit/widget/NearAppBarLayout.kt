/*
 * NearAppBarLayout is a vertical LinearLayout that works out scroll and scale ranges from its
 * children's scroll flags, moves itself up or back by changing translationY, and reports the
 * offset to listeners. Children carry their flags and an optional interpolator in the nested
 * LayoutParams, read from XML or copied. Each measure, layout or change of stored insets clears
 * the cached ranges. Each layout then recomputes the interpolator and collapsible state and
 * applies any pending expanded or collapsed request through moveTo. A blur helper can be built on
 * a background thread after setGaussianBlurEffect(true), and onDraw draws it with regionHeight.
 */
package com.heytap.nearx.uikit.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.utils.ElevationHelper
import com.heytap.nearx.uikit.internal.utils.blur.BlurConfig
import com.heytap.nearx.uikit.internal.utils.blur.ColorBlurUtil
import com.heytap.nearx.uikit.utils.BackgroundUtil
import com.heytap.nearx.uikit.utils.ContextUtil
import com.heytap.nearx.uikit.utils.NearDeviceUtil
import logging.Logger
import java.lang.ref.SoftReference
import java.nio.charset.StandardCharsets

/**
 * @name: NearAppBarLayout
 * @description: <pre>
 * <p>
 * AppBarLayout is a vertical {@link LinearLayout} which implements many of the features
 * of material designs app bar concept, namely scrolling gestures.
 * <p>
 * Children should provide their desired scrolling behavior through
 * {@link NearAppBarLayout.LayoutParams} and the associated layout parameters
 * attributes. Many attributes from {@link LinearLayout.LayoutParams}
 * are available for use.
 * </pre>
 */
class NearAppBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Scratch array for the two extra drawable states merged in onCreateDrawableState, reused on
     * every call.
     */
    private var drawableStates: IntArray = IntArray(2)
    /**
     * Height passed to the blur helper when drawing. onSizeChanged sets it to the view height, and
     * setRegionHeight can override it until the next size change.
     */
    private var regionHeight: Int = 0
    /**
     * Set when any child has a scroll interpolator. It is recomputed on every onLayout and read by
     * hasInterpolatedChild.
     */
    private var hasScrollInterpolator: Boolean = false
    @Volatile
    var colorBlurUtil: ColorBlurUtil? = null
    /**
     * Whether blur is currently wanted. The loader checks it while holding this view's lock before
     * publishing a helper, so turning blur off during a load discards the result.
     */
    @Volatile
    private var blurRequested: Boolean = false
    /**
     * View handed to the blur helper at creation. It only takes effect if set before the load
     * runs.
     */
    private var blurView: View? = null
    /**
     * Derived from the children's scroll flags in updateCollapsibleState. It feeds the collapsible
     * drawable state.
     */
    private var collapsible: Boolean = false
    /**
     * Set by moveTo when the offset reaches the full scroll range. The collapsed drawable state
     * only shows it while the layout is also collapsible.
     */
    private var collapsed: Boolean = false
    /**
     * Bitmask of pending FLAG_* values, where FLAG_NONE means nothing is pending. onLayout
     * consumes it once through applyExpandedState.
     */
    private var expandedState: Int = 0
    /**
     * Null when the view does not fit system windows. Its top inset is subtracted inside the range
     * calculations.
     */
    private var lastInsets: WindowInsetsCompat? = null
    /**
     * UNSET_VALUE means recompute on the next call. Real ranges are clamped to zero or more, so
     * they never collide with the marker.
     */
    private var cachedTotalScrollRange = UNSET_VALUE
    private var cachedDownNestedPreScrollRange = UNSET_VALUE
    private var cachedDownNestedScrollRange = UNSET_VALUE
    private var cachedTotalScaleRange = UNSET_VALUE
    /**
     * Listeners are notified in registration order. Adding the same listener twice has no effect.
     */
    private val offsetChangedListeners = ArrayList<OnOffsetChangedListener>()
    private val scaleRangeListeners = ArrayList<OnScaleRangeChangedListener>()

    /**
     * Orientation is forced vertical before anything else. Elevation setup uses the same default
     * style as the attribute read below, and runs only on Lollipop and newer.
     */
    init {
        setOrientation(VERTICAL)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            with(ElevationHelper){
                setup(this@NearAppBarLayout)
                loadFromAttributes(this@NearAppBarLayout, attrs, 0, R.style.NXWidget_Design_ColorAppBarLayout)
            }
        }
        val a: TypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.NearAppBarLayout, 0, R.style.NXWidget_Design_ColorAppBarLayout)
        if (a.hasValue(R.styleable.NearAppBarLayout_android_background)) {
            val bg: Drawable? = BackgroundUtil.getDrawable(context, a, R.styleable.NearAppBarLayout_android_background)
            ViewCompat.setBackground(this, bg)
        }
        // An XML nxExpanded value queues an unanimated, unforced state that the first layout
        // applies.
        if (a.hasValue(R.styleable.NearAppBarLayout_nxExpanded)) {
            updateExpandedState(a!!.getBoolean(R.styleable.NearAppBarLayout_nxExpanded, false), false, false)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (a!!.hasValue(R.styleable.NearAppBarLayout_nxElevation)) {
                ElevationHelper
                        .setElevation(this, a.getDimensionPixelSize(R.styleable.NearAppBarLayout_nxElevation, 0).toFloat())
            }
        }
        a.recycle()

        // Insets go through applyWindowInsets, so a changed top inset clears every cached range.
        ViewCompat.setOnApplyWindowInsetsListener(this,
            object : androidx.core.view.OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                    return this@NearAppBarLayout.applyWindowInsets(insets)
                }
            })
    }

    /**
     * expanded 展开或收起
     *
     * animate 是否需要动画
     * force 强制生效
     */
    private fun updateExpandedState(expanded: Boolean, animate: Boolean, force: Boolean) {
        // Packs the request into one mask. For example, collapse with animation and no force gives
        // FLAG_COLLAPSED or FLAG_ANIMATE = 2 or 4 = 6. requestLayout makes sure onLayout applies
        // it.
        expandedState = ((if (expanded) FLAG_EXPANDED else FLAG_COLLAPSED)
                or (if (animate) FLAG_ANIMATE else FLAG_NONE)
                or (if (force) FLAG_FORCE else FLAG_NONE))
        requestLayout()
    }

    /**
     * 根据子View的滚动标志，判断(collapsible)是否可收起
     */
    private fun updateCollapsibleState() {
        // Stops at the first child whose isScrollable is true, meaning FLAG_SCROLL plus a
        // collapsed flag. With no children the layout becomes non-collapsible.
        var hasScrollableChildren = false
        var i = 0
        val z = getChildCount()
        while (i < z) {
            if ((getChildAt(i).getLayoutParams() as LayoutParams).isScrollable) {
                hasScrollableChildren = true
                break
            }
            i++
        }
        setCollapsible(hasScrollableChildren)
    }

    @VisibleForTesting
    private fun getTopInset(): Int {
        // Zero when no insets are stored, so ranges then ignore the status bar area.
        return if (lastInsets != null) lastInsets!!.getSystemWindowInsetTop() else 0
    }

    private fun resetCachedRanges() {
        cachedTotalScrollRange = UNSET_VALUE
        cachedDownNestedPreScrollRange = UNSET_VALUE
        cachedDownNestedScrollRange = UNSET_VALUE
        cachedTotalScaleRange = UNSET_VALUE
    }

    /**
     * Returns true only on an actual change. refreshDrawableState rebuilds the states that include
     * this flag.
     */
    private fun setCollapsible(collapsible: Boolean): Boolean {
        if (this.collapsible != collapsible) {
            this.collapsible = collapsible
            refreshDrawableState()
            return true
        }
        return false
    }

    @JvmOverloads
    fun setExpanded(expanded: Boolean, animate: Boolean = ViewCompat.isLaidOut(this)) {
        updateExpandedState(expanded, animate, true)
    }

    fun addOnOffsetChangedListener(listener: OnOffsetChangedListener?) {
        // Null and already-registered listeners are ignored.
        if (listener != null && !offsetChangedListeners.contains(listener)) {
            offsetChangedListeners.add(listener)
        }
    }

    fun addOnScaleRangeChangedListener(listener: OnScaleRangeChangedListener?) {
        if (listener != null && !scaleRangeListeners.contains(listener)) {
            scaleRangeListeners.add(listener)
        }
    }

    /**
     * Only this class's LayoutParams pass. Others are converted through generateLayoutParams.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is NearAppBarLayout.LayoutParams
    }

    /**
     * Returns the scroll range of all children.
     *
     * @return the downward scroll range
     */
    internal fun getDownNestedPreScrollRange(): Int {
        if (cachedDownNestedPreScrollRange != UNSET_VALUE) {
            // If we already have a cached value, return it
            return cachedDownNestedPreScrollRange
        }

        // Walks the children from the bottom up. Only a child with both FLAG_SCROLL and
        // FLAG_ENTER_ALWAYS set counts.
        var range = 0
        var i = getChildCount() - 1
        while (i >= 0) {
            val child = getChildAt(i)
            val lp = child.getLayoutParams() as NearAppBarLayout.LayoutParams
            val childHeight = child.getMeasuredHeight()
            val flags = lp.scrollFlags

            // Example: the bottom child is 56 px high with no margins, has flags SCROLL or
            // ENTER_ALWAYS without EXIT_UNTIL_COLLAPSED, and the top inset is 24. The range is 56
            // - 24 = 32.
            if (flags and LayoutParams.getFlagScrollMask() == LayoutParams.getFlagScrollMask()) {
                // We're set to scroll so add this child's margin
                range += lp.topMargin + lp.bottomMargin

                if (flags and LayoutParams.FLAG_ENTER_ALWAYS_COLLAPSED != 0) {
                    // If the view is set to enter always collapsed, only its collapsed height counts
                    range += ViewCompat.getMinimumHeight(child)
                } else {
                    // Otherwise add the child's height minus its collapsed height
                    // when it exits until collapsed, or minus the top inset
                    range += childHeight - if (flags and LayoutParams.FLAG_EXIT_UNTIL_COLLAPSED != 0)
                        ViewCompat.getMinimumHeight(child)
                    else
                        getTopInset()
                }
            } else {
                // As soon as a view doesn't have the scroll flag, we end the range calculation.
                if (range > 0) {
                    break
                }
            }
            i--
        }

        // Cache the range before we return
        cachedDownNestedPreScrollRange = Math.max(0, range)
        return cachedDownNestedPreScrollRange
    }

    /**
     * Returns the scroll range of all children.
     *
     * @return the downward scroll range
     */
    internal fun getDownNestedScrollRange(): Int {
        if (cachedDownNestedScrollRange != UNSET_VALUE) {
            // If we already have a cached value, return it
            return cachedDownNestedScrollRange
        }

        // Walks the children from the top down, summing scrolling children up to the first
        // non-scrolling one.
        var range = 0
        var i = 0
        val z = getChildCount()
        while (i < z) {
            val child = getChildAt(i)
            val lp = child.getLayoutParams() as NearAppBarLayout.LayoutParams
            var childHeight = child.getMeasuredHeight()
            childHeight += lp.topMargin + lp.bottomMargin

            val flags = lp.scrollFlags

            if (flags and LayoutParams.FLAG_SCROLL != 0) {
                // We're set to scroll so add this child's height plus margin
                range += childHeight

                // Example: a 200 px child with flags SCROLL or EXIT_UNTIL_COLLAPSED, minimum
                // height 56 and top inset 24 gives 200 - (56 + 24) = 120, and the walk stops
                // there.
                if (flags and LayoutParams.FLAG_EXIT_UNTIL_COLLAPSED != 0) {
                    // For a collapsing scroll, we take the collapsed height into account
                    // and stop here
                    range -= ViewCompat.getMinimumHeight(child) + getTopInset()
                    break
                }
            } else {
                // As soon as a view doesn't have the scroll flag, we end the range calculation.
                break
            }
            i++
        }

        // Cache the range before we return
        cachedDownNestedScrollRange = Math.max(0, range)
        return cachedDownNestedScrollRange
    }

    /**
     * 可见重叠内容所需的最小高度值
     */
    internal val minimumHeightForVisibleOverlappingContent: Int
        get() {
            // Prefers this view's own minimum height, then the last child's, and falls back to a
            // third of the height. Example: own minimum 0, last child minimum 56, inset 24 gives
            // 24 + 112 = 136.
            val topInset = getTopInset()
            val minHeight = ViewCompat.getMinimumHeight(this)
            if (minHeight != 0) {
                return topInset + minHeight * 2
            }

            val childCount = getChildCount()
            val lastChildMinHeight = if (childCount >= 1) ViewCompat.getMinimumHeight(
                    getChildAt(childCount - 1)
            ) else 0
            return if (lastChildMinHeight != 0) {
                topInset + lastChildMinHeight * 2
            } else getHeight() / 3


        }

    /**
     * Returns the total scale range of all children.
     *
     * @return the total scale range
     */
    fun getTotalScaleRange(): Int {
        if (cachedTotalScaleRange != UNSET_VALUE) {
            // If we already have a cached value, return it
            return cachedTotalScaleRange
        }

        // Unlike getTotalScrollRange, a non-scrolling child is skipped instead of ending the walk.
        // EXIT_UNTIL_COLLAPSED subtracts the minimum height but the walk continues.
        var range = 0
        var i = 0
        val z = getChildCount()
        while (i < z) {
            val child = getChildAt(i)
            val lp = child.getLayoutParams() as NearAppBarLayout.LayoutParams
            val childHeight = child.getMeasuredHeight()
            val flags = lp.scrollFlags

            if (flags and LayoutParams.FLAG_SCROLL != 0) {
                range += childHeight + lp.topMargin + lp.bottomMargin

                if (flags and LayoutParams.FLAG_EXIT_UNTIL_COLLAPSED != 0) {
                    // For a collapsing scroll, we to take the collapsed height into account.
                    // Otherwise we just carry on as normal
                    range -= ViewCompat.getMinimumHeight(child)
                }
            }
            i++
        }

        // Cache the range before we return
        cachedTotalScaleRange = Math.max(0, range - getTopInset())
        return cachedTotalScaleRange
    }

    /**
     * Returns the total scroll range of all children.
     *
     * @return the total scroll range
     */
    fun getTotalScrollRange(): Int {
        if (cachedTotalScrollRange != UNSET_VALUE) {
            // If we already have a cached value, return it
            return cachedTotalScrollRange
        }

        var range = 0
        var i = 0
        val z = getChildCount()
        while (i < z) {
            val child = getChildAt(i)
            val lp = child.getLayoutParams() as LayoutParams
            val childHeight = child.getMeasuredHeight()
            val flags = lp.scrollFlags
            // For the same children as in getTotalScaleRange, the walk stops at the 50 px child,
            // so the scroll range is 100.
            if (flags and LayoutParams.FLAG_SCROLL == 0) {
                // We're not set to scroll, so we end the range calculation here
                break
            }
            range += childHeight + lp.topMargin + lp.bottomMargin

            if (flags and LayoutParams.FLAG_EXIT_UNTIL_COLLAPSED != 0) {
                // For a collapsing exit scroll, we take the collapsed height into account
                // and end the range calculation here
                range -= ViewCompat.getMinimumHeight(child)
                break
            }


            i++
        }

        // Cache the range before we return
        cachedTotalScrollRange = Math.max(0, range - getTopInset())
        return cachedTotalScrollRange
    }

    /**
     * The upward pre-scroll range is simply the total scroll range.
     */
    internal val upNestedPreScrollRange: Int
        get() = getTotalScrollRange()

    /**
     * Does nothing until a blur helper has been published.
     */
    fun refreshBlurUtil() {
        if (colorBlurUtil != null) {
            colorBlurUtil!!.refresh()
        }
    }

    /**
     * Passes the offset from moveTo to each listener in registration order. Offsets are zero or
     * negative translation values.
     */
    fun dispatchOffsetChanged(offset: Int) {
        val z = offsetChangedListeners.size
        for (i in 0 until z) {
            val listener = offsetChangedListeners[i]
            listener.onOffsetChanged(this, offset)
        }
    }

    /**
     * range is the fraction that moveTo computes from the offset and the total scale range.
     */
    fun dispatchScaleRangeChanged(range: Float) {

        val z = scaleRangeListeners.size
        for (i in 0 until z) {
            val listener = scaleRangeListeners[i]
            listener.onScaleRangeChanged(this, range)
        }
    }

    /**
     * Does nothing when no helper is published yet, and the view is not kept for a later load.
     */
    fun attachBlurView(view: View) {
        if (null != colorBlurUtil) {
            colorBlurUtil!!.attach(view)
        }
    }

    /**
     * The default child fills the width, wraps its height, and has no scroll flags.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // May be called from the super constructor before the fields are initialized
        if (drawableStates == null) {
            drawableStates = IntArray(2)
        }
        val extraStates = drawableStates
        // Asks the parent for room for the two extra states, then merges them in.
        val states = super.onCreateDrawableState(extraSpace + extraStates.size)

        // A positive attribute id means the state is on and a negated id means it is off, so
        // selectors can match either case.
        extraStates[0] = if (collapsible)
            R.attr.NXcolorStateCollapsible
        else
            -R.attr.NXcolorStateCollapsible
        extraStates[1] = if (collapsible && collapsed)
            R.attr.NXcolorStateCollapsed
        else
            -R.attr.NXcolorStateCollapsed
        return View.mergeDrawableStates(states, extraStates)
    }

    override fun onDraw(canvas: Canvas) {
        if (colorBlurUtil != null) {
            colorBlurUtil!!.draw(canvas, regionHeight)
        }
        super.onDraw(canvas)
    }

    /**
     * Caches are cleared after the children are laid out, so the applyExpandedState call at the
     * end sees ranges built from the final child heights.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        resetCachedRanges()

        // Check if we have any children which use a scroll interpolator
        hasScrollInterpolator = false
        var i = 0
        val z = getChildCount()
        while (i < z) {
            val child = getChildAt(i)
            val childLp = child.getLayoutParams() as NearAppBarLayout.LayoutParams

            if (childLp.interpolator != null) {
                hasScrollInterpolator = true
                break
            }
            i++
        }

        // Recomputes collapsible on every layout, because children or their flags may have
        // changed.
        updateCollapsibleState()
        if (expandedState != FLAG_NONE) {
            applyExpandedState()
        }
    }

    /**
     * Moves the layout up by its scroll range when collapsed, back to 0 when expanded (animated
     * when asked), and tells the offset and scale listeners.
     */
    private fun applyExpandedState() {
        // The state is copied and cleared before moving, so a request is applied only once even if
        // the move triggers another layout. Example: collapsed with a scroll range of 100 targets
        // -100, and expanded targets 0.
        val state = expandedState
        resetExpandedState()
        val target = if (state and FLAG_COLLAPSED != 0) -getTotalScrollRange() else 0
        if (state and FLAG_ANIMATE != 0) {
            // The animation starts from the current translationY and calls moveTo on every frame.
            val animator = ValueAnimator.ofInt(translationY.toInt(), target)
            animator.addUpdateListener { moveTo(it.animatedValue as Int) }
            animator.start()
        } else {
            moveTo(target)
        }
    }

    /**
     * Example: offset -75 with a scroll range of 100 and a scale range of 150 gives collapsed
     * false and a scale fraction of 0.5. Offset 0 never counts as collapsed.
     */
    private fun moveTo(offset: Int) {
        translationY = offset.toFloat()
        setCollapsed(offset != 0 && offset == -getTotalScrollRange())
        dispatchOffsetChanged(offset)
        val scaleRange = getTotalScaleRange()
        dispatchScaleRangeChanged(if (scaleRange > 0) (-offset).toFloat() / scaleRange else 0f)
    }

    /**
     * Measuring can change child heights, so every cached range is dropped.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        resetCachedRanges()

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        regionHeight = getHeight()
    }

    /**
     * Children inflated from XML get their scroll flags and interpolator read here.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(getContext(), attrs)
    }

    /**
     * {@inheritDoc}
     *
     * @return A new     {@link NearAppBarLayout.LayoutParams}
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && p is LinearLayout.LayoutParams) {
            LayoutParams(p)
        } else if (p is MarginLayoutParams) {
            LayoutParams(p)
        } else {
            LayoutParams(p)
        }
    }

    /**
     * Reflects the interpolator scan from the last onLayout.
     */
    fun hasInterpolatedChild(): Boolean {
        return hasScrollInterpolator
    }

    /**
     * Null is ignored, and removing an unregistered listener changes nothing.
     */
    fun removeOnOffsetChangedListener(
        listener: OnOffsetChangedListener?
    ) {
        if (listener != null) {
            offsetChangedListeners.remove(listener)
        }
    }

    fun removeOnScaleRangeChangedListener(
        listener: OnScaleRangeChangedListener?
    ) {
        if (listener != null) {
            scaleRangeListeners.remove(listener)
        }
    }

    /**
     * Computes the scale range and caches it if needed.
     */
    fun hasScaleRange(): Boolean {
        return getTotalScaleRange() != 0
    }
    /**
     * 设置模糊视图
     *
     * @param view
     */
    fun setBlurView(view: View){
        // Stored for the blur helper. The loader hands it over when the helper is constructed.
        this.blurView = view
    }
    /**
     *  设置高斯模糊配置
     *
     * @param NearBlurConfig
     */
    fun setBlurViewConfig(NearBlurConfig: BlurConfig) {
        // A local copy of the volatile field makes the null check and the call see the same
        // instance. Without a helper, the config is dropped rather than kept.
        val colorBlurUtil = this.colorBlurUtil
        if (colorBlurUtil != null) {
            colorBlurUtil!!.setBlurConfig(NearBlurConfig)
        }
    }

    /**
     *  设置高斯模糊
     *
     * @param toGaussianBlur
     */
    fun setGaussianBlurEffect(toGaussianBlur: Boolean) {
        if (toGaussianBlur) {
            // The flag is set first so the loader thread is allowed to publish. If the checks
            // below fail, nothing loads but the flag stays set.
            blurRequested = true
            // The first part of the feature name is assembled from bytes at runtime
            val featurePrefix = byteArrayOf((featureKey xor 0x65).toByte(), 112, 112, 111)
            // The feature name is the runtime prefix plus a fixed suffix. If the device reports
            // that feature, no helper is loaded.
            val hasSystemFeature = getContext().getPackageManager().hasSystemFeature(
                    String(featurePrefix, StandardCharsets.UTF_8) + ".common.performance.animator.support")
            // Loading needs OS version 11 or higher, API 26 or higher, the feature absent, and
            // blur not disabled for the context.
            if ((NearDeviceUtil.getOsVersion() >= 11 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                && !hasSystemFeature
                && !ContextUtil.isBlurDisabled(getContext())) {
                BlurLoader(this).loadColorBlurUtil()
            }
        } else {
            // This takes the same lock the loader uses, so a load that finishes later sees
            // blurRequested as false and discards its helper.
            synchronized(this) {
                blurRequested = false
                colorBlurUtil = null
            }
            // Redraws without the blur layer.
            invalidate()
        }
    }

    override fun setOrientation(orientation: Int) {
        // Any orientation other than vertical throws. The constructor passes VERTICAL, which is
        // accepted.
        if (orientation != VERTICAL) {
            throw IllegalArgumentException("AppBarLayout is always vertical and does not support horizontal orientation")
        }
        super.setOrientation(orientation)
    }


    fun setRegionHeight(height: Int) {
        // Overrides the height used when drawing blur, until the next size change.
        this.regionHeight = height
    }

    @Deprecated("target elevation is now deprecated. AppBarLayout's elevation is now\n"
    + "      controlled via a {@link android.animation.StateListAnimator}. If a target\n"
    + "      elevation is set, either by this method or the {@code app:elevation} attribute,\n"
    + "      a new state list animator is created which uses the given {@code elevation} value.")
    fun setTargetElevation(elevation: Float) {
        // Below Lollipop this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ElevationHelper.setElevation(this, elevation)
        }
    }

    @Deprecated("target elevation is now deprecated. AppBarLayout's elevation is now\n"
    + "      controlled via a {@link android.animation.StateListAnimator}. This method now\n"
    + "      always returns 0.")
    fun getTargetElevation(): Float {
        // Always 0, whatever elevation was set.
        return 0f
    }

    fun hasScrollRange(): Boolean {
        // True when the total scroll range is non-zero.
        return getTotalScrollRange() != 0
    }

    fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only keep the insets when this view fits system windows
        val newInsets = if (ViewCompat.getFitsSystemWindows(this)) insets else null
        // Insets are compared by value, so repeated identical insets keep the caches. The incoming
        // insets are returned unchanged whether or not they were stored.
        if (!ObjectsCompat.equals(lastInsets, newInsets)) {
            lastInsets = newInsets
            resetCachedRanges()
        }
        return insets
    }

    fun updateBlurUtil() {
        // Does nothing until a blur helper exists.
        if (colorBlurUtil != null) {
            colorBlurUtil!!.update()
        }
    }

    fun resetExpandedState() {
        // Clears any pending request. applyExpandedState calls this before moving.
        expandedState = FLAG_NONE
    }

    fun setCollapsed(collapsed: Boolean): Boolean {
        // Returns true only on a change, and then refreshes the drawable state so the collapsed
        // state updates.
        if (this.collapsed != collapsed) {
            this.collapsed = collapsed
            refreshDrawableState()
            return true
        }
        return false
    }

    /**
     * Per-child scroll settings: a bitmask of FLAG_* values and an optional interpolator.
     */
    class LayoutParams : LinearLayout.LayoutParams {
        var scrollFlags: Int = 0
        var interpolator: Interpolator? = null

        companion object {
            /**
             * Single-bit flags that can be combined in the scroll flags value.
             */
            const val FLAG_SCROLL = 1 shl 0
            const val FLAG_EXIT_UNTIL_COLLAPSED = 1 shl 1
            const val FLAG_ENTER_ALWAYS = 1 shl 2
            const val FLAG_ENTER_ALWAYS_COLLAPSED = 1 shl 3
            const val FLAG_SNAP = 1 shl 4
            /**
             * Used with an equality test in getDownNestedPreScrollRange, so both bits must be
             * present.
             */
            private var flagScrollMask = FLAG_SCROLL or FLAG_ENTER_ALWAYS
            private var flagEnterAlwaysMask = FLAG_SCROLL or FLAG_SNAP
            /**
             * isScrollable needs at least one of these bits alongside FLAG_SCROLL.
             */
            private var flagCollapsedMask = FLAG_EXIT_UNTIL_COLLAPSED or FLAG_ENTER_ALWAYS_COLLAPSED

            fun getFlagCollapsedMask(): Int {
                return flagCollapsedMask
            }

            fun getFlagScrollMask(): Int {
                return flagScrollMask
            }

            fun getFlagEnterAlwaysMask(): Int {
                return flagEnterAlwaysMask
            }
        }

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.NXColorAppBarLayout_Layout)
            // A missing attribute means flags 0, and such a child never scrolls.
            scrollFlags =
                a.getInt(R.styleable.NXColorAppBarLayout_Layout_nxColorLayoutScrollFlags, 0)

            // The interpolator is loaded only when the attribute is present, otherwise it stays
            // null.
            if (a.hasValue(R.styleable.NXColorAppBarLayout_Layout_NXcolorLayoutScrollInterpolator)) {
                interpolator = AnimationUtils.loadInterpolator(
                    context,
                    a.getResourceId(
                        R.styleable.NXColorAppBarLayout_Layout_NXcolorLayoutScrollInterpolator,
                        0
                    )
                )
            }
            a.recycle()
        }

        /**
         * Programmatic constructors leave the flags at 0 and the interpolator null.
         */
        constructor(width: Int, height: Int) : super(width, height)

        constructor(width: Int, height: Int, weight: Float) : super(width, height, weight)

        constructor(p: ViewGroup.LayoutParams) : super(p)

        constructor(source: MarginLayoutParams) : super(source)

        @RequiresApi(Build.VERSION_CODES.KITKAT)
        constructor(source: LinearLayout.LayoutParams) : super(source)

        @RequiresApi(Build.VERSION_CODES.KITKAT)
        constructor(source: LayoutParams) : super(source) {
            this.scrollFlags = source.scrollFlags
            this.interpolator = source.interpolator
        }

        /**
         * Example: flags 3 (SCROLL or EXIT_UNTIL_COLLAPSED) give true, 1 (SCROLL only) gives
         * false, and 5 (SCROLL or ENTER_ALWAYS) gives false.
         */
        val isScrollable: Boolean
            get() = scrollFlags and FLAG_SCROLL == FLAG_SCROLL && scrollFlags and flagCollapsedMask != 0


    }

    /**
     * Builds the blur helper on a new thread and holds the layout through a SoftReference.
     */
    internal class BlurLoader constructor(nearAppBarLayout: NearAppBarLayout) {

        private val nearAppBarLayoutRef = SoftReference<NearAppBarLayout>(nearAppBarLayout)

        fun loadColorBlurUtil() {
            val nearColorAppBarLayout = nearAppBarLayoutRef.get()
            // Nothing starts when the layout is gone or a helper already exists.
            if (nearColorAppBarLayout != null && nearColorAppBarLayout.colorBlurUtil == null) {
                Thread(object : Runnable {
                    override fun run() {
                        try {
                            // Exits early if the reference has been cleared since the thread
                            // started.
                            if (nearAppBarLayoutRef.get() == null) {
                                return
                            }
                            if (nearColorAppBarLayout.colorBlurUtil == null) {
                                val blurUtil = ColorBlurUtil(nearColorAppBarLayout)
                                // Checks the reference again after construction, before wiring in
                                // the blur view.
                                if (null != nearAppBarLayoutRef.get()) {
                                    blurUtil.setBlurView(nearColorAppBarLayout.blurView)
                                    synchronized(nearColorAppBarLayout) {
                                        // blurRequested is read under the same lock that
                                        // setGaussianBlurEffect(false) takes, so a disabled
                                        // request is never overwritten.
                                        if (!nearColorAppBarLayout.blurRequested) {
                                            return
                                        }
                                        nearColorAppBarLayout.colorBlurUtil = blurUtil
                                    }

                                    // The helper is published off the UI thread, so the redraw is
                                    // posted back to the view's thread.
                                    nearColorAppBarLayout.post(object : Runnable {
                                        override fun run() {
                                            nearColorAppBarLayout.invalidate()
                                        }
                                    })
                                }

                            }
                        } catch (e: Exception) {
                            // Any failure is logged and no helper is published.
                            Logger.logException(e)
                        }

                    }
                }).start()
            }
        }
    }

    interface OnOffsetChangedListener {

        /**
         * Called when the [NearAppBarLayout]'s layout offset changes.
         *
         * @param nearAppBarLayout the [NearAppBarLayout] which offset has changed.
         * @param verticalOffset the vertical offset for the parent [NearAppBarLayout], in px.
         */
        fun onOffsetChanged(nearAppBarLayout: NearAppBarLayout, verticalOffset: Int)
    }

    /**
     * range is minus the offset divided by the total scale range, or 0 when that range is 0. It is
     * not clamped to 1.
     */
    interface OnScaleRangeChangedListener {
        fun onScaleRangeChanged(nearAppBarLayout: NearAppBarLayout, range: Float)

    }

    companion object {
        /**
         * Bits combined into expandedState by updateExpandedState. FLAG_NONE means no pending
         * request.
         */
        val FLAG_NONE = 0
        var FLAG_EXPANDED = 1 shl 0
            private set
        var FLAG_COLLAPSED = 1 shl 1
            private set
        var FLAG_ANIMATE = 1 shl 2
            private set
        var FLAG_FORCE = 1 shl 3
            private set
        /**
         * Marker for an empty range cache. Computed ranges are clamped to zero or more.
         */
        private var UNSET_VALUE = -1
    }


    /**
     * Used only to build the first byte of the feature-name prefix in setGaussianBlurEffect.
     */
    private val featureKey = 0x0a


}
