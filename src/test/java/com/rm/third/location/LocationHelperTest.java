/*
 * Starts a location request from a plain activity in an environment with no location permission.
 * It expects exactly one failure callback carrying AMap's error text, and expects the helper to
 * drop its location client afterwards.
 */
package com.rm.third.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanmenix.rule.store.location.CommonLocationListener;
import com.rm.store.user.StoreServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    @Test
    public void withoutALocationFixTheListenerGetsTheErrorOnceAndTheClientIsReleased() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        LocationHelper helper = new LocationHelper();
        helper.startLocation(activity, new CommonLocationListener() {
            @Override
            public void onSuccess(String province, double longitude, double latitude) {
                answers.add(province + " " + longitude + "," + latitude);
            }

            @Override
            public void onFail(String error) {
                answers.add("fail " + error);
            }
        });
        // The result arrives asynchronously, so the test waits for the first answer; the size
        // check after it catches a second callback that came by then.
        StoreServerRule.await(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        // AMap's own error text, with its code: 12, no location permission.
        assertTrue(answers.get(0), answers.get(0).startsWith("fail ") && answers.get(0).contains("#12"));
        // A null client after the failure shows the helper released it instead of keeping it for a
        // later request.
        assertNull(helper.mLocationClient);
    }
}
