/*
 * Shows the page from the "url" intent extra in a CreditWebExtFragment inside a translucent
 * window. onCreate sets orientation before super, then applies translucent bars, the theme overlay
 * and, where needed, a navigation bar tint. An empty URL closes the activity before any fragment
 * is added. The fragment's default arguments are built first, and then every intent extra is
 * copied over them. finish drops the exit animation so the translucent page closes without a
 * transition.
 */
package com.platform.usercenter.credits.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.coui.appcompat.theme.COUIThemeOverlay;
import com.platform.usercenter.credits.R;
import com.platform.usercenter.credits.core.base.CreditSimpleBaseActivity;
import com.platform.usercenter.credits.core.base.CreditWebExtFragment;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.device.McDeviceTypeFactory;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.os.Version;
import com.platform.usercenter.mctools.ui.NavigationUtils;
import com.platform.usercenter.mws.util.UwsTranslucentBarUtil;

public class TranslucentWebActivity extends CreditSimpleBaseActivity {

    public static final int initialFlag = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate. Pads follow the activity behind; other
        // devices use an orientation that ignores the sensor.
        if (McDeviceTypeFactory.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        super.onCreate(savedInstanceState);
        UwsTranslucentBarUtil.generateTranslucentBar(this);
        UwsTranslucentBarUtil.setStatusBarTextColor(getWindow(), true);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        setContentView(R.layout.activity_translucent_web);

        //适配手势导航栏颜色
        if (Version.hasS()) {
            // Only on Android S and later in gesture navigation mode is the navigation bar tinted
            // white.
            if (NavigationUtils.isGestureNavMode(McBaseApp.getContext())) {
                NavigationUtils.tintNavigationColor(this, Color.WHITE);
            }
        }
        String url = getIntent().getStringExtra("url");

        if (TextUtils.isEmpty(url)) {
            McLogUtil.e("UcCreditSdk", "TranslucentWebActivity url is null");
            finish();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("layout_type_key", "layout_type_normal");
        bundle.putInt("toolbar_type", 1);
        bundle.putBoolean("is_loading_default", false);
        bundle.putBoolean("translucent_key", true);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Extras are copied after the defaults, so an intent extra with the same key, such as
            // toolbar_type, replaces the default value.
            bundle.putAll(getIntent().getExtras());
        }
        // commitAllowingStateLoss lets the fragment be added even when the state has already been
        // saved, which an ordinary commit would refuse.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_web_container, CreditWebExtFragment.newInstance(bundle))
                .commitAllowingStateLoss();
    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition when the activity closes.
        overridePendingTransition(0, 0);
    }
}
