/*
 * Tests CodePresent, the cash-on-delivery verification presenter, against StoreServerRule's canned
 * replies, with a view that records each call made on it. checkCode with one argument only toggles
 * the verify button. getCode sends the SMS request and runs a resend countdown. checkCode with an
 * order and a code sends the code and, on success, opens the result page with the server's
 * message. Recorded calls are read back with calls.last(name), where element 1 of the returned
 * array is the value checked.
 */
package com.rm.store.buy.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rm.store.buy.contract.CodeContract;
import com.rm.store.user.StoreServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CodePresentTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Test
    public void sendsTheCodeCountsDownAndVerifiesSixDigits() throws Exception {
        store.reply("v2/order/cod/verifyCode/sms", "{\"code\":0}");
        store.reply("v2/order/cod/verifyCode/check", "{\"code\":0,\"data\":{\"codPayResultMsg\":\"Order confirmed\"}}");
        StoreServerRule.Calls calls = new StoreServerRule.Calls();
        CodePresent present = new CodePresent(calls.view(CodeContract.View.class));

        // Five digits keep verify disabled and "123 456" enables it, so spaces are ignored and six
        // digits are needed.
        present.checkCode("12345");
        assertEquals(Boolean.FALSE, calls.last("refreshVerifyTvState")[1]);
        present.checkCode("123 456");
        assertEquals(Boolean.TRUE, calls.last("refreshVerifyTvState")[1]);

        present.getCode("O1", "911234567890");
        // The view update follows the server reply, so the test polls with await until
        // refreshCodeTv has been recorded.
        StoreServerRule.await(() -> calls.has("refreshCodeTv"));
        assertEquals(Boolean.FALSE, calls.last("refreshCodeTv")[1]);
        // After 61 seconds of main-looper time the countdown has ended and the code button is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(Boolean.TRUE, calls.last("refreshCodeTv")[1]);
        assertTrue(store.request("v2/order/cod/verifyCode/sms").body.contains("\"phoneNumber\":\"911234567890\""));

        // A second presenter shares the same recorder, so its calls land in the same log.
        CodePresent fresh = new CodePresent(calls.view(CodeContract.View.class));
        // The padded, spaced input reaches the server as "123456", trimmed and with its inner
        // space removed.
        fresh.checkCode("O1", " 123 456 ");
        StoreServerRule.await(() -> calls.has("toProductBuyResultActivity"));
        assertEquals("Order confirmed", calls.last("toProductBuyResultActivity")[1]);
        assertTrue(store.request("v2/order/cod/verifyCode/check").body.contains("\"verifyCode\":\"123456\""));
    }
}
