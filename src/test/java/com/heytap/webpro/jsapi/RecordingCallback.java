package com.heytap.webpro.jsapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the answer a JS API gave: code 0 with its data, or the failure code and message.
 */
public class RecordingCallback implements IJsApiCallback {

    private final CountDownLatch answered = new CountDownLatch(1);
    public volatile int code = -1;
    public volatile String message;
    public volatile JSONObject data;

    @Override
    public void success() {
        success(new JSONObject());
    }

    @Override
    public void success(JSONObject result) {
        data = result;
        code = 0;
        answered.countDown();
    }

    @Override
    public void fail(int code, String message) {
        this.message = message;
        this.code = code;
        answered.countDown();
    }

    /**
     * Runs the main looper until the answer came.
     */
    public RecordingCallback await() throws InterruptedException {
        for (int i = 0; i < 100 && answered.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answered.await(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("no answer", answered.getCount() == 0);
        return this;
    }
}
