/*
 * Checks under Robolectric, with McBaseApp.init given CreditsStandIn.app() before any
 * CreditSpHelper call, that CreditSpHelper refuses a flip dialog once its record count is used up,
 * accepts it again after expired records are cleared, and reads back a saved day's sign info for
 * the user it was saved under.
 */
package com.veldatia.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.mctools.McBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign page's local records: promotion dialog caps and the day's cached info. */
@RunWith(RobolectricTestRunner.class)
public class CreditSpHelperTest {

    @Test
    public void promotionDialogsKeepToTheirCapsAndTheDaysInfoIsFoundAgain() {
        McBaseApp.init(CreditsStandIn.app());
        long now = System.currentTimeMillis();
        // The test requires the "a" record with these arguments to be accepted exactly twice,
        // while "b", with zeros and FIRST_FLIP, is accepted only once.
        assertTrue(CreditSpHelper.tryRecordFlipDialog("u", "a", 7, 2, now, now, now + 1000, "FIXED"));
        assertTrue(CreditSpHelper.tryRecordFlipDialog("u", "a", 7, 2, now, now, now + 1000, "FIXED"));
        assertFalse(CreditSpHelper.tryRecordFlipDialog("u", "a", 7, 2, now, now, now + 1000, "FIXED"));
        assertTrue(CreditSpHelper.tryRecordFlipDialog("u", "b", 0, 0, now, now, now + 1000, "FIRST_FLIP"));
        assertFalse(CreditSpHelper.tryRecordFlipDialog("u", "b", 0, 0, now, now, now + 1000, "FIRST_FLIP"));
        // now + 2000 is past the now + 1000 given when recording, so the test expects the "b"
        // record to be dropped here and recordable again.
        CreditSpHelper.clearExpiredFlipDialogs(now + 2000);
        assertTrue(CreditSpHelper.tryRecordFlipDialog("u", "b", 0, 0, now, now, now + 1000, "FIRST_FLIP"));

        // The test requires the JSON's amount of 12 to come back on the info read for the same
        // user.
        CreditSpHelper.saveDailySignInfo("{\"amount\":12}", "user", now);
        assertEquals(12, CreditSpHelper.getDailySignInfo("user").amount);
    }
}
