/*
 * Checks that a listener set on LivePlayerView before init() still receives the stream's events.
 * Mp4Header.write puts a small MP4 file with the given width and height in a temporary folder and
 * returns the URL to play. The test then waits until two events have arrived and checks their
 * order and values.
 */
package com.lanmenix.player.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanmenix.player.Mp4Header;
import com.lanmenix.rule.store.live.LivePlayerListener;
import com.rm.store.user.StoreServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aListenerSetBeforeInitHearsTheStream() throws Exception {
        // The 1280 and 720 written into the header come back through onVideoResolutionChanged as
        // "1280x720".
        String url = Mp4Header.write(folder.newFile("live.mp4"), 0, 1280, 720);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LivePlayerView view = new LivePlayerView(activity);
        List<String> events = new ArrayList<>();
        // The listener is attached before init(), which is the order under test.
        view.setLivePlayerListener(new LivePlayerListener() {
            @Override
            public void onFirstPlay() {
                events.add("first play");
            }

            @Override
            public void onVideoResolutionChanged(int width, int height) {
                events.add(width + "x" + height);
            }
        });
        view.init();
        view.startPlay(url);
        // Waits until both events have arrived; the list must then hold exactly first play
        // followed by the resolution, with nothing in between.
        StoreServerRule.await(() -> events.size() >= 2);
        assertEquals(List.of("first play", "1280x720"), events);
        assertTrue(view.isPlaying());
    }
}
