// Stand-in for the Tencent LiteAV SDK's live player (see com.tencent.rtmp.MediaProbe). It decodes
// nothing: it opens the stream and, once it answers, reports the first video frame (and the picture
// size when the stream's header gives one); a stream that can't be opened is reported as an error.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.MediaProbe;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver observer;
    private boolean playing;
    private int session;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        // The view is ignored and nothing is ever drawn into it, unlike the SDK's player, which
        // renders the stream there.
        return V2TXLiveDef.V2TXLIVE_OK;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        return V2TXLiveDef.V2TXLIVE_OK;
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int startLivePlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return V2TXLiveDef.V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        stopPlay();
        int started = session;
        new Thread(() -> {
            // A URL whose scheme java.net.URL has no handler for, such as rtmp, fails here at once
            // and is reported through onError, whereas the SDK's live player plays RTMP streams.
            MediaProbe.Info info = MediaProbe.probe(url);
            handler.post(() -> {
                if (started != session) {
                    return;
                }
                playing = info.error == null;
                if (observer == null) {
                    return;
                }
                if (!playing) {
                    observer.onError(this, V2TXLiveDef.V2TXLIVE_ERROR_DISCONNECTED, info.error, new Bundle());
                    return;
                }
                observer.onVideoPlaying(this, true, new Bundle());
                if (info.width > 0) {
                    observer.onVideoResolutionChanged(this, info.width, info.height);
                }
            });
        }, "V2TXLivePlayer").start();
        return V2TXLiveDef.V2TXLIVE_OK;
    }

    @Override
    public int stopPlay() {
        session++;
        playing = false;
        return V2TXLiveDef.V2TXLIVE_OK;
    }

    @Override
    public int isPlaying() {
        return playing ? 1 : 0;
    }

    @Override
    public int pauseAudio() {
        return V2TXLiveDef.V2TXLIVE_OK;
    }

    @Override
    public int resumeAudio() {
        return V2TXLiveDef.V2TXLIVE_OK;
    }

    @Override
    public int pauseVideo() {
        return V2TXLiveDef.V2TXLIVE_OK;
    }

    @Override
    public int resumeVideo() {
        return V2TXLiveDef.V2TXLIVE_OK;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        return V2TXLiveDef.V2TXLIVE_OK;
    }
}
