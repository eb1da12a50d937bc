/*
 * Adapts an activity's window to gesture navigation. When the secure settings report a hidden
 * navigation bar on Android 12 or later, the adapt entry points do several things: they make
 * content draw edge to edge, set the navigation bar color, turn off fitsSystemWindows on the
 * chosen views, optionally pad an anchor view by the status bar height, and pick light or dark
 * navigation icons from the UI mode. Otherwise every step is skipped. Step order matters, because
 * setImmersiveFlags replaces the whole system UI visibility value and the later icon step then
 * adds its bit to it.
 */
package com.oplus.pay.opensdk.web.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.RequiresApi
import kotlin.jvm.JvmStatic

/**
 * 导航栏工具类
 */
object NavigationBarUtils {

    /**
     * 隐藏导航栏对应的键值
     */
    private const val HIDE_NAVIGATION_BAR_KEY = "hide_navigationbar_enable"

    /**
     * 隐藏导航栏返回的默认值
     */
    private const val NAV_MODE_DEFAULT = 0

    /**
     * 隐藏导航栏返回的值，表示导航栏不隐藏。
     */
    private const val NAV_MODE_NONE = 0

    /**
     * 手势模式，表示导航栏隐藏
     */
    private const val NAV_MODE_GESTURE = 2

    /**
     * 隐藏导航栏对应的值
     */
    private const val NAV_MODE_HIDDEN = 3

    /**
     * 给目标View的顶部内边距加上状态栏高度，之后移除监听
     */
    private fun applyTopInsetPadding(view: View, targetView: View, insets: WindowInsets): WindowInsets {
        // Adds the status bar inset to the existing top padding and sets left, right and bottom
        // padding to zero; for example, a paddingTop of 8 px with a 24 px status bar gives 32 px.
        targetView.setPadding(
            0,
            targetView.paddingTop +
                    insets.getInsets(WindowInsets.Type.statusBars()).top,
            0,
            0
        )
        // Removing the listener makes the padding apply only once; without this, each later insets
        // dispatch would add the status bar height again.
        view.setOnApplyWindowInsetsListener(null)
        return insets
    }

    /**
     * 导航栏模式对应的键值
     */
    private const val NAVIGATION_MODE_KEY = "navigation_mode"

    /**
     * 导航栏模式返回的值，表示导航熄灭，即手势模式
     */
    private const val NAV_MODE_LEGACY = 2

    /**
     * 表示导航栏是浅颜色模式
     */
    private val LIGHT_NAVIGATION_FLAG = 0x10

    /**
     * The annotation lets lint treat a true result as proof that API 31 (S) calls are allowed
     * after this check.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    private fun isAndroid12OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    /**
     * 设置系统UI可见性（布局延伸到状态栏和导航栏下方），Android 10以上关闭导航栏对比度
     */
    @JvmStatic
    fun setImmersiveFlags(context: Activity) {
        val window = context.window
        if (window != null) {
            // Lays content out behind the status and navigation bars while keeping the insets
            // stable as the bars show or hide.
            val flags =
                (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            // Assignment replaces any visibility flags set before, including a light bar bit, so
            // the icon appearance step must run after this one.
            window.decorView.systemUiVisibility = flags
            //禁用导航栏对比度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Keeps the system from enforcing contrast behind the navigation bar, so a
                // transparent color requested later stays transparent.
                window.isNavigationBarContrastEnforced = false
            }
        }
    }

    /**
     * 返回是否隐藏了底部导航栏（手势模式）
     */
    @JvmStatic
    fun isNavigationBarHidden(context: Context): Boolean {
        // Below Android 12 this returns false without reading any setting, so only the
        // navigation_mode branch of hasHiddenNavigationSetting is ever reached from here.
        return isAndroid12OrLater() && hasHiddenNavigationSetting(context)
    }

    @JvmStatic
    fun adaptNavigationBar(activity: Activity, color: Int = Color.TRANSPARENT, anchorView: View, vararg fitSystemView: View) {
        // Every step is skipped unless gesture navigation is detected; applyStatusBarInsets needs
        // API 30, which this check already implies by requiring API 31.
        if (isNavigationBarHidden(activity)) {
            setImmersiveFlags(activity)
            setNavigationBarColor(activity, color)
            this.applyStatusBarInsets(anchorView)
            disableFitsSystemWindows(fitSystemView)
            updateNavigationBarAppearance(activity)
        }
    }

