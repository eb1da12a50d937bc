/*
 * Checks how NavigationBarUtils.adaptNavigationBar changes an activity's window when the secure
 * setting navigation_mode is 2, the case the test's name calls gesture navigation. With red passed
 * as the colour, the navigation bar takes that colour. The light-navigation flag is set on the
 * decor view while the light-status flag stays clear, and the content view's fitsSystemWindows is
 * turned off.
 */
package com.oplus.pay.opensdk.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarUtilsTest {

    @Test
    @SuppressWarnings("deprecation")
    public void gestureNavigationGetsTheColourAndLightNavigationIcons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putInt(activity.getContentResolver(), "navigation_mode", 2);
        View anchor = new View(activity);
        View content = new View(activity);
        content.setFitsSystemWindows(true);

        NavigationBarUtils.adaptNavigationBar(activity, Color.RED, anchor, content);

        assertEquals(Color.RED, activity.getWindow().getNavigationBarColor());
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, flags & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        assertEquals(0, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertFalse(content.getFitsSystemWindows());
    }
}
