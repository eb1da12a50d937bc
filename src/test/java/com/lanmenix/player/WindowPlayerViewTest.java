/*
 * Plays a header-only 10-second 640x360 MP4 in WindowPlayerView and drives it through pause, seek,
 * mute, full screen and end. Control taps go to views found by id, and time moves by idling the
 * main looper for set durations. A recording listener collects events, and their exact order is
 * asserted at the end.
 */
package com.lanmenix.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lanmenix.rule.common.player.PlayerListener;
import com.lanmenix.rule.common.player.PlayerState;
import com.rm.store.user.StoreServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowPlayerViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playsPausesSeeksMutesGoesFullScreenAndEnds() throws Exception {
        // The file holds 10 seconds at 640x360 and no samples, so only timing and size come from
        // it.
        String url = Mp4Header.write(folder.newFile("clip.mp4"), 10, 640, 360);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowPlayerView player = new WindowPlayerView(activity);
        activity.setContentView(player);
        List<String> events = new ArrayList<>();
        player.init();
        player.setPlayerListener(new RecordingPlayerListener(events));
        player.setShowFullScreen(true, false);
        player.startPlay(url);
        // Right after startPlay the state is LOADING, before playback has begun.
        assertEquals(PlayerState.LOADING, player.getPlayState());
        // Playback starts asynchronously, so the state is checked only after StoreServerRule.await
        // is given the PLAYING condition.
        StoreServerRule.await(() -> player.getPlayState() == PlayerState.PLAYING);
        assertEquals(PlayerState.PLAYING, player.getPlayState());
        // The total of 00:10 comes from the header duration of 10000 at 1000 units per second.
        assertEquals("00:10", ((TextView) player.findViewById(R.id.tv_time_all)).getText().toString());

        // 2.1 seconds of looper time shows as 00:02, so the play time is shown in whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", ((TextView) player.findViewById(R.id.tv_time_play)).getText().toString());
        player.findViewById(R.id.iv_play_state).performClick();
        assertEquals(PlayerState.PAUSE, player.getPlayState());

        // 50 is taken as a percentage of the 10-second clip, giving 5 seconds. The seek also
        // resumes playback from pause.
        player.seekTo(50);
        assertEquals(5f, player.getCurrentProgress(), 0.01f);
        assertEquals(PlayerState.PLAYING, player.getPlayState());
        player.findViewById(R.id.iv_sound_state).performClick();
        player.findViewById(R.id.iv_change_fullscreen).performClick();
        // From 5 seconds, 6 more seconds pass the 10-second end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(PlayerState.END, player.getPlayState());
        // Mute reports true, and no exit full screen is expected because only the switch into full
        // screen was tapped.
        assertEquals(List.of("loading", "start", "pause user", "playing", "mute true", "full screen", "end"), events);
    }

    /**
     * Records each listener callback as a short string. updateProgress and
     * updatePlayBufferedProgress record nothing, so progress ticks do not disturb the asserted
     * order.
     */
    private static final class RecordingPlayerListener implements PlayerListener {
        private final List<String> events;

        RecordingPlayerListener(List<String> events) {
            this.events = events;
        }

        @Override
        public void onStartPlay() {
            events.add("start");
        }

        @Override
        public void onLoading() {
            events.add("loading");
        }

        @Override
        public void onPlaying() {
            events.add("playing");
        }

        @Override
        public void onPause(boolean isUserPause) {
            events.add(isUserPause ? "pause user" : "pause");
        }

        @Override
        public void onEnd() {
            events.add("end");
        }

        @Override
        public void updateProgress(float currentPosition, float duration) {
        }

        @Override
        public void updatePlayBufferedProgress(int percent) {
        }

        @Override
        public void toFullScreen() {
            events.add("full screen");
        }

        @Override
        public void exitFullScreen() {
            events.add("exit full screen");
        }

        @Override
        public void onSoundMuteChange(boolean isMuted) {
            events.add("mute " + isMuted);
        }
    }
}
