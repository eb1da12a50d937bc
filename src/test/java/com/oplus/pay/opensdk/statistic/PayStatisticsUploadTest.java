/*
 * Checks that statistic events are uploaded encrypted once the pay SDK module is started.
 * StoreServerRule supplies the server. After initModule, the test sends one business-result report
 * and one start-intent report and waits for two requests. It then checks the path, headers and
 * body of each request.
 */
package com.oplus.pay.opensdk.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.oplus.pay.opensdk.PaySdkCompat;
import com.rm.store.user.StoreServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayStatisticsUploadTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Test
    public void eventsGoEncryptedToTheReportServerOnceTheModuleIsStarted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PaySdkCompat.INSTANCE.initModule(app, "store");
        StatisticReporter.reportBizResult("{}", "start_pay", "00_000_0000", "success");
        SdkStartReporter.INSTANCE.reportStartIntentInfo(app, new Intent("test.action"));

        StoreServerRule.await(() -> store.server.requests.size() >= 2);
        // The count must be exactly two right after waiting for at least two, so neither event had
        // been sent twice by then.
        assertEquals(2, store.server.requests.size());
        for (StandInServer.Request request : store.server.requests) {
            assertEquals("/pay/report/CN", request.path);
            assertTrue(request.headers.getFirst("Content-Type").startsWith("application/encrypted-json"));
            // The session key header must decode to exactly 128 bytes.
            assertEquals(128, Base64.decode(request.headers.getFirst("X-Session-Key"), Base64.DEFAULT).length);
            // The plain field name event_id must not appear in the body, and the decoded body must
            // fill whole 16-byte blocks, as a block cipher's output does.
            assertFalse(request.body, request.body.contains("event_id"));
            assertTrue(Base64.decode(request.body, Base64.DEFAULT).length % 16 == 0);
        }
    }
}
