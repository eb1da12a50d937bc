/*
 * Abstract FrameLayout base for a player view. It holds the current PlayerState, starting at IDLE,
 * and exposes it through getPlayState. All playback, controller and sizing methods are left to
 * subclasses.
 */
package com.lanmenix.rule.common.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class WindowPlayerParentView extends FrameLayout {
    /**
     * Protected so subclasses can update it as playback moves; within this class it is only read,
     * by getPlayState.
     */
    protected PlayerState mPlayState = PlayerState.IDLE;

    /**
     * This is the only constructor, so subclasses have to pass attrs and a default style
     * attribute.
     */
    public WindowPlayerParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayerState getPlayState() {
        return mPlayState;
    }

    public abstract void changeControllerVisibleState(boolean visible);

    public abstract boolean controllerIsVisible();

    public abstract float getCurrentProgress();

    public abstract void init();

    public abstract void initPlayerViews();

    public abstract void initSelf();

    public abstract boolean isPlaying();

    public abstract void pause();

    /**
     * Overloads pause with a flag for whether the user asked for it.
     */
    public abstract void pause(boolean fromUser);

    public abstract void release();

    public abstract void resume();

    public abstract void seekTo(int progress);

    public abstract void setMuteState(boolean isMute);

    public abstract void setPlayerListener(PlayerListener playerListener);

    public abstract void setShowFullScreen(boolean fullscreen, boolean enter);

    public abstract void setShowProgressBar(boolean show);

    public abstract void setViewSizeFollowVideoSize(boolean viewFollowSize);

    public abstract void setViewSizeFollowVideoSizeByWidth(boolean viewFollowSize);

    public abstract void startPlay(String url);

    public abstract void startPlayWithLoop(String url, boolean loop);

    public abstract void startPlayWithSeek(String url, float seekTime, boolean loop);

    public abstract void stop();

    public abstract void toggleControllerVisibility();
}
