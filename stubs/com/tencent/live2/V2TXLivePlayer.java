// Stand-in for the Tencent LiteAV SDK's live player (see com.tencent.rtmp.MediaProbe).
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePlayer {
    int setRenderView(TXCloudVideoView view);

    int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    void setObserver(V2TXLivePlayerObserver observer);

    int startLivePlay(String url);

    int stopPlay();

    /** 1 while a stream plays, else 0. */
    int isPlaying();

    int pauseAudio();

    int resumeAudio();

    int pauseVideo();

    int resumeVideo();

    int setPlayoutVolume(int volume);
}
