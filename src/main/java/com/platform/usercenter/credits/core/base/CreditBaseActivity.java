/*
 * Sets up the window chrome shared by the credits screens. In onCreate it applies the open
 * animation, picks a translucent or tinted status bar from useTranslucentBar, and handles the
 * navigation bar. On R and later it installs an insets listener that decides per pass whether to
 * tint and pad for the navigation bar; earlier versions tint it once. Status bar text color is
 * re-applied on create, on configuration change and in setupToolbarAndAppBar, so it follows the
 * current dark/light state. finish is routed through CommonUiHookHelper, and subclasses call
 * setupToolbarAndAppBar after their layout is set.
 */
package com.platform.usercenter.credits.core.base;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.coui.appcompat.toolbar.COUIToolbar;
import com.coui.appcompat.uiutil.p_2;
import com.google.android.material.appbar.AppBarLayout;
import com.heytap.webpro.theme.H5ThemeHelper;
import com.platform.usercenter.mctools.os.Version;
import com.platform.usercenter.mctools.ui.McDisplayUtil;
import com.platform.usercenter.mctools.ui.NavigationUtils;
import com.platform.usercenter.mws.util.UwsNavigationUtils;
import com.platform.usercenter.mws.util.UwsTranslucentBarUtil;
import com.platform.usercenter.support.util.CommonUiHookHelper;
import com.platform.usercenter.support.util.TranslucentBarUtil;
import com.platform.usercenter.ui.R;
import com.veldatia.credits.AppBarLayoutGlobalListener;
import com.veldatia.credits.PackageNameUtil;

import theme.ThemeColorResolver;

public class CreditBaseActivity extends CreditSimpleBaseActivity {

    /**
     * Read once in onCreate after super.onCreate, so a subclass must set it before that point;
     * changing it later does not switch the bar mode.
     */
    public boolean useTranslucentBar = false;

    /**
     * True from the end of onCreate until the start of onDestroy; it stays false if onCreate
     * throws before its last line.
     */
    public boolean isActivityCreated;
    /**
     * Created lazily in finish when still null, so a subclass may assign its own helper earlier.
     */
    public CommonUiHookHelper hookHelper;

    /**
     * Both views stay null until setupToolbarAndAppBar looks them up.
     */
    public COUIToolbar toolbar;
    public AppBarLayout appBarLayout;

