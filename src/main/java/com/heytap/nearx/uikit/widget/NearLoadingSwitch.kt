/*
 * A switch whose touch release starts a loading animation instead of toggling, so the checked
 * state flips only when stopLoading is called. The loading drawable is read from styled attributes
 * into a property bean. The delegate then animates that bean and draws it over the switch thumb.
 * Loading runs strictly start, then stop, guarded by isLoading.
 */
package com.heytap.nearx.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.Delegates
import com.heytap.nearx.uikit.internal.widget.NearLoadingSwitchDelegate
import com.heytap.nearx.uikit.internal.widget.NearLoadingSwitchPropertyBean
import com.heytap.nearx.uikit.utils.NearDrawableUtil

open class NearLoadingSwitch @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : NearSwitch(context, attrs, defStyleAttr) {

  /**
   * The delegate supplies the default style, sets up the view, runs start and stop animations, and
   * draws the bean; a failed cast throws during construction.
   */
  private val proxy =
    Delegates.createNearLoadingSwitchDelegateDelegate() as NearLoadingSwitchDelegate

  /** 加载动画属性*/
  private val loadingBean = NearLoadingSwitchPropertyBean()

  /** 是否正在加载*/
  var isLoading: Boolean = false
    /**
     * Only startLoading and stopLoading change this flag, which keeps one start and one stop per
     * loading cycle.
     */
    private set

  /** 加载状态监听器*/
  var onLoadingStateChangedListener: OnLoadingStateChangedListener? = null

  /** 加载动画透明度*/
  var loadingAlpha: Float
    get() = loadingBean.getAlpha()
    set(alpha) {
      loadingBean.setAlpha(alpha)
      // Each change triggers onDraw, which hands the updated bean to drawLoading.
      invalidate()
    }

  /** 加载动画旋转度*/
  var loadingRotation: Float
    get() = loadingBean.getRotation()
    set(rotation) {
      loadingBean.setRotation(rotation)
      invalidate()
    }

  /** 加载动画缩放比*/
  var loadingScale: Float
    get() = loadingBean.getScale()
    set(scale) {
      loadingBean.setScale(scale)
      invalidate()
    }

  init {
    // The delegate's default style resource is the fallback when the theme lacks defStyleAttr.
    val loadingAttr = context.obtainStyledAttributes(
      attrs,
      R.styleable.NearLoadingSwitch, defStyleAttr, proxy.getDefaultStyle()
    )
    loadingBean.setLoadingDrawable(
      NearDrawableUtil.getDrawable(context, loadingAttr, R.styleable.NearLoadingSwitch_nxLoadingDrawable)
    )
    // The drawable is read before recycling; the array must not be touched afterwards.
    loadingAttr.recycle()
    proxy.initView(this)
  }

  /**
   * 鼠标hover事件
   * @param event hover事件
   */
  override fun dispatchHoverEvent(event: MotionEvent): Boolean {
    return super.dispatchHoverEvent(event)
  }

  /**
   * 开始加载
   */
  fun startLoading() {
    // Calls while already loading or while disabled do nothing, so the listener gets no duplicate
    // onLoadingStart.
    if (!isLoading && isEnabled) {
      isLoading = true
      proxy.startLoadingAnimation(loadingBean)
      onLoadingStateChangedListener?.onLoadingStart()
    }
  }

  /**
   * 绘制加载
   * @param canvas 画布
   */
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // Drawn after super, so the loading drawable sits on top of the switch, inside getCircleRect.
    proxy.drawLoading(canvas, loadingBean, getCircleRect())
  }

  /**
   * 触摸事件
   * @param event 触摸事件
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    // A release starts loading and returns false; the base switch sees a cancel in place of the UP
    // and does not toggle; the checked state changes only through stopLoading.
    if (event.action == MotionEvent.ACTION_UP) {
      startLoading()
      // A copy is cancelled and recycled, so the caller's event is never mutated.
      val cancelEvent = MotionEvent.obtain(event)
      cancelEvent.action = MotionEvent.ACTION_CANCEL
      super.onTouchEvent(cancelEvent)
      cancelEvent.recycle()
      // The UP becomes a cancel even when startLoading did nothing, so a tap never toggles
      // directly.
      return false
    }
    return super.onTouchEvent(event)
  }

  /**
   * 加载结束
   * @param changeState 加载动画结束后是否切换按钮状态
   */
  @JvmOverloads
  fun stopLoading(changeState: Boolean = true) {
    if (isLoading) {
      isLoading = false
      proxy.stopLoadingAnimation(loadingBean)
      // With false, loading ends and the checked state stays as it was before loading.
      if (changeState) {
        toggle()
      }
      // The listener runs after toggle, so it sees the new checked state.
      onLoadingStateChangedListener?.onLoadingStop()
    }
  }

  /**
   * 加载状态变化监听接口
   */
  interface OnLoadingStateChangedListener {

    /**
     * 加载开始
     */
    fun onLoadingStart()

    /**
     * 加载结束
     */
    fun onLoadingStop()
  }
}