    /**
     * 用于没有锚点View的情况
     */
    @JvmStatic
    fun adaptNavigationBarWithoutAnchor(activity: Activity, color: Int = Color.TRANSPARENT, vararg fitSystemView: View) {
        // Same sequence as adaptNavigationBar but without the status bar padding, so no view gets
        // a top inset here.
        if (isNavigationBarHidden(activity)) {
            setImmersiveFlags(activity)
            setNavigationBarColor(activity, color)
            disableFitsSystemWindows(fitSystemView)
            updateNavigationBarAppearance(activity)
        }
    }

    /**
     * 禁用系统窗口适配
     */
    private fun disableFitsSystemWindows(views: Array<out View>) {
        // The views listed here stop padding themselves for the system bars; an empty vararg
        // leaves every view unchanged.
        views.forEach {
            it.fitsSystemWindows = false
        }
    }

    /**
     * 改变导航栏颜色
     */
    private fun setLightNavigationBar(window: Window, isLightMode: Boolean) {
        val apiLevel = Build.VERSION.SDK_INT
        val visibility = window.decorView.systemUiVisibility
        val visibilityFlag: Int

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS确保状态栏和导航栏透明在系统绘制。添加此标志以启用{@link#setStatusBarColor（int）}和{@link#setNavgiatinBarColor（int）}。
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Sets or clears only the light bit and keeps all other visibility bits that were read
        // above.
        visibilityFlag = when {
            apiLevel >= Build.VERSION_CODES.M -> {
                if (isLightMode) visibility or LIGHT_NAVIGATION_FLAG else visibility and LIGHT_NAVIGATION_FLAG.inv()
            }
            else -> {
                if (isLightMode) visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        window.decorView.systemUiVisibility = visibilityFlag
    }


    /**
     * 根据主题决定导航栏图标颜色
     */
    private fun updateNavigationBarAppearance(activity: Activity) {
        // isNightMode returns true in day mode, so day mode turns the light navigation bar bit on
        // and night mode clears it.
        val window: Window = activity.window
        setLightNavigationBar(
            window, isNightMode(activity)
        )
    }

    /**
     * 给View顶部加上状态栏高度的内边距，手势隐藏后布局会延伸到状态栏下方
     */
    @RequiresApi(Build.VERSION_CODES.R)
    fun applyStatusBarInsets(view: View) {
        // The listener's view argument is the view the listener is set on, so applyTopInsetPadding
        // pads that same view and then removes this listener.
        view.setOnApplyWindowInsetsListener { fitSystemView: View, insets: WindowInsets ->
            applyTopInsetPadding(view, fitSystemView, insets)
        }
    }

    /**
     * 获取当前系统是否为浅色模式（UI_MODE_NIGHT_NO）
     */
    fun isNightMode(context: Context?): Boolean {
        // True only when the configuration's night bits equal UI_MODE_NIGHT_NO; a null context,
        // night mode or an undefined night mode gives false.
        return context != null && context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_NO
    }

    /**
     * 根据导航栏模式值以及Android版本确定导航栏是否隐藏。
     */
    fun hasHiddenNavigationSetting(context: Context): Boolean {
        val resolver = context.contentResolver
        return if (isAndroid12OrLater()) {
            // On Android 12 and later only navigation_mode is read; a value of 2 counts as hidden,
            // and a missing setting falls back to 0, which is not hidden.
            Settings.Secure.getInt(resolver, NAVIGATION_MODE_KEY, NAV_MODE_DEFAULT) ==
                    NAV_MODE_LEGACY
        } else {
            // Below Android 12, hide_navigationbar_enable values of 2 or 3 count as hidden, and a
            // missing setting reads as 0; the setting is read once per comparison.
            Settings.Secure.getInt(resolver, HIDE_NAVIGATION_BAR_KEY, NAV_MODE_NONE) ==
                    NAV_MODE_GESTURE ||
                    Settings.Secure.getInt(resolver, HIDE_NAVIGATION_BAR_KEY, NAV_MODE_NONE) ==
                    NAV_MODE_HIDDEN
        }
    }

    /**
     * 设置导航栏颜色
     */
    fun setNavigationBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // A null window skips both steps; the window must draw the system bar backgrounds for
        // navigationBarColor to take effect.
        window?.let {
            //由窗口绘制系统栏背景
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置导航栏颜色
            it.navigationBarColor = color
        }
    }
}
