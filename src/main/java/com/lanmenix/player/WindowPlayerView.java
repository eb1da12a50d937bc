/*
 * Wraps the SDK's on-demand video player in a black frame view. init() builds a video surface with
 * a controller overlay above it, then wires the two directions: controller callbacks drive the
 * player, and player events update the controller and an optional PlayerListener. A runnable
 * repeats every 500 ms while playing to push progress and count down the auto-hide of the
 * controls; play and resume schedule it, and pause, stop and release remove it. init() must run
 * before the play, seek and controller setter methods, because several of them use the player or
 * controller without a null check.
 */
package com.lanmenix.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmenix.base.util.HandlerUtil;
import com.lanmenix.base.util.LogUtil;
import com.lanmenix.rule.common.player.PlayerListener;
import com.lanmenix.rule.common.player.PlayerState;
import com.lanmenix.rule.common.player.WindowPlayerCallback;
import com.lanmenix.rule.common.player.WindowPlayerParentView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class WindowPlayerView extends WindowPlayerParentView {

  private static final String TAG = "WindowPlayerView";

  /**
   * Tick interval in milliseconds. toggleControllerVisibility sets the counter to 6 when the
   * controls appear, so the counter reaches zero after 6 ticks and the next tick hides them: about
   * 6 to 7 × 500 ms, so roughly 3 to 3.5 s.
   */
  private static final long PLAY_LOOPING_FREQUENCY = 500L;
  private static final int PLAY_CONTROLLER_HIDE_TIMEOUT = 6;

  /**
   * Reposts itself at the end of each run, so it keeps ticking until pause, stop or release
   * removes it.
   */
  private Runnable mPlayingRunnable;

  private TXVodPlayer mTBLPlayer;
  private WindowPlayerControllerView mTBLControllerView;
  private TXCloudVideoView mTblSurfaceView;
  private PlayerListener mPlayerListener;
  /**
   * Ticks left before shown controls are hidden while playing; zero means they hide on the next
   * playing tick.
   */
  private int mHideControllerCounter = 0;
  private String mPlayUrl;
  /**
   * Seek target applied once on event 2004 and then set to -1, so later 2004 events do not seek
   * again; zero or negative means no initial seek.
   */
  private float mInitSeekTime;
  /**
   * When true, event 2013 resizes the surface to the video's aspect ratio; the ByWidth flag below
   * picks which view dimension is kept.
   */
  private boolean mViewSizeIsFollowVideoSize = true;
  private boolean mViewSizeIsFollowVideoSizeByWidth = false;

  public WindowPlayerView(@NonNull Context context) {
    this(context, null);
  }

  public WindowPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WindowPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initSelf();
  }

  @Override
  public void changeControllerVisibleState(boolean visible) {
    if (mTBLControllerView != null) {
      mTBLControllerView.setControlsVisible(visible);
    }
  }

  @Override
  public boolean controllerIsVisible() {
    return mTBLControllerView != null && mTBLControllerView.isControlsShown();
  }

  @Override
  public float getCurrentProgress() {
    // Needs init() first, because the player field is null until then.
    return mTBLPlayer.getCurrentPlaybackTime();
  }

  @Override
  public PlayerState getPlayState() {
    // Before init() there is no controller, so the parent view's state is returned.
    return mTBLControllerView != null ? mTBLControllerView.getPlayerState() : super.getPlayState();
  }

  @Override
  public void init() {
    initPlayerViews();
  }

  @Override
  public void initPlayerViews() {
    mTBLPlayer = new TXVodPlayer(this.getContext());
    mTblSurfaceView = new TXCloudVideoView(this.getContext());
    mTBLPlayer.setPlayerView(mTblSurfaceView);
    mTblSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT));
    // The surface is added before the controller, so the controller is drawn on top of the video.
    addView(mTblSurfaceView);

    mTBLControllerView = new WindowPlayerControllerView(this.getContext());
    mTBLControllerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT));
    mTBLControllerView.setWindowPlayerCallback(new WindowPlayerCallback() {
      @Override
      public void onSetMute(boolean isMute) {
        // Mute maps to playout volume 0 and unmute to 100; the controller's own mute display is
        // not changed here.
        if (isMute) {
          mTBLPlayer.setAudioPlayoutVolume(0);
        } else {
          mTBLPlayer.setAudioPlayoutVolume(100);
        }
        if (mPlayerListener != null) {
          mPlayerListener.onSoundMuteChange(isMute);
        }
      }

      @Override
      public void onResume(boolean isTopState) {
        // A true flag restarts the last URL through startPlay, which turns looping off; otherwise
        // playback resumes in place.
        if (isTopState) {
          startPlay(mPlayUrl);
        } else {
          resume();
        }

      }

      @Override
      public void onPause(boolean isManual) {
        WindowPlayerView.this.pause(isManual);
      }

      @Override
      public void onSeekTo(int progress) {
        LogUtil.debug(TAG, "onSeekTo:" + progress);
        // The value goes straight to the player's seek, without the percentage scaling that seekTo
        // applies.
        mTBLPlayer.seek(progress);
        if (!mTBLPlayer.isPlaying()) {
          mTBLPlayer.resume();
        }
      }

      @Override
      public void toFullScreen() {
        if (mPlayerListener != null) {
          mPlayerListener.toFullScreen();
        }
      }

      @Override
      public void exitFullScreen() {
        if (mPlayerListener != null) {
          mPlayerListener.exitFullScreen();
        }
      }
    });
    addView(mTBLControllerView);


    mTBLPlayer.setVodListener(new ITXVodPlayListener() {
      @Override
      public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // 2005 is the periodic progress event, not logged
        if (event != 2005) {
          String msg = "TXLivePlayer onPlayEvent event: " + event + ", "
            + param.getString("EVT_MSG");
          LogUtil.debug(TAG, msg);
        }
        switch (event) {
          case 2003:
            if (mPlayerListener != null) {
              mPlayerListener.onStartPlay();
            }
            break;
          case 2006:
            // Event 2006 pauses playback through stop(), which resets the shown progress to zero
            // and reports onEnd.
            WindowPlayerView.this.stop();
            break;
          case 2004:
            // Applies a seek stored by startPlayWithSeek, then clears it with -1.
            if (mInitSeekTime > 0) {
              mTBLPlayer.seek(mInitSeekTime);
              mInitSeekTime = -1;
            }
            mTBLControllerView.setLoadingVisibility(false);
            break;
          case 2007:
            mTBLControllerView.setLoadingVisibility(true);
            break;
          case 2005:
            // Example: duration 20000 and playable 5000 give (5000 / 20000) × 100 = 25 percent.
            // The duration > 0 check prevents division by zero.
            int duration = param.getInt("EVT_PLAY_DURATION_MS");
            int playable = param.getInt("EVT_PLAYABLE_DURATION_MS");
            if (duration > 0) {
              int bufferPercent = (int) ((playable * 1.0f / duration) * 100);
              mTBLControllerView.setBufferProgress(bufferPercent);
              if (mPlayerListener != null) {
                mPlayerListener.updatePlayBufferedProgress(bufferPercent);
              }
            }
            break;
          case 2014:
            mTBLControllerView.setLoadingVisibility(false);
            break;
          case 2013:
            LogUtil.info(TAG, "onVideoSizeChanged:w:" + player.getWidth()
              + ",h:" + player.getHeight());
            if (mViewSizeIsFollowVideoSize) {
              //适当调整surface view大小
              float videoRationWH =
                player.getWidth() * 1.0f / player.getHeight();

              FrameLayout.LayoutParams layoutParams;
              // Portrait or square video, when not in by-width mode, keeps the view height. For
              // example, a 720×1280 video in a 600-high view gives ratio 0.5625 and width 337.
              // Otherwise the view width is kept: a 1920×1080 video in a 1080-wide view gets
              // height 607.
              if (player.getWidth() <= player.getHeight()
                && !mViewSizeIsFollowVideoSizeByWidth) {
                layoutParams = new FrameLayout.LayoutParams((int) (WindowPlayerView.this.getHeight() *
                  videoRationWH), WindowPlayerView.this.getHeight());
              } else {
                layoutParams = new FrameLayout.LayoutParams(WindowPlayerView.this.getWidth(),
                  (int) (WindowPlayerView.this.getWidth() / videoRationWH));
              }

              // Centering the smaller surface leaves the black background showing as bars on the
              // unfilled sides.
              layoutParams.gravity = Gravity.CENTER;
              mTblSurfaceView.setLayoutParams(layoutParams);
            }
            // Re-seeks to the current time, marks the controller as playing, and pushes progress
            // now instead of waiting for the next tick.
            mTBLPlayer.seek(mTBLPlayer.getCurrentPlaybackTime());
            mTBLControllerView.setPlayerState(PlayerState.PLAYING);
            mTBLControllerView.updateProgress(mTBLPlayer.getCurrentPlaybackTime(), mTBLPlayer.getDuration());
            if (mPlayerListener != null) {
              // The controller gets the player's raw time values, while the listener gets them
              // multiplied by 1000.
              mPlayerListener.updateProgress(mTBLPlayer.getCurrentPlaybackTime() * 1000, mTBLPlayer.getDuration() * 1000);
            }
            break;
          default:
            break;
        }
      }

      @Override
      public void onNetStatus(TXVodPlayer player, Bundle status) {
      }
    });
    mPlayingRunnable = new Runnable() {
      @Override
      public void run() {
        float progress = mTBLPlayer.getCurrentPlaybackTime();
        float duration = mTBLPlayer.getDuration();
        mTBLControllerView.updateProgress(progress, duration);
        if (mPlayerListener != null) {
          mPlayerListener.updateProgress(progress * 1000, duration * 1000);
        }
        //控制面板如果显示则延迟隐藏
        if (isPlaying() && mTBLControllerView.isControlsShown()) {
          if (mHideControllerCounter > 0) {
            mHideControllerCounter--;
          } else {
            mTBLControllerView.toggleControls();
          }
        }
        // Rescheduling here is what makes the runnable repeat.
        HandlerUtil.postDelayed(mPlayingRunnable, PLAY_LOOPING_FREQUENCY);
      }
    };
  }

  @Override
  public void initSelf() {
    setBackgroundColor(Color.BLACK);
  }

  @Override
  public boolean isPlaying() {
    return mTBLPlayer != null && mTBLPlayer.isPlaying();
  }

  @Override
  public void pause() {
    // A pause without arguments is reported to the listener as not from the user.
    pause(false);
  }

  @Override
  public void pause(boolean fromUser) {
    if (mTBLPlayer == null) {
      return;
    }
    mTBLPlayer.pause();
    mTBLControllerView.setPlayerState(PlayerState.PAUSE);
    // Stops the tick loop, so progress and auto-hide freeze while paused.
    HandlerUtil.removeCallbacks(mPlayingRunnable);
    if (mPlayerListener != null) {
      mPlayerListener.onPause(fromUser);
    }
  }


  @Override
  public void release() {
    if (mTBLPlayer != null) {
      // Fields are not cleared, so guards elsewhere that check for null still see the released
      // player and views.
      mTBLPlayer.stopPlay(true);
    }

    if (mTblSurfaceView != null) {
      mTblSurfaceView.onDestroy();
    }
    if (mTBLControllerView != null) {
      mTBLControllerView.hideLoading();
    }
    HandlerUtil.removeCallbacks(mPlayingRunnable);
  }

  @Override
  public void resume() {
    if (mTBLPlayer == null) {
      return;
    }
    mTBLPlayer.resume();
    // Removing before posting leaves a single pending copy, even if resume is called repeatedly.
    HandlerUtil.removeCallbacks(mPlayingRunnable);
    HandlerUtil.postDelayed(mPlayingRunnable, PLAY_LOOPING_FREQUENCY);
    mTBLControllerView.setPlayerState(PlayerState.PLAYING);
    if (mPlayerListener != null) {
      mPlayerListener.onPlaying();
    }
  }

  /**
   * @param progress 进度条位置
   */
  @Override
  public void seekTo(int progress) {
    if (mTBLPlayer == null) {
      return;
    }
    // Treats progress as a percentage of duration: 25 with a duration of 200 gives a target of 50.
    int targetTime = (int) (progress * 0.01f * mTBLPlayer.getDuration());
    mTBLPlayer.seek(targetTime);
    if (!mTBLPlayer.isPlaying()) {
      resume();
    }
  }

  @Override
  public void setMuteState(boolean isMute) {
    if (mTBLControllerView != null) {
      mTBLControllerView.setMuteState(isMute);
    }
  }

  @Override
  public void setPlayerListener(PlayerListener playerListener) {
    this.mPlayerListener = playerListener;
  }

  @Override
  public void setShowFullScreen(boolean fullscreen, boolean enter) {
    mTBLControllerView.setFullscreenButton(fullscreen, enter);
  }

  @Override
  public void setShowProgressBar(boolean show) {
    mTBLControllerView.setShowProgressBar(show);
  }

  @Override
  public void setViewSizeFollowVideoSize(boolean viewFollowSize) {
    this.mViewSizeIsFollowVideoSize = viewFollowSize;
  }

  @Override
  public void setViewSizeFollowVideoSizeByWidth(boolean viewFollowSize) {
    this.mViewSizeIsFollowVideoSize = viewFollowSize;
    // The by-width mode is switched on here and is never switched off anywhere in this class.
    this.mViewSizeIsFollowVideoSizeByWidth = true;
  }

  @Override
  public void startPlay(String url) {
    startPlayWithLoop(url, false);
  }

  @Override
  public void startPlayWithLoop(String url, boolean loop) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // An empty URL returns above, keeping the previous URL for a later restart from the top state.
    mPlayUrl = url;
    mTBLPlayer.startVodPlay(url);
    mTBLPlayer.setLoop(loop);
    // Clearing before posting keeps one tick loop when a new play starts over an old one.
    HandlerUtil.removeCallbacks(mPlayingRunnable);
    HandlerUtil.postDelayed(mPlayingRunnable, PLAY_LOOPING_FREQUENCY);
    mTBLControllerView.setPlayerState(PlayerState.LOADING);
    if (mPlayerListener != null) {
      mPlayerListener.onLoading();
    }
  }

  @Override
  public void startPlayWithSeek(String url, float seekTime, boolean loop) {
    // Stored before starting so event 2004 can find it. If the URL is empty and play returns
    // early, the value stays set and applies to the next start.
    mInitSeekTime = seekTime;
    startPlayWithLoop(url, loop);
  }

  @Override
  public void stop() {
    if (mTBLPlayer == null) {
      return;
    }
    // The player is only paused, not stopped, and the progress shown is reset to zero.
    mTBLPlayer.pause();
    mTBLControllerView.updateProgress(0, mTBLPlayer.getDuration());
    if (mPlayerListener != null) {
      mPlayerListener.updateProgress(0 * 1000, mTBLPlayer.getDuration() * 1000);
    }
    HandlerUtil.removeCallbacks(mPlayingRunnable);
    mTBLControllerView.setPlayerState(PlayerState.END);
    if (mPlayerListener != null) {
      mPlayerListener.onEnd();
    }
  }

  @Override
  public void toggleControllerVisibility() {
    if (mTBLControllerView != null) {
      mTBLControllerView.toggleControls();
      //进度条显示时自动隐藏，否则取消隐藏
      if (mTBLControllerView.isControlsShown()) {
        // Shown controls get 6 ticks before auto-hide; hidden ones reset the count.
        mHideControllerCounter = PLAY_CONTROLLER_HIDE_TIMEOUT;
      } else {
        mHideControllerCounter = 0;
      }
    }
  }
}
