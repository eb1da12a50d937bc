/*
 * Overlay of controls for an embedded video player: a play/pause button, a seek bar with elapsed
 * and total time, a mute toggle, a fullscreen toggle and a looping Lottie loading animation. The
 * view does not drive playback itself. Taps and seek-bar drags become calls on the
 * WindowPlayerCallback, and the player reports back through setPlayerState, updateProgress and
 * setBufferProgress. The state and duration stored by those reports decide what a play-button tap
 * and a finished seek send. While the user drags the seek bar, isSeeking drops incoming progress
 * and buffer updates so the thumb is not pulled away from the finger.
 */
package com.lanmenix.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.base.util.DateUtil;
import com.lanmenix.base.util.LogUtil;
import com.lanmenix.base.widget.SafeClickListener;
import com.lanmenix.rule.common.player.PlayerState;
import com.lanmenix.rule.common.player.WindowPlayerCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 播放控制器view
 */
public class WindowPlayerControllerView extends FrameLayout {

    private static final String TAG = WindowPlayerControllerView.class.getSimpleName();
    private ImageView playStateButton;
    private SeekBar progressBar;
    private TextView currentTimeView, durationView;
    private ImageView fullscreenButton;
    private FrameLayout controllerLayout;
    private LinearLayout controlBar;
    /**
     * Last state passed to setPlayerState; while it is still null, a play-button tap goes to
     * onResume(false).
     */
    private PlayerState playerState;
    //音量是否静音
    private boolean isMuted;
    /**
     * isSeeking is true from the start to the end of a seek-bar drag. showProgressBar decides
     * whether toggleControls may flip the bottom bar. isFullScreen picks which fullscreen callback
     * a tap sends.
     */
    private boolean isSeeking, showProgressBar = true, isFullScreen = false;
    private static final DateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.US);
    private WindowPlayerCallback callback;
    /**
     * Duration from the last updateProgress, clamped to zero or more, in the same units as that
     * method receives; used to turn a seek percentage into a position.
     */
    private long duration;
    private ImageView soundButton;
    private LottieAnimationView loadingView;

    public WindowPlayerControllerView(@NonNull Context context) {
        this(context, null);
    }

    public WindowPlayerControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowPlayerControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must be inflated here before any other method runs, because the public methods use
        // the child views found in initViews.
        initViews();
    }

    private void initViews() {
        // Inflating with this as root makes the layout's children children of this FrameLayout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.player_window_player_controller, this);

        controllerLayout = findViewById(R.id.fl_controller_all);
        playStateButton = findViewById(R.id.iv_play_state);
        playStateButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback == null) {
                    return;
                }

                // A tap pauses with true, while a seek drag pauses with false. Every other state
                // resumes, and END passes true only when playback has finished.
                if (playerState == PlayerState.PLAYING) { //播放状态
                    callback.onPause(true);
                } else {
                    callback.onResume(playerState == PlayerState.END);
                }
            }
        });

        loadingView = findViewById(R.id.lav_play_loading);
        loadingView.setAnimation("lottie/Rloading.json");
        // A repeat count of -1 loops the animation without end; cancelAnimation keeps it stopped
        // until setLoadingVisibility(true).
        loadingView.setRepeatCount(-1);
        loadingView.cancelAnimation();

        controlBar = findViewById(R.id.ll_play_controller);
        currentTimeView = findViewById(R.id.tv_time_play);
        progressBar = findViewById(R.id.sb_progress); //进度条
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.info(TAG, "onStartTrackingTouch:" + seekBar.getProgress());
                // Pausing with false for the drag, together with isSeeking, keeps progress updates
                // from moving the thumb under the finger.
                isSeeking = true;
                if (callback != null) {
                    callback.onPause(false);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.info(TAG, "onStopTrackingTouch:" + seekBar.getProgress());
                isSeeking = false;
                if (callback != null) {
                    // progress is a percentage of the duration
                    callback.onSeekTo((int) (seekBar.getProgress() * 0.01F * duration));
                    callback.onResume(false);
                }
            }
        });
        durationView = findViewById(R.id.tv_time_all);

        soundButton = findViewById(R.id.iv_sound_state);
        soundButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback == null) {
                    return;
                }
                // The flag flips only when a callback exists, so the icon never changes without
                // the player being told.
                isMuted = !isMuted;
                soundButton.setImageResource(isMuted ? R.drawable.player_sound_mute : R.drawable.player_sound_normal);
                callback.onSetMute(isMuted);
            }
        });

        fullscreenButton = findViewById(R.id.iv_change_fullscreen); //全屏按钮
        fullscreenButton.setOnClickListener(this::onFullscreenClick);

    }

    private void onFullscreenClick(View view) {
        if (callback != null) {
            // A tap does not flip isFullScreen; only setFullscreenButton does, so the host must
            // call it after the mode changes.
            if (isFullScreen) {
                callback.exitFullScreen();
            } else {
                callback.toFullScreen();
            }
        }
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void setControlsVisible(boolean visible) {
        playStateButton.setVisibility(visible ? VISIBLE : GONE);
        controlBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isControlsShown() {
        // isShown also needs every ancestor to be visible, so this is false whenever this view or
        // a parent is hidden.
        return controlBar.isShown() || playStateButton.isShown();
    }

    public void hideLoading() {
        loadingView.cancelAnimation();
        loadingView.setVisibility(GONE);
    }

    /**
     * Visibility and mode are separate: a hidden button still keeps the mode that sets its icon
     * and its tap action.
     */
    public void setFullscreenButton(boolean visibility, boolean isFullScreen) {
        fullscreenButton.setVisibility(visibility ? VISIBLE : GONE);
        this.isFullScreen = isFullScreen;
        fullscreenButton.setImageResource(isFullScreen ? R.drawable.player_exit_fullscreen : R.drawable.player_fullscreen);
    }


    public void toggleControls() {
        // Each control is flipped from its own current visibility; when showProgressBar is false
        // only the play button toggles and the bar stays as it is.
        playStateButton.setVisibility(playStateButton.isShown() ? GONE : VISIBLE);
        if (showProgressBar) {
            controlBar.setVisibility(controlBar.isShown() ? GONE : VISIBLE);
        }
    }

    public void setBufferProgress(int progress) {
        // Buffer updates are ignored during a drag, just like progress updates.
        if (isSeeking) {
            return;
        }
        progressBar.setSecondaryProgress(progress);
    }

    public void updateProgress(float current, float duration) {
        if (isSeeking)
            return;
        // Example: current 30 and duration 120 give percent 0.25 and progress 25, and the labels
        // are formatted from 30000 and 120000 ms. A duration of 0 or less gives percent 1, so the
        // bar shows full.
        this.duration = duration < 0 ? 0 : (long) duration;
        float percent = duration > 0 ? 1F * current / duration : 1f;
        progressBar.setProgress((int) (percent * 100));
        currentTimeView.setText(DateUtil.formatTime(((long) current) * 1000, timeFormat));
        durationView.setText(DateUtil.formatTime(((long) duration) * 1000, timeFormat));
    }

    public void setPlayerState(PlayerState state) {
        this.playerState = state;
        // Loading is cleared first, so only LOADING leaves the animation running, with the pause
        // icon under it.
        setLoadingVisibility(false);
        switch (state) {
            case PLAYING:
                playStateButton.setImageResource(R.drawable.player_pause);
                break;
            case PAUSE:
                playStateButton.setImageResource(R.drawable.player_start);
                break;
            case LOADING:
                playStateButton.setImageResource(R.drawable.player_pause);
                setLoadingVisibility(true);
                break;
            case END:
                playStateButton.setImageResource(R.drawable.player_start);
                break;
            default:
                break;
        }
    }

    public void setLoadingVisibility(boolean show) {
        if (show) {
            loadingView.setVisibility(VISIBLE);
            loadingView.playAnimation();
        } else {
            loadingView.setVisibility(GONE);
            loadingView.cancelAnimation();
        }
    }

    /**
     * 设置静音
     */
    public void setMuteState(boolean mute) {
        isMuted = mute;
        soundButton.setImageResource(isMuted ? R.drawable.player_sound_mute : R.drawable.player_sound_normal);
        // The callback is called with no null check, so setWindowPlayerCallback must have been
        // called before this.
        callback.onSetMute(isMuted);
    }

    public void setShowProgressBar(boolean show) {
        // Only toggleControls reads this; setControlsVisible ignores it.
        this.showProgressBar = show;
    }

    public void setWindowPlayerCallback(WindowPlayerCallback callback) {
        this.callback = callback;
    }
}
