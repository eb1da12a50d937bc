/*
 * Opens CancellationActivity for order B7 with order_type 2, which is expected to post to the
 * blind-order cancel path. Confirm stays disabled until a reason is picked. Picking the second
 * reason sends its text and type as strings. The activity then finishes with RESULT_OK and a true
 * order_cancel_result extra.
 */
package com.rm.store.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rm.store.R;
import com.rm.store.user.StoreServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CancellationActivityTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Test
    public void cancelsABlindOrderWithTheChosenReasonAndAnswersTheResult() throws Exception {
        store.reply("v2/order/cancel-reasons", "{\"code\":0,\"data\":[{\"reason\":\"Mistake\",\"reasonType\":1},"
                + "{\"reason\":\"Too slow\",\"reasonType\":3}]}");
        store.reply("v2/blind/order/cancel", "{\"code\":0}");
        // order_type 2 selects the blind-order cancel request, the only cancel reply set up here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancellationActivity.class)
                .putExtra("order_id", "B7").putExtra("order_type", 2);
        Activity activity = Robolectric.buildActivity(CancellationActivity.class, intent).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.rv_content);
        StoreServerRule.await(() -> reasons.getChildCount() == 2);
        TextView confirm = activity.findViewById(R.id.tv_confirm);
        // Confirm starts disabled, before any reason is chosen.
        assertTrue(!confirm.isEnabled());

        // Choosing row 1 picks "Too slow" with reasonType 3; confirm then sends the request.
        reasons.getChildAt(1).performClick();
        confirm.performClick();
        StoreServerRule.await(activity::isFinishing);

        String body = store.request("v2/blind/order/cancel").body;
        // The reason type goes out as the JSON string "3", not a number.
        assertTrue(body, body.contains("\"orderNo\":\"B7\"") && body.contains("\"cancelReason\":\"Too slow\"")
                && body.contains("\"cancelReasonType\":\"3\""));
        // The caller is told the outcome through the result code and a boolean extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("order_cancel_result", false));
    }
}