    /**
     * Final so every close goes through the hook: hookFinish decides whether the activity closes
     * now, and when it returns false this method does not call super.finish at all.
     */
    @Override
    public final void finish() {
        if (hookHelper == null) {
            hookHelper = new CommonUiHookHelper();
        }
        boolean isCallSuperImmediately = hookHelper.hookFinish(this, getIntent());
        if (isCallSuperImmediately) {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The web layer is told about the new configuration first, then the status bar text color
        // is recomputed for the new dark/light state.
        H5ThemeHelper.notifyThemeChanged(this, newConfig);
        // modify statusBar  textColor
        boolean darkLightStatus = McDisplayUtil.getDarkLightStatus(this);
        UwsTranslucentBarUtil.setStatusBarTextColor(this.getWindow(), darkLightStatus);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-in transition is applied right after super.onCreate, before any window setup.
        overridePendingTransition(R.anim.coui_open_slide_enter, R.anim.coui_open_slide_exit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置NavigationBar的背景色为card
        getWindow().setNavigationBarColor(ThemeColorResolver.getAttrColor(this,
                com.platform.usercenter.credits.R.attr.couiColorBackgroundWithCard));
        // Only for the target package the window may also show over the lock screen.
        if (PackageNameUtil.isTargetPackage(getPackageName())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // 有些页面目前需要[透明Bar]，有些需要[染色Bar]
        if (useTranslucentBar) {
            TranslucentBarUtil.generateTranslucentBar(this);
        } else {
            TranslucentBarUtil.generateTintBar(this, ThemeColorResolver.getAttrColor(this,
                    com.platform.usercenter.credits.R.attr.couiColorBackgroundWithCard));
        }
        // On R and later the navigation bar color is chosen on each insets pass; below R it is
        // tinted once with the card background color.
        if (Version.hasR()) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> applyNavigationBarInsets(getWindow(), view, insets));
        } else {
            NavigationUtils.tintNavigationColor(this, ThemeColorResolver.getAttrColor(this,
                    com.platform.usercenter.credits.R.attr.couiColorBackgroundWithCard));
        }
        // modify statusBar  textColor
        boolean darkLightStatus = McDisplayUtil.getDarkLightStatus(this);
        UwsTranslucentBarUtil.setStatusBarTextColor(this.getWindow(), darkLightStatus);
        // Set last, so it only becomes true once all window setup above has run.
        isActivityCreated = true;
    }

    @Override
    public void onDestroy() {
        isActivityCreated = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow is handled as back, but the method still returns the superclass
        // result rather than true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses insets that ignore visibility, so a hidden navigation bar still counts. At density 3,
     * 20dp is about 60px: a 144px bar is tinted (card color when getDarkLightStatus is true, black
     * otherwise) and the root view is padded by 144px, while a 48px bar gets zero padding.
     * Returning CONSUMED stops the insets from reaching child views.
     */
    private WindowInsets applyNavigationBarInsets(Window window, View view, WindowInsets insets) {
        Insets navigationInset2 = insets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars());
        View decorView = window.getDecorView();
        // navigation bar taller than 20dp: tint it and pad the root view above it
        if (navigationInset2.bottom > McDisplayUtil.dip2px(this, 20.0F)) {
            window.setNavigationBarColor(McDisplayUtil.getDarkLightStatus(this) ? ThemeColorResolver.getAttrColor(this,
                    com.platform.usercenter.credits.R.attr.couiColorBackgroundWithCard) : Color.BLACK);
            decorView.setBackgroundColor(
                    McDisplayUtil.getDarkLightStatus(this) ? ThemeColorResolver.getAttrColor(this,
                            com.platform.usercenter.credits.R.attr.couiColorBackgroundWithCard) : Color.BLACK);

            decorView.getRootView().setPadding(0, 0, 0, navigationInset2.bottom);
        } else {
            View rootView = decorView.getRootView();
            // Clears padding left over from an earlier pass with a taller bar, such as after
            // switching navigation modes.
            rootView.setPadding(0, 0, 0, 0);
        }
        UwsNavigationUtils.scrollPageNoNeedPadding(this);
        // Runs after the padding and scroll adjustments on every insets pass.
        onInsetsApplied();
        return WindowInsets.CONSUMED;
    }

    /**
     * Hook for subclasses, called only from the insets listener, so it never runs below R.
     */
    public void onInsetsApplied() {
        // Do nothing, default implementation.
    }

    /**
     * The layout must already contain R.id.tb and R.id.abl, because both lookups are used without
     * null checks. Each call adds the extra top space again, so calling it twice grows the app bar
     * twice.
     */
    public final void setupToolbarAndAppBar(ViewGroup toolbarContainer, View toolbarView) {
        toolbar = (COUIToolbar) this.findViewById(com.platform.usercenter.credits.R.id.tb);
        appBarLayout = (AppBarLayout) this.findViewById(com.platform.usercenter.credits.R.id.abl);
        this.setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);//去除应用名称
        if (Version.hasL()) {
            Window window = getWindow();
            // Content is laid out under a transparent status bar, which is why the app bar gets
            // extra top padding further down.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        if (Version.hasM()) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏字体的颜色
            if (Version.hasM()) {
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        // modify statusBar  textColor
        boolean darkLightStatus = McDisplayUtil.getDarkLightStatus(this);
        // Runs after the light-status-bar flag above, so the dark/light state has the final say on
        // the text color.
        UwsTranslucentBarUtil.setStatusBarTextColor(this.getWindow(), darkLightStatus);

        ViewCompat.setNestedScrollingEnabled(toolbarView, true);
        // The listener is given toolbarContainer and runs on every global layout of the app bar.
        this.appBarLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new AppBarLayoutGlobalListener(this, toolbarContainer));
        this.appBarLayout.setBackgroundColor(Color.TRANSPARENT);

        ViewGroup.LayoutParams layoutParams = this.appBarLayout.getLayoutParams();
        // The height and the top padding both grow by p_2.r(this), so the toolbar keeps its own
        // height below the added space. The params are set again at the end so the new height
        // takes effect.
        layoutParams.height += p_2.r(this);
        this.appBarLayout.setPadding(
                this.appBarLayout.getPaddingLeft(),
                this.appBarLayout.getPaddingTop() + p_2.r(this),
                this.appBarLayout.getPaddingRight(),
                this.appBarLayout.getPaddingBottom());
        this.appBarLayout.setLayoutParams(layoutParams);
    }
}
