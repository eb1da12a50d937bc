/*
 * Drives the HeyTap pay helper through its result screen for three failures: no wallet app, an
 * empty app id and an order with an empty prePayId. In each case the helper must start the result
 * activity with a code extra. That activity must toast the code inside its failure text and finish
 * at once.
 */
package com.rm.third.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanmenix.storecn.finshellapi.JalroVikApiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeyTapPayHelperTest {
    private static final String ORDER = "{\"prePayId\":\"pp1\",\"mchId\":\"m1\",\"nonce\":\"n1\",\"sign\":\"s1\","
            + "\"ext\":\"\",\"timestamp\":\"1700000000\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Pays with the given registration and order; returns the code the result screen got and showed. */
    private String pay(String appId, String order) {
        // init runs on every call because the helper is shared through get and each case needs its
        // own app id.
        HeyTapPayHelper.get().init(app, appId);
        HeyTapPayHelper.get().sendPay(app, order);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(JalroVikApiActivity.class.getName(), result.getComponent().getClassName());
        // Only create is run, since the screen is expected to show its toast and finish during
        // onCreate.
        JalroVikApiActivity screen = Robolectric.buildActivity(JalroVikApiActivity.class, result).create().get();
        assertTrue(screen.isFinishing());
        assertEquals("Payment failed (" + result.getStringExtra("code") + ")", ShadowToast.getTextOfLatestToast());
        return result.getStringExtra("code");
    }

    @Test
    public void withoutAWalletAppTheResultScreenSaysNotInstalled() {
        assertEquals("3003", pay("store", ORDER));
    }

    @Test
    public void anUnregisteredSdkOrAnIncompleteOrderEndsOnTheResultScreen() {
        assertEquals("3001", pay("", ORDER));
        // Replacing pp1 with nothing leaves prePayId empty, which the helper must treat as an
        // incomplete order.
        assertEquals("3002", pay("store", ORDER.replace("pp1", "")));
    }
}
