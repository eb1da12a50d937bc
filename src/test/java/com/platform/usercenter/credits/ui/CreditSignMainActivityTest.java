/*
 * Opens the daily sign-in activity for a signed-in user against test answers for the daily info,
 * the promotion dialog and the sign request, and checks what the page shows and stores. The open
 * helpers write those three answers, start the server, save a sign-in and set up the activity,
 * then settle so the first requests answer before any check. Tests cover a successful sign, a
 * refused sign that carries captcha html, the calendar marks for a streak that crosses a month
 * boundary, the cap on the promotion dialog and the region-change notice.
 */
package com.platform.usercenter.credits.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.credits.R;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.member.captcha.UCVerifyCaptcha;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.algorithm.MD5Util;
import com.platform.usercenter.mctools.storage.McSPreferenceCommonHelper;
import com.veldatia.credits.CreditSpHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

/** The daily sign-in page of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CreditSignMainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static String dailyInfo() {
        // The current time is used for currentTime and for the one continuousDate entry, so the
        // single signed day is today and todayStatus 0 leaves today's sign open.
        long now = System.currentTimeMillis();
        return "{\"code\":200,\"data\":{\"signDesc\":\"7 days in a row: a gift\",\"ruleList\":[{\"desc\":\"Day 1\",\"credit\":5},"
                + "{\"desc\":\"Day 7\",\"credit\":20}],\"todayStatus\":0,\"currentTime\":" + now
                + ",\"amount\":100,\"nextRoundCredit\":5,\"continuousDate\":[" + now + "]}}";
    }

    /**
     * Keeps today's default daily info, so only the sign answer and the flip-dialog answer vary.
     */
    private CreditSignMainActivity open(String signAnswer, String flipDialog) throws Exception {
        return open(dailyInfo(), signAnswer, flipDialog);
    }

    /**
     * The answers are written before start, and start builds the SDK. The sign-in is saved
     * afterwards, before the activity is created and reads it.
     */
    private CreditSignMainActivity open(String dailyInfo, String signAnswer, String flipDialog) throws Exception {
        server = CreditsStandIn.start(folder.getRoot(),
                "credits/sign/daily-info.POST", dailyInfo,
                "credits/sign/flip-dialog.POST", flipDialog,
                "credits/sign.POST", signAnswer);
        CreditsStandIn.signIn("ssoid-1", "token-1", "lin");
        CreditSignMainActivity activity = Robolectric.buildActivity(CreditSignMainActivity.class).setup().get();
        CreditsStandIn.settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signingShowsTheGainDisablesTheButtonAndReturnsTheResult() throws Exception {
        // The sign answer's creditBalance of 105 replaces the 100 shown from the daily info, and
        // its nextRoundCredit of 5 becomes the +5 animation text.
        CreditSignMainActivity activity = open("{\"code\":200,\"data\":{\"creditBalance\":105,\"nextRoundCredit\":5}}",
                "{\"code\":200,\"data\":{}}");
        assertEquals("100", text(activity, R.id.credits_score));
        assertEquals("7 days in a row: a gift", text(activity, R.id.credit_more_reward));
        // The two entries in ruleList give two grid cells.
        assertEquals(2, activity.signGuideGrid.getAdapter().getCount());

        activity.findViewById(R.id.activity_credit_main_sign_btn).performClick();
        CreditsStandIn.settle();

        assertEquals("105", text(activity, R.id.credits_score));
        assertEquals("+5", text(activity, R.id.credites_add_anim));
        assertFalse(activity.mSignBtn.isEnabled());
        assertEquals(activity.getString(R.string.credit_signed_text), activity.mSignBtn.getText().toString());
        Intent result = shadowOf(activity).getResultIntent();
        // The activity sets SIGN_RESULT 1 and SIGN_CREDIT 5 as its result for the caller.
        assertEquals(1, result.getIntExtra("SIGN_RESULT", -1));
        assertEquals(5, result.getIntExtra("SIGN_CREDIT", -1));
        // The sign request is found by its path and must carry both the token and a sign field in
        // its body.
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/credits/sign") && r.body.contains("token-1")
                && r.body.contains("\"sign\"")));
        // The cached daily info is keyed by the MD5 hex of the user name, and a successful sign
        // changes its status to 1.
        assertEquals(1, CreditSpHelper.getDailySignInfo(MD5Util.md5Hex("lin")).todayStatus);
    }

    @Test
    public void aRefusedSignLeavesTheDayUnsignedAndHandsTheCaptchaOn() throws Exception {
        // A code other than 200 with captchaHtml in data: the html is passed on to the captcha
        // helper, and the test reads it back from lastHtml.
        CreditSignMainActivity activity = open("{\"code\":101017,\"message\":\"captcha\","
                + "\"data\":{\"captchaHtml\":\"<p>captcha</p>\",\"dialogSize\":1}}", "{\"code\":200,\"data\":{}}");
        activity.findViewById(R.id.activity_credit_main_sign_btn).performClick();
        CreditsStandIn.settle();

        assertEquals("<p>captcha</p>", UCVerifyCaptcha.lastHtml);
        // After the failure the button stays usable and the loading dialog is closed, and the
        // cached status keeps the 0 from the daily info.
        assertTrue(activity.mSignBtn.isEnabled());
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(0, CreditSpHelper.getDailySignInfo(MD5Util.md5Hex("lin")).todayStatus);
    }

    @Test
    public void aStreakBegunLastMonthMarksOnlyThisMonthsDaysInTheCalendar() throws Exception {
        Calendar march2 = Calendar.getInstance();
        // A fixed noon time, so whole-day steps back land on the previous days whatever time the
        // test runs.
        march2.set(2024, Calendar.MARCH, 2, 12, 0, 0);
        long now = march2.getTimeInMillis();
        // 24 × 60 × 60 × 1000 = 86,400,000 ms per day.
        long day = 24 * 60 * 60 * 1000L;
        // Signed on February 28, February 29, March 1 and March 2.
        CreditSignMainActivity activity = open("{\"code\":200,\"data\":{\"todayStatus\":1,\"currentTime\":" + now
                + ",\"amount\":100,\"nextRoundCredit\":5,\"continuousDate\":[" + (now - 3 * day) + ","
                + (now - 2 * day) + "," + (now - day) + "," + now + "]}}", "{\"code\":200,\"data\":{}}", "{\"code\":200,\"data\":{}}");

        // Only items with status 1 count as signed. The two stamps before the month turned belong
        // to the previous month and are left out, which leaves the day texts 1 and 2.
        List<String> signed = new ArrayList<>();
        for (CreditSignMainActivity.CalendarDay calendarDay : activity.calendarAdapter.items) {
            if (calendarDay.status == 1) {
                signed.add(calendarDay.text);
            }
        }
        assertEquals(Arrays.asList("1", "2"), signed);
    }

    @Test
    public void thePromotionDialogShowsWithinItsCap() throws Exception {
        long now = System.currentTimeMillis();
        // A FIXED-frequency promotion for the signed-in ssoid, open from one second before now
        // until one day after. With fixedTimes 1 it may show once, so the second opening below
        // shows nothing new.
        String flip = "{\"code\":200,\"data\":{\"ssoid\":\"ssoid-1\",\"id\":\"p1\",\"fixedPreDay\":7,\"fixedTimes\":1,"
                + "\"serverTime\":" + now + ",\"startTime\":" + (now - 1000) + ",\"endTime\":" + (now + 86400000L)
                + ",\"frequencyType\":\"FIXED\",\"content\":\"Double credits today\",\"buttonContent\":\"Go\"}}";
        // The two-argument open keeps the default daily info; the empty data here is the sign
        // answer, which this test does not use.
        open("{\"code\":200,\"data\":{}}", flip);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog message begins with a newline ahead of the content text.
        assertEquals("\nDouble credits today", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        // A second page opening with the same answers and the same stored state; the latest dialog
        // is then still not showing, so no second promotion appeared.
        Robolectric.buildActivity(CreditSignMainActivity.class).setup();
        CreditsStandIn.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChangedRegionIsToldAndKeptOnceAcknowledged() throws Exception {
        // No answer files are written, since only the SDK and the server url are needed for the
        // region check.
        server = CreditsStandIn.start(folder.getRoot());
        // The stored last region differs from the business region set next, and that difference is
        // what makes the page report a change.
        McSPreferenceCommonHelper.setString(McBaseApp.getContext(), "key_last_selected_region", "CN");
        ServiceManager.getInstance().setBuzRegion("ID");
        // The notice is checked without settling, because it is already showing once setup
        // returns.
        CreditSignMainActivity activity = Robolectric.buildActivity(CreditSignMainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(activity.regionChanged);
        // Confirming the dialog stores the current business region as the last selected one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CreditsStandIn.settle();
        assertEquals("ID", McSPreferenceCommonHelper.getString(McBaseApp.getContext(), "key_last_selected_region", ""));
    }
}
