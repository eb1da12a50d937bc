/*
 * Shows three dialog kinds and checks their layout and button wiring. The alert dialog must place
 * its title and message, sit at the bottom at full width, and close after a button click. The
 * image dialog must put its image above the text or, in image-only mode, hide the text. The
 * progress spinner dialog must keep max and progress set before show, and route its neutral button
 * to the cancel listener.
 */
package com.heytap.nearx.uikit.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.heytap.nearx.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearDialogsTest {

    private final Activity activity = Robolectric.setupActivity(AppCompatActivity.class);

    @Test
    public void alertDialogShowsItsTextAtTheBottomAndButtonsReachTheirListeners() {
        List<String> clicks = new ArrayList<>();
        AlertDialog dialog = new NearAlertDialog.Builder(activity)
                .setTitle("Delete?")
                .setMessage("The photo goes for good")
                .setPositiveButton("Delete", (d, which) -> clicks.add("positive " + which))
                .setNegativeButton("Keep", (d, which) -> clicks.add("negative " + which))
                .create();
        dialog.show();

        assertEquals("Delete?", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("The photo goes for good", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The window gravity must combine BOTTOM with FILL_HORIZONTAL exactly, so any other
        // gravity fails.
        assertEquals(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, dialog.getWindow().getAttributes().gravity);
        // No neutral button was set, so getButton gives null for it.
        assertNull(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listener receives BUTTON_POSITIVE as its which value. Clicking also dismisses the
        // dialog, as the next line asserts.
        assertEquals(List.of("positive " + DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageDialogShowsTheImageAboveTheTextOrTheImageAlone() {
        AlertDialog withText = new NearImageDialog.ImageBuilder(activity)
                .setImageResource(R.drawable.nx_loading_switch_spinner)
                .setTitle("New")
                .setMessage("A new look")
                .create();
        withText.show();
        // The image is shown in the view with id android.R.id.icon.
        ImageView image = withText.findViewById(android.R.id.icon);
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, withText.findViewById(android.R.id.message).getVisibility());

        AlertDialog imageOnly = new NearImageDialog.ImageBuilder(activity)
                .setImageResource(R.drawable.nx_loading_switch_spinner)
                .setImageOnly(true)
                .setTitle("New")
                .setMessage("A new look")
                .create();
        imageOnly.show();
        assertEquals(View.VISIBLE, imageOnly.findViewById(android.R.id.icon).getVisibility());
        assertEquals(View.GONE, imageOnly.findViewById(android.R.id.title).getVisibility());
        assertEquals(View.GONE, imageOnly.findViewById(android.R.id.message).getVisibility());
    }

    @Test
    public void progressDialogKeepsProgressSetBeforeShowAndCancelsThroughItsButton() {
        List<String> cancels = new ArrayList<>();
        // The dialog is built as cancelable and handed the listener that records cancels.
        NearProgressSpinnerDialog dialog = new NearProgressSpinnerDialog(activity, true, d -> cancels.add("cancel"));
        dialog.setTitle("Downloading");
        // Max and progress are set before show, so the dialog must keep them and apply them to the
        // bar once it exists.
        dialog.setMax(200);
        dialog.setProgress(50);
        dialog.show();
        // Idling the main looper runs work posted during show before the bar is read.
        shadowOf(Looper.getMainLooper()).idle();

        ProgressBar bar = dialog.findViewById(R.id.progress);
        assertEquals(200, bar.getMax());
        assertEquals(50, bar.getProgress());
        assertEquals("Downloading", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        // After show, a progress of 120 must read back as 120.
        dialog.setProgress(120);
        assertEquals(120, dialog.getProgress());

        // The neutral button acts as cancel and carries the system cancel label.
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(activity.getString(android.R.string.cancel), cancel.getText().toString());
        cancel.performClick();
        assertEquals(List.of("cancel"), cancels);
        // Cancel resets the bar to 0 but leaves the dialog showing.
        assertEquals(0, bar.getProgress());
        assertTrue(dialog.isShowing());
    }
}
