/*
 * Wraps a cloud live-stream player in a FrameLayout so a layout can host it as a LiveViewParent.
 * init() builds the video view and the player once and binds them. Every control method checks for
 * the player first, so calls made before init() are ignored. setLivePlayerListener() lazily builds
 * one observer that reads the listener field whenever a callback fires and forwards first-frame
 * and resolution events to it. Whichever of init() and setLivePlayerListener() runs second
 * attaches that observer to the player, so the two may be called in either order.
 */
package com.lanmenix.player.live;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmenix.base.util.LogUtil;
import com.lanmenix.rule.store.live.LivePlayerListener;
import com.lanmenix.rule.store.live.LiveViewParent;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * desc   : 直播播放view
 */
public class LivePlayerView extends FrameLayout implements LiveViewParent {
    private static final String TAG = "LivePlayerView";
    /**
     * Render target created in init(), sized to fill this layout, and handed to the player as its
     * render view.
     */
    private TXCloudVideoView mVideoView;
    /**
     * 视频播放控制
     */
    private V2TXLivePlayer mPlayer;
    /**
     * 监听器
     */
    private LivePlayerListener mLivePlayerListener;

    /**
     * 播放器监听listener
     */
    private V2TXLivePlayerObserver mLivePlayerObserver;

    public LivePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public LivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSelf();
    }

    private void initSelf() {
    }

    /**
     * 监听listener
     */
    private void initLivePlayerObserver() {
        // Built only while mLivePlayerObserver is null. Both callbacks read mLivePlayerListener
        // when they fire, so replacing the listener later redirects events without rebuilding this
        // observer.
        mLivePlayerObserver = new V2TXLivePlayerObserver() {
            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onVideoPlaying(player, firstPlay, extraInfo);
                LogUtil.I(TAG, "onVideoPlaying,firstPlay:" + firstPlay + ",extraInfo:" + extraInfo);
                // Only calls with firstPlay true reach onFirstPlay(); other onVideoPlaying calls
                // are just logged.
                if (mLivePlayerListener != null && firstPlay) {
                    mLivePlayerListener.onFirstPlay();
                }
            }

            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                super.onVideoResolutionChanged(player, width, height);
                LogUtil.I(TAG, "onVideoResolutionChanged,width:" + width + ",height:" + height);
                if (mLivePlayerListener != null) {
                    mLivePlayerListener.onVideoResolutionChanged(width, height);
                }
            }
        };
        // Attached here if init() has already created the player; otherwise init() attaches it.
        if (mPlayer != null) {
            mPlayer.setObserver(mLivePlayerObserver);
        }
    }

    @Override
    public void init() {
        // Stops a second init(), which would otherwise add another video view and create another
        // player.
        if (mPlayer != null) {
            return;
        }
        //初始化player view
        mVideoView = new TXCloudVideoView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mVideoView.setLayoutParams(params);
        addView(mVideoView);
        //初始化控制
        mPlayer = new V2TXLivePlayerImpl(getContext());
        // Fit is the starting fill mode; setRenderFillMode(true) switches to Fill later.
        mPlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit);
        mPlayer.setRenderView(mVideoView);
        // A listener set before init() already built its observer: attach it to the new player.
        if (mLivePlayerObserver != null) {
            mPlayer.setObserver(mLivePlayerObserver);
        }
    }

    /**
     * Returns false while no player exists, that is, before init().
     */
    @Override
    public boolean isPlaying() {
        // isPlaying() 返回 1 表示正在播放
        return mPlayer != null && mPlayer.isPlaying() == 1;
    }

    @Override
    public void pauseAudio() {
        if (mPlayer != null) {
            int result = mPlayer.pauseAudio();
            LogUtil.I(TAG, "pauseAudio:" + result);
        }
    }

    @Override
    public void pauseVideo() {
        if (mPlayer != null) {
            int result = mPlayer.pauseVideo();
            LogUtil.I(TAG, "pauseVideo:" + result);
            // Pausing video also pauses audio, so this one call silences the stream; pauseAudio()
            // on its own leaves video untouched.
            pauseAudio();
        }
    }

    /**
     * Stops playback and drops the listener and observer references. The player and video view are
     * kept, so a later init() returns at its first check.
     */
    @Override
    public void release() {
        if (mPlayer != null) {
            stopPlay();
        }
        // With the observer field cleared, a later setLivePlayerListener() builds a fresh observer
        // and attaches it to the kept player.
        mLivePlayerObserver = null;
        mLivePlayerListener = null;
    }

    @Override
    public void resumeAudio() {
        if (mPlayer != null) {
            int result = mPlayer.resumeAudio();
            LogUtil.I(TAG, "resumeAudio:" + result);
        }
    }

    @Override
    public void resumeVideo() {
        if (mPlayer != null) {
            int result = mPlayer.resumeVideo();
            LogUtil.I(TAG, "resumeVideo:" + result);
            // Mirrors pauseVideo(): resuming video also resumes audio, even if audio was paused on
            // its own earlier.
            resumeAudio();
        }
    }

    @Override
    public void setLivePlayerListener(LivePlayerListener livePlayerListener) {
        // A null listener is ignored, so it cannot clear the current one; release() does that.
        if (livePlayerListener == null) {
            return;
        }
        if (mLivePlayerObserver == null) {
            initLivePlayerObserver();
        }
        mLivePlayerListener = livePlayerListener;
    }

    @Override
    public void setPlayVolume(int playVolume) {
        if (mPlayer != null) {
            mPlayer.setPlayoutVolume(playVolume);
        }
    }

    @Override
    public void setRenderFillMode(boolean isFullMode) {
        if (mPlayer != null) {
            // true selects Fill; false goes back to the Fit mode set in init().
            mPlayer.setRenderFillMode(isFullMode ? V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill : V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit);
        }
    }

    @Override
    public void startPlay(String url) {
        if (mPlayer != null) {
            // Does nothing before init(); the result code is only logged and is not passed back to
            // the caller.
            int playResult = mPlayer.startLivePlay(url);
            LogUtil.I(TAG, "playResult:" + playResult);
        }
    }

    @Override
    public void stopPlay() {
        if (mPlayer != null) {
            int result = mPlayer.stopPlay();
            LogUtil.I(TAG, "stopPlay:" + result);
        }
    }
}
