/*
 * Checks the fragment result that BottomAuthorityDialog sends under REQUEST_KEY, with the answer
 * type in BUNDLE_KEY_TYPE. The type is 1 for the confirm view, -1 for the cancel view and 0 when
 * the dialog is cancelled, and no result is sent when the activity is recreated while the dialog
 * shows. A listener tied to the activity adds each type to types, so the list keeps the order in
 * which the answers came.
 */
package com.platform.usercenter.support.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.platform.usercenter.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The bottom permission dialog's answer: 1 confirm, -1 cancel, 0 closed; none on rotation. */
@RunWith(RobolectricTestRunner.class)
public class BottomAuthorityDialogTest {

    @Test
    public void answersReachTheCallerAndRotationIsNoAnswer() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        List<Integer> types = new ArrayList<>();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // The listener is bound to the activity's lifecycle, so it must be registered again on the
        // new activity's manager after recreate.
        fm.setFragmentResultListener(BottomAuthorityDialog.REQUEST_KEY, controller.get(),
                (key, bundle) -> types.add(bundle.getInt(BottomAuthorityDialog.BUNDLE_KEY_TYPE)));

        BottomAuthorityDialog.newInstance("Title", "Needs the camera", "Allow", "Deny").show(fm, BottomAuthorityDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating destroys and rebuilds the activity while the dialog is shown. The dismissal
        // that this causes must not count as an answer, so types stays empty.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, types.size());

        // The earlier manager belongs to the destroyed activity, so the new one is fetched before
        // the dialog is looked up by TAG.
        fm = controller.get().getSupportFragmentManager();
        fm.setFragmentResultListener(BottomAuthorityDialog.REQUEST_KEY, controller.get(),
                (key, bundle) -> types.add(bundle.getInt(BottomAuthorityDialog.BUNDLE_KEY_TYPE)));
        BottomAuthorityDialog dialog = (BottomAuthorityDialog) fm.findFragmentByTag(BottomAuthorityDialog.TAG);
        // The dialog found here is the one restored after recreate, so a confirm on it still
        // reaches the new listener as 1.
        dialog.getDialog().findViewById(R.id.nearx_nbt_bottom_authority_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), types);

        BottomAuthorityDialog.newInstance("Title", "Needs the camera", "Allow", "Deny").show(fm, BottomAuthorityDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomAuthorityDialog) fm.findFragmentByTag(BottomAuthorityDialog.TAG)).getDialog()
                .findViewById(R.id.tv_bottom_authority_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, -1), types);

        // This form of newInstance takes only the message.
        BottomAuthorityDialog.newInstance("Needs the camera").show(fm, BottomAuthorityDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomAuthorityDialog) fm.findFragmentByTag(BottomAuthorityDialog.TAG)).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, -1, 0), types);
    }
}
