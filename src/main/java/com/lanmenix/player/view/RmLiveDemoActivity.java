/*
 * Demo screen that hosts a LivePlayerView from its layout and plays a live stream when the play
 * button is tapped, taking the address from the AppConfig setting LIVE_DEMO_URL. initViews()
 * prepares the player and its listener, and onDestroy() releases it.
 */
package com.lanmenix.player.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanmenix.base.app.BaseActivity;
import com.lanmenix.player.live.LivePlayerView;
import com.lanmenix.rule.common.other.LanguageHelper;
import com.lanmenix.rule.store.live.LivePlayerListener;
import com.rm.player.R;

import config.AppConfig;

public class RmLiveDemoActivity extends BaseActivity {

    /** Setting: the stream the play button starts. */
    public static final String LIVE_DEMO_URL = "live_demo_url";

    private LivePlayerView livePlayerView;

    /**
     * A null activity is ignored rather than causing a crash.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RmLiveDemoActivity.class);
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
        setContentView(R.layout.player_activity_live_demo);
    }

    @Override
    public void initViews() {
        livePlayerView = (LivePlayerView) findViewById(R.id.view_live);
        // init() must run before setRenderFillMode(), because that call is ignored while the view
        // has no player.
        livePlayerView.init();
        livePlayerView.setRenderFillMode(true);
        // The listener can be set before or after init(); here the first rendered frame turns the
        // view's background black.
        livePlayerView.setLivePlayerListener(new LivePlayerListener() {
            @Override
            public void onFirstPlay() {
                super.onFirstPlay();
                livePlayerView.setBackgroundColor(getResources().getColor(com.lanmenix.base.R.color.black));
            }

            @Override
            public void onVideoResolutionChanged(int width, int height) {
                super.onVideoResolutionChanged(width, height);
            }
        });
        findViewById(R.id.btn_play).setOnClickListener(v -> {
            // The setting is looked up again on every tap, not once when the screen opens.
            livePlayerView.startPlay(AppConfig.getValue(this, LIVE_DEMO_URL));
        });
    }

    @Override
    protected void onDestroy() {
        // The player stops with the screen.
        livePlayerView.release();
        super.onDestroy();
    }
}
