package com.platform.usercenter.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.support.base.SimpleActivity;
import com.platform.usercenter.support.widget.FlashProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account centre's UI helpers: flash of the progress bar, press feedback, network, fixed font scale. */
@RunWith(RobolectricTestRunner.class)
public class SupportUiHelpersTest {

    public static class Screen extends SimpleActivity {
    }

    @Test
    public void flashIsClippedAtTheProgressEdge() throws Exception {
        FlashProgressBar bar = new FlashProgressBar(RuntimeEnvironment.getApplication());
        bar.setMax(100);
        bar.layout(0, 0, 600, 6);
        android.animation.ValueAnimator.setDurationScale(1f);
        bar.setProgress(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Field left = FlashProgressBar.class.getDeclaredField("mLeftRegion");
        left.setAccessible(true);
        left.setFloat(bar, 280f);
        List<Rect> drawn = new ArrayList<>();
        bar.draw(new Canvas(Bitmap.createBitmap(600, 6, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add(new Rect(src));
                drawn.add(new Rect(dst));
            }
        });
        assertEquals(List.of(new Rect(0, 0, 20, 6), new Rect(280, 0, 300, 6)), drawn);
    }

    @Test
    public void pressShrinksTheViewAndReleaseRestoresIt() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 200);
        PressAnimHelper.setAnimation(view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(view.getAnimation() != null);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(view.getAnimation() != null && view.getAnimation().hasStarted());
    }

    @Test
    @Config(qualifiers = "+night")
    public void networkStateAndTheLightFixedScaleScreen() {
        BaseApp.init(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = UcNetworkUtilApi23.INSTANCE.getCm();
        assertTrue(UcNetworkUtil.isConnectNet());
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        assertFalse(UcNetworkUtil.isConnectNet());

        RuntimeEnvironment.setFontScale(1.3f);
        Screen screen = Robolectric.setupActivity(Screen.class);
        assertEquals(1f, screen.getResources().getConfiguration().fontScale, 0f);
    }
}
