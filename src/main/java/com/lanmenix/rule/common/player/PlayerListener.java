/*
 * Callbacks a player sends to its listener: play stages, progress, buffering, full-screen switches
 * and mute changes.
 */
package com.lanmenix.rule.common.player;

public interface PlayerListener {
    void onStartPlay();

    void onLoading();

    void onPlaying();

    void onPause(boolean isUserPause);

    void onEnd();

    void updateProgress(float currentPosition, float duration);

    void updatePlayBufferedProgress(int percent);

    void toFullScreen();

    void exitFullScreen();

    void onSoundMuteChange(boolean isMuted);
}
