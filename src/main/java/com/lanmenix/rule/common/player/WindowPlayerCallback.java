/*
 * Calls for mute, resume, pause, seek and full-screen changes of a windowed player.
 */
package com.lanmenix.rule.common.player;

public interface WindowPlayerCallback {
    void onSetMute(boolean isMute);

    void onResume(boolean isTopState);

    void onPause(boolean isManual);

    void onSeekTo(int progress);

    void toFullScreen();

    void exitFullScreen();
}
