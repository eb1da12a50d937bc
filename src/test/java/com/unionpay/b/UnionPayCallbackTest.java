/*
 * Feeds messages to the handler exposed by a g_2 session and records what its listener hears. The
 * test expects what 1 to arrive as an error with arg1 and the text, and what 4000 to pass its
 * bundle as a result. A delayed what 4 must surface as a timeout error with arg1 only when its
 * delay runs out.
 */
package com.unionpay.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.UPSEInfoResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionPayCallbackTest {
    private final List<String> heard = new ArrayList<>();
    private final g_2 session = new g_2(new g_2.Listener() {
        @Override
        public void onError(int code, String error) {
            heard.add("error " + code + " " + error);
        }

        @Override
        public void onResult(Bundle result) {
            heard.add("result " + result.getString("seName"));
        }
    });

    @Test
    public void errorResultAndTimeoutReachTheListener() {
        Handler handler = session.handler();
        // The first timeout is queued 5 s ahead and has not fired by the time the result arrives.
        handler.sendMessageDelayed(handler.obtainMessage(4, 7, 0), 5000);
        handler.obtainMessage(1, 3, 0, "no card").sendToTarget();
        Bundle result = new Bundle();
        result.putString("seName", "wallet");
        handler.obtainMessage(4000, result).sendToTarget();
        // idle runs only messages already due, so the timeout set 5 s ahead stays pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error 3 no card", "result wallet"), heard);

        handler.sendMessageDelayed(handler.obtainMessage(4, 7, 0), 5000);
        // Advancing six seconds passes the 5 s delay; only one timeout error is expected though
        // two were queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        handler.obtainMessage(4000, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // The result sent after the timeout is not heard, so the list ends with the timeout error.
        assertEquals(List.of("error 3 no card", "result wallet", "error 7 " + UPSEInfoResp.ERROR_TIMEOUT), heard);
    }
}
