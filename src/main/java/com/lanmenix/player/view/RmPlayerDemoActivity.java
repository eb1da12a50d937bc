/*
 * Demo screen for a WindowPlayerView. initViews() sizes the player to a square as wide as the
 * screen and registers a listener, but the player's init() and startPlay() wait until the play
 * icon is tapped. The video address comes from the AppConfig setting PLAYER_DEMO_URL, and
 * onDestroy() releases the player.
 */
package com.lanmenix.player.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanmenix.base.app.BaseActivity;
import com.lanmenix.base.util.ScreenUtils;
import com.lanmenix.player.WindowPlayerView;
import com.lanmenix.rule.common.other.LanguageHelper;
import com.lanmenix.rule.common.player.PlayerListener;
import com.rm.player.R;

import config.AppConfig;

public class RmPlayerDemoActivity extends BaseActivity {

    /** Setting: the video the play icon starts. */
    public static final String PLAYER_DEMO_URL = "player_demo_url";

    private WindowPlayerView playerView;

    /**
     * A null activity is ignored.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RmPlayerDemoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public LanguageHelper getLanguageHelper() {
        return null;
    }

    @Override
    public boolean isSupportNightModel() {
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.player_activity_player_demo);
    }

    @Override
    public void initViews() {
        playerView = (WindowPlayerView) findViewById(R.id.view_player);
        // Width and height are both set to the screen width, so a 1080 px wide screen gives a
        // 1080×1080 view. Existing params are edited in place, which keeps their other fields; new
        // LinearLayout params are made only when the view has none.
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        } else {
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = ScreenUtils.getScreenWidth();
        }
        playerView.setLayoutParams(layoutParams);
        // Only onEnd() acts, and it makes the player view visible; the other callbacks do nothing.
        playerView.setPlayerListener(new PlayerListener() {
            @Override
            public void onStartPlay() {

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onPause(boolean isUserPause) {

            }

            @Override
            public void onEnd() {
                playerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateProgress(float currentPosition, float duration) {

            }

            @Override
            public void updatePlayBufferedProgress(int percent) {

            }

            @Override
            public void toFullScreen() {

            }

            @Override
            public void exitFullScreen() {

            }

            @Override
            public void onSoundMuteChange(boolean isMuted) {

            }
        });

        findViewById(R.id.iv_play).

                setOnClickListener(view ->

                {
                    // The icon hides itself, and a GONE view takes no further taps. The player is
                    // then initialised and started, in that order.
                    view.setVisibility(View.GONE);
                    playerView.init();
                    playerView.startPlay(AppConfig.getValue(this, PLAYER_DEMO_URL));
                });
    }


    @Override
    protected void onDestroy() {
        // The player stops with the screen.
        playerView.release();
        super.onDestroy();
    }
}
