/*
 * Tests the consent activity, whose dialog reports the user's choice in two ways: as the activity
 * result extra KEY_NEXT_ACTION, and as a Bundle posted on the default EventBus. The test instance
 * subscribes to Bundles from setUp to tearDown and records each "key_register" value in order.
 * open() builds the activity for the "login" scene, and dialog() idles the main looper and then
 * takes the dialog from the fragment found by its TAG.
 */
package com.platform.usercenter.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.heytap.nearx.uikit.widget.dialog.AlertDialog;
import com.platform.usercenter.observer.RegisterPrivacyInfoObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The consent dialog: its answer comes back as the activity result and on the bus, also after re-creation. */
@RunWith(RobolectricTestRunner.class)
public class ShowRegisterPrivacyInfoFragmentTest {
    /**
     * Keeps posted values in arrival order, so the final assertion also checks the order of the
     * answers.
     */
    private final List<String> mPosted = new ArrayList<>();

    @Subscribe
    public void onAnswer(Bundle bundle) {
        mPosted.add(bundle.getString("key_register"));
    }

    @Before
    public void setUp() {
        // Registration is paired with unregistering in tearDown, so this instance never collects
        // events from other tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static ActivityController<ShowRegisterPrivacyInfoActivity> open() {
        Intent intent = new Intent().putExtra(RegisterPrivacyInfoObserver.KEY_STATIC_SCENE, "login");
        return Robolectric.buildActivity(ShowRegisterPrivacyInfoActivity.class, intent).setup();
    }

    private static AlertDialog dialog(ActivityController<ShowRegisterPrivacyInfoActivity> controller) {
        // The dialog fragment appears only after pending main-looper work runs, so the looper is
        // idled before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ShowRegisterPrivacyInfoFragment fragment = (ShowRegisterPrivacyInfoFragment) controller.get()
                .getSupportFragmentManager().findFragmentByTag(ShowRegisterPrivacyInfoFragment.TAG);
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void agreeAndCancelReachTheCallerAlsoAfterRecreation() {
        ActivityController<ShowRegisterPrivacyInfoActivity> controller = open();
        // Recreating before answering proves that the dialog and its result path survive
        // re-creation.
        controller.recreate();
        AlertDialog dialog = dialog(controller);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity activity = controller.get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(ShowRegisterPrivacyInfoActivity.KEY_NEXT_ACTION, false));

        ActivityController<ShowRegisterPrivacyInfoActivity> second = open();
        dialog(second).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The default passed here is true, so the assertion only passes if the cancel result
        // explicitly holds false.
        assertFalse(shadowOf(second.get()).getResultIntent().getBooleanExtra(ShowRegisterPrivacyInfoActivity.KEY_NEXT_ACTION, true));
        // Agree posts "1" and cancel posts "-1".
        assertEquals(List.of("1", "-1"), mPosted);
    }
}
