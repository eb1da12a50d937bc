/*
 * Contract for a live stream view: initialise it, start or stop a URL, pause and resume audio and
 * video separately, and set volume, fill mode and a listener before release.
 */
package com.lanmenix.rule.store.live;

public interface LiveViewParent {
    void init();

    boolean isPlaying();

    void pauseAudio();

    void pauseVideo();

    void release();

    void resumeAudio();

    void resumeVideo();

    void setLivePlayerListener(LivePlayerListener livePlayerListener);

    void setPlayVolume(int playVolume);

    void setRenderFillMode(boolean isFullMode);

    void startPlay(String url);

    void stopPlay();
}
