/*
 * Runs ToyBrickActivity on a custom page of three floors: a countdown, a coupon floor and an image
 * floor, plus a float button. The test checks the rendered texts, the page and event requests
 * tagged with the page id, and that the float button opens the coupon centre. Claiming a coupon
 * should disable its button and toast the server's text. Once the 60-second countdown runs out,
 * the page should be fetched again.
 */
package com.rm.store.toybrick.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.coupons.view.CouponsCenterActivity;
import com.rm.store.user.StoreServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToyBrickActivityTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Before
    public void setUp() throws Exception {
        // Floors are rendered in list order, so the countdown is child 0 of ll_floors and the
        // coupon floor is child 1. Coupon c2 is already marked as gained.
        store.reply("v2/custom/page/get", "{\"code\":0,\"data\":{\"title\":\"Summer sale\",\"floors\":["
                + "{\"floorType\":3,\"title\":\"Starts in\",\"countDownTime\":60000},"
                + "{\"floorType\":2,\"title\":\"Coupons\",\"coupons\":[{\"couponId\":\"c1\",\"couponName\":\"10 off\"},"
                + "{\"couponId\":\"c2\",\"couponName\":\"50 off\",\"gained\":true}]},"
                + "{\"floorType\":1,\"images\":[{\"imageUrl\":\"img/1.png\"}]}],\"floatView\":{\"imageUrl\":\"img/f.png\",\"redirectType\":\"2\",\"resource\":\"15\"}}}");
        // A ".POST" suffix marks the reply for a POST to that path.
        store.reply("v2/gain/prize.POST", "{\"code\":0,\"data\":{\"lastPlatGain\":true,\"toastText\":\"Coupon claimed\"}}");
        store.reply("v2/task/center/bower/eventpush.POST", "{\"code\":0}");
    }

    /**
     * Turns the shown "0d 00:MM:SS" countdown into seconds, e.g. "0d 00:00:59" gives 0 * 60 + 59 =
     * 59. It fails the test if no such text is present.
     */
    private static int secondsLeft(String shown) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("0d 00:(\\d\\d):(\\d\\d)").matcher(shown);
        assertTrue(shown, m.find());
        return Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
    }

    private long requests(String path) {
        return store.server.requests.stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void pageShowsItsFloorsCountsDownToAReloadAndClaimsCoupons() throws Exception {
        ToyBrickActivity activity = Robolectric.buildActivity(ToyBrickActivity.class,
                ToyBrickActivity.getIntentWithContent("p9")).setup().get();
        // Waits for both the title and the event push, because they arrive through separate
        // requests.
        StoreServerRule.await(() -> ((TextView) activity.findViewById(R.id.tv_title)).length() > 0
                && requests("/v2/task/center/bower/eventpush") > 0);

        String shown = StoreServerRule.texts(activity.findViewById(R.id.ll_floors));
        assertEquals("Summer sale", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // A gained coupon shows "Claimed" and an open one shows "Claim". The countdown begins
        // under one minute because countDownTime is 60000 ms.
        assertTrue(shown, shown.startsWith("Starts in\n0d 00:0") && shown.contains("\nCoupons\n10 off\nClaim\n50 off\nClaimed\n"));
        int first = secondsLeft(shown);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_float).getVisibility());
        activity.findViewById(R.id.iv_float).performClick();
        assertEquals(CouponsCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The page request carries only pageId=p9 as its query, and the event push sends the same
        // id in its body.
        assertTrue(store.server.requests.stream().anyMatch(r -> "pageId=p9".equals(r.query)));
        assertTrue(store.server.requests.stream().anyMatch(r -> r.path.equals("/v2/task/center/bower/eventpush")
                && r.body.contains("\"pageId\":\"p9\"")));

        // Coupon row 1 of the coupon floor holds c1; its child 1 is the claim button.
        ViewGroup coupons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_floors)).getChildAt(1);
        TextView claim = (TextView) ((ViewGroup) coupons.getChildAt(1)).getChildAt(1);
        claim.performClick();
        // The claim result arrives asynchronously, so the check waits for the button to become
        // disabled.
        StoreServerRule.await(() -> !claim.isEnabled());
        assertEquals("Claimed", claim.getText().toString());
        assertFalse(claim.isEnabled());
        assertEquals("Coupon claimed", ShadowToast.getTextOfLatestToast());
        assertTrue(store.server.requests.stream().anyMatch(r -> r.body.contains("\"prizeCode\":\"c1\"")));

        // Advancing the main looper clock by one second ticks the countdown down without reloading
        // the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(secondsLeft(StoreServerRule.texts(activity.findViewById(R.id.ll_floors))) < first);
        assertEquals(1, requests("/v2/custom/page/get"));
        // Another 60 seconds runs the countdown past zero, which is expected to trigger exactly
        // one more page request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        StoreServerRule.await(() -> requests("/v2/custom/page/get") == 2);
        assertEquals(2, requests("/v2/custom/page/get"));
    }
}
