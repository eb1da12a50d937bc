// Stand-in for the Tencent LiteAV SDK (see MediaProbe): the on-demand player. It decodes nothing:
// it opens the media, takes its length and picture size from the header, then keeps a play clock
// (paused, resumed, sought, looped) and reports the SDK's events on the main thread: 2013 prepared,
// 2003 first frame, 2004 play begin, 2005 progress every 500 ms, 2006 end, 2007 loading, -2301
// media not reachable.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private static final long PROGRESS_INTERVAL_MS = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean loop;
    private boolean prepared;
    private boolean playing;
    private int session;
    private long durationMs;
    private long positionMs;
    private long resumedAt;
    private int width;
    private int height;
    private final Runnable progress = this::onProgress;

    public TXVodPlayer(Context context) {
    }

    /**
     * The view is ignored and nothing is drawn into it, unlike the SDK's player, which renders the
     * video there.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAudioPlayoutVolume(int volume) {
    }

    public int startVodPlay(String url) {
        stopPlay(true);
        int started = session;
        event(2007, "loading");
        new Thread(() -> {
            // Length and picture size come only from an MP4 header. An HLS playlist or other
            // format gives duration 0, so progress never reaches an end and no 2006 event comes,
            // unlike the SDK, which plays such media.
            MediaProbe.Info info = MediaProbe.probe(url);
            handler.post(() -> {
                if (started != session) {
                    return;
                }
                if (info.error != null) {
                    event(-2301, "media not reachable: " + info.error);
                    return;
                }
                durationMs = info.durationMs;
                width = info.width;
                height = info.height;
                prepared = true;
                positionMs = 0;
                playing = true;
                resumedAt = SystemClock.uptimeMillis();
                event(2013, "prepared");
                event(2003, "first frame");
                event(2004, "play begin");
                handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
            });
        }, "TXVodPlayer").start();
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        prepared = false;
        playing = false;
        positionMs = 0;
        handler.removeCallbacks(progress);
        return 0;
    }

    public void pause() {
        if (playing) {
            positionMs = positionMs();
            playing = false;
            handler.removeCallbacks(progress);
        }
    }

    public void resume() {
        if (prepared && !playing) {
            playing = true;
            resumedAt = SystemClock.uptimeMillis();
            handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
        }
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    public void seek(float seconds) {
        long target = Math.max(0, (long) (seconds * 1000));
        positionMs = durationMs > 0 ? Math.min(target, durationMs) : target;
        resumedAt = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentPlaybackTime() {
        return positionMs() / 1000f;
    }

    public float getDuration() {
        return durationMs / 1000f;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private long positionMs() {
        long position = playing ? positionMs + SystemClock.uptimeMillis() - resumedAt : positionMs;
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    private void onProgress() {
        if (!playing) {
            return;
        }
        Bundle param = new Bundle();
        param.putInt("EVT_PLAY_PROGRESS_MS", (int) positionMs());
        param.putInt("EVT_PLAY_DURATION_MS", (int) durationMs);
        param.putInt("EVT_PLAYABLE_DURATION_MS", (int) durationMs);
        notify(2005, param);
        if (durationMs > 0 && positionMs() >= durationMs) {
            if (loop) {
                positionMs = 0;
                resumedAt = SystemClock.uptimeMillis();
            } else {
                positionMs = durationMs;
                playing = false;
                event(2006, "play end");
                return;
            }
        }
        handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
    }

    private void event(int event, String message) {
        Bundle param = new Bundle();
        param.putString("EVT_MSG", message);
        notify(event, param);
    }

    private void notify(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }
}
