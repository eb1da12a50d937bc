/*
 * Starts an Alipay payment with a minimal signed order string where no Alipay app is present, and
 * expects the listener to record an error naming status 5000.
 */
package com.rm.third.pay;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.rm.store.user.StoreServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliPayHelperTest {
    @Test
    public void withoutAlipayThePayEndsInAnErrorCarryingItsStatus() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordingPayListener listener = new RecordingPayListener();
        new AliPayHelper().startPay(activity, "app_id=1&biz_content=%7B%7D&sign=x", listener);
        // The outcome is reported asynchronously, so the test waits until the listener records
        // one.
        StoreServerRule.await(() -> listener.result != null);
        assertEquals("error Payment failed (5000)", listener.result);
    }
}
