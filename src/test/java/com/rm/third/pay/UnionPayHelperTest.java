/*
 * Exercises the two routes of the UnionPay helper. An order with a tn needs the UnionPay app and
 * ends in an error when the app is absent. An order with merchant fields starts the bundled
 * payment plugin for a result. The plugin's answer must reach the shared listener as error,
 * success or cancel.
 */
package com.rm.third.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.valbedor.mobilepayment.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionPayHelperTest {
    private final RecordingPayListener listener = new RecordingPayListener();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void withoutTheUnionPayAppATnOrderEndsInAnError() {
        new UnionPayHelper().startPay(activity, "{\"appPayRequest\":{\"tn\":\"t1\"}}", listener);
        // The error text is empty, so the recorded result is just the kind followed by a space.
        assertEquals("error ", listener.result);
    }

    @Test
    public void thePluginsAnswerReachesTheListener() {
        String order = "{\"appPayRequest\":{\"MerOrderNo\":\"o-1\",\"MerId\":\"m-1\"}}";
        new UnionPayHelper().startPay(activity, order, listener);
        Intent plugin = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), plugin.getComponent().getClassName());
        // Only the inner appPayRequest object is forwarded to the plugin as orderInfo.
        assertEquals("{\"MerOrderNo\":\"o-1\",\"MerId\":\"m-1\"}", plugin.getStringExtra("orderInfo"));
        // A cancelled result that carries respDesc counts as an error with that description, not
        // as a cancel.
        shadowOf(activity).receiveResult(plugin, Activity.RESULT_CANCELED,
                new Intent().putExtra("respCode", "9810").putExtra("respDesc", "Plugin check failed"));
        assertEquals("error Plugin check failed", listener.result);

        new UnionPayHelper().startPay(activity, order, listener);
        // RESULT_OK with respCode 0000 maps to success; each new helper reuses the same listener,
        // which overwrites the previous outcome.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("respCode", "0000"));
        assertEquals("success", listener.result);

        new UnionPayHelper().startPay(activity, order, listener);
        // A cancel with no data intent maps to cancel.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", listener.result);
    }
}
