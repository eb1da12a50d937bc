package com.lanmenix.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.lanmenix.player.Mp4Header;
import com.lanmenix.player.WindowPlayerView;
import com.lanmenix.player.live.LivePlayerView;
import com.rm.player.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayerDemoActivitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(RmPlayerDemoActivity.PLAYER_DEMO_URL);
        System.clearProperty(RmLiveDemoActivity.LIVE_DEMO_URL);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void thePlayIconStartsTheVideo() throws Exception {
        System.setProperty(RmPlayerDemoActivity.PLAYER_DEMO_URL, Mp4Header.write(folder.newFile("v.mp4"), 10, 640, 360));
        RmPlayerDemoActivity activity = Robolectric.setupActivity(RmPlayerDemoActivity.class);
        activity.findViewById(R.id.iv_play).performClick();
        WindowPlayerView player = activity.findViewById(R.id.view_player);
        waitFor(player::isPlaying);
        assertTrue(player.isPlaying());
    }

    @Test
    public void thePlayButtonStartsTheStream() throws Exception {
        System.setProperty(RmLiveDemoActivity.LIVE_DEMO_URL, Mp4Header.write(folder.newFile("l.mp4"), 0, 640, 360));
        RmLiveDemoActivity activity = Robolectric.setupActivity(RmLiveDemoActivity.class);
        activity.findViewById(R.id.btn_play).performClick();
        LivePlayerView live = activity.findViewById(R.id.view_live);
        waitFor(live::isPlaying);
        assertTrue(live.isPlaying());
        // The first frame turns the background black.
        assertEquals(0xFF000000, ((ColorDrawable) live.getBackground()).getColor());
    }
}
