/*
 * Covers three groups of UI helpers. FlashProgressBar is set up through reflection on its private
 * animator and flash position, then drawn onto a canvas that records the rects of each bitmap
 * draw. PressAnimHelper is tested by sending touch events and stepping the resulting animations by
 * hand. UcNetworkUtil is tested against shadowed connectivity state, and McResourcesUitl against a
 * raised font scale.
 */
package com.platform.usercenter.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.support.widget.FlashProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The account centre's UI helpers: flash of the progress bar, press feedback, network state, fixed font scale. */
@RunWith(RobolectricTestRunner.class)
public class SupportUiHelpersTest {

    @Test
    public void flashIsClippedAtTheProgressEdge() throws Exception {
        FlashProgressBar bar = new FlashProgressBar(RuntimeEnvironment.getApplication());
        // mAnimator is replaced by an animator that always reports it is running, so drawing takes
        // the flash path without starting a real animation.
        Field animator = FlashProgressBar.class.getDeclaredField("mAnimator");
        animator.setAccessible(true);
        animator.set(bar, new ValueAnimator() {
            @Override
            public boolean isRunning() {
                return true;
            }
        });
        Field left = FlashProgressBar.class.getDeclaredField("mLeftRegion");
        left.setAccessible(true);
        // Worked example: the bar is 600 px wide at progress 50 of 100, so the progress edge sits
        // at 300. A flash that starts at 280 is therefore clipped to 280..300, and only the first
        // 20 px of its source, 0..20, are drawn at the full height of 6.
        left.setFloat(bar, 280f);
        bar.setMax(100);
        bar.setProgress(50);
        // Layout gives the bar its 600 by 6 size, which the clipping is measured against.
        bar.layout(0, 0, 600, 6);
        List<Rect> drawn = new ArrayList<>();
        // This canvas records the source and then the destination of each drawBitmap call instead
        // of drawing. The expected two-entry list therefore means exactly one flash bitmap was
        // drawn.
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
        Animation press = view.getAnimation();
        // No draw pass runs here, so the animation is given its size by hand. The first
        // getTransformation call sets the start time to 0, so 10000 ms later is past the end and
        // the matrix holds the final scale.
        press.initialize(200, 200, 200, 200);
        Transformation pressed = new Transformation();
        press.getTransformation(0, pressed);
        press.getTransformation(10_000, pressed);
        float[] values = new float[9];
        pressed.getMatrix().getValues(values);
        // An x scale below 1 means the pressed view has shrunk.
        assertTrue(values[Matrix.MSCALE_X] < 1f);

        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Animation resume = view.getAnimation();
        // Release installs a new ScaleAnimation rather than reusing the press animation.
        assertTrue(resume instanceof ScaleAnimation && resume != press);
        resume.initialize(200, 200, 200, 200);
        Transformation released = new Transformation();
        resume.getTransformation(0, released);
        resume.getTransformation(10_000, released);
        released.getMatrix().getValues(values);
        // At its end the release animation is back to a scale of 1 within 0.001.
        assertEquals(1f, values[Matrix.MSCALE_X], 0.001f);
    }

    @Test
        public void networkStateAndTheFixedFontScale() {
        // Both app holders are initialised before UcNetworkUtilApi23.INSTANCE is asked for its
        // ConnectivityManager.
        BaseApp.init(RuntimeEnvironment.getApplication());
        McBaseApp.init(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = UcNetworkUtilApi23.INSTANCE.getCm();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Network network = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI);
        // The same Network is given a connected Wi-Fi NetworkInfo here and, below, capabilities
        // with Wi-Fi transport plus INTERNET and VALIDATED. The connected state is thus set both
        // as network info and as capabilities.
        shadowOf(cm).addNetwork(network, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setDefaultNetworkActive(true);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(network, capabilities);
        assertTrue(UcNetworkUtil.isConnectNet());
        assertTrue(UcNetworkUtil.isWifiEnable());
        // Both the active info and every registered network are removed, so neither form reports a
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        assertFalse(UcNetworkUtil.isConnectNet());

        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Font scale is raised to 1.3, and the resources returned by setCustomResources must have
        // exactly 1, since the delta is 0.
        resources.getConfiguration().fontScale = 1.3f;
        assertEquals(1f, McResourcesUitl.INSTANCE.setCustomResources(resources).getConfiguration().fontScale, 0f);
    }
}
