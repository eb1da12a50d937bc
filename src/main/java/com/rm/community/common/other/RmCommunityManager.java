package com.rm.community.common.other;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.common.other.RmStoreActivityStartHelper;

/**
 * The community's part in the store: its video-stream page lives in the community app, which is
 * asked to open it.
 */
public class RmCommunityManager {
    private static final RmCommunityManager INSTANCE = new RmCommunityManager();

    public static RmCommunityManager get() {
        return INSTANCE;
    }

    public String getVideoStreamPid() {
        return "video_stream";
    }

    /**
     * Null when the community app is not installed.
     */
    public Intent getVideoStreamActivityIntent(String threadId, byte streamType) {
        Intent intent = RmStoreActivityStartHelper.get().getCommunityIntent(AppContextHolder.get(), getVideoStreamPid(), "2", "30");
        if (intent != null) {
            intent.putExtra("thread_id", threadId);
            intent.putExtra("stream_type", streamType);
        }
        return intent;
    }

    public void startToVideoStreamActivity(Activity activity, String threadId, byte streamType) {
        Intent intent = getVideoStreamActivityIntent(threadId, streamType);
        if (activity != null && intent != null) {
            activity.startActivity(intent);
        }
    }
}
