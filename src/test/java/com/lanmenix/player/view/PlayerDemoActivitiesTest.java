/*
 * Opens each demo screen with a local MP4 URL supplied through a system property, presses its play
 * control, and waits until the player reports that it is playing. Each test then destroys the
 * screen and checks that playback has stopped. The live test also checks that the view's
 * background has turned black.
 */
package com.lanmenix.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import com.lanmenix.player.Mp4Header;
import com.lanmenix.player.WindowPlayerView;
import com.lanmenix.player.live.LivePlayerView;
import com.rm.player.R;
import com.rm.store.user.StoreServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class PlayerDemoActivitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // The URL properties are process-wide, so they are cleared to keep one test's file from
        // reaching the next.
        System.clearProperty(RmPlayerDemoActivity.PLAYER_DEMO_URL);
        System.clearProperty(RmLiveDemoActivity.LIVE_DEMO_URL);
    }

    @Test
    public void thePlayIconStartsTheVideo() throws Exception {
        // The property is set before setup() so it is already in place when the screen is created.
        System.setProperty(RmPlayerDemoActivity.PLAYER_DEMO_URL, Mp4Header.write(folder.newFile("v.mp4"), 10, 640, 360));
        ActivityController<RmPlayerDemoActivity> screen = Robolectric.buildActivity(RmPlayerDemoActivity.class).setup();
        // Playback starts only after this click, not when the screen opens.
        screen.get().findViewById(R.id.iv_play).performClick();
        WindowPlayerView player = screen.get().findViewById(R.id.view_player);
        // Playing starts asynchronously, so the test waits before asserting.
        StoreServerRule.await(player::isPlaying);
        assertTrue(player.isPlaying());
        // Closing the screen stops the video.
        screen.pause().stop().destroy();
        // After pause, stop and destroy, the same view object must report that it is no longer
        // playing.
        assertFalse(player.isPlaying());
    }

    @Test
    public void thePlayButtonStartsTheStream() throws Exception {
        // The live demo reads its own property, separate from the one the player demo uses.
        System.setProperty(RmLiveDemoActivity.LIVE_DEMO_URL, Mp4Header.write(folder.newFile("l.mp4"), 0, 640, 360));
        ActivityController<RmLiveDemoActivity> screen = Robolectric.buildActivity(RmLiveDemoActivity.class).setup();
        // The live screen starts from a button rather than an icon.
        screen.get().findViewById(R.id.btn_play).performClick();
        LivePlayerView live = screen.get().findViewById(R.id.view_live);
        StoreServerRule.await(live::isPlaying);
        assertTrue(live.isPlaying());
        // The first frame turns the background black.
        assertEquals(0xFF000000, ((ColorDrawable) live.getBackground()).getColor());
        // Closing the screen stops the stream.
        screen.pause().stop().destroy();
        assertFalse(live.isPlaying());
    }
}
