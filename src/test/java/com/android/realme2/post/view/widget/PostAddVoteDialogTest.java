/*
 * Drives PostAddVoteDialog in a Robolectric activity and checks when its complete button is
 * enabled and what it reports. Helpers find a view by type, type into an option row after laying
 * out the option list, and pick a deadline through the date picker the deadline field opens. The
 * first test covers title, options, deadline, multiple choice, image votes and the AddVoteEntity
 * sent to the listener. The second covers closing an untouched dialog and a blank title.
 */
package com.android.realme2.post.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.realme2.post.model.entity.AddVoteEntity;
import com.lanmenix.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostAddVoteDialogTest {

    /**
     * Depth-first and root first; returns the first view of the type, or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void typeOption(PostAddVoteDialog dialog, int position, String text) {
        // Runs pending main-looper work so option rows added by earlier steps exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = dialog.findViewById(R.id.rv_options);
        // A RecyclerView has no child rows until measured and laid out. 1000 wide, up to 2000
        // high, leaves room for every option row, so getChildAt(position) reaches the wanted one.
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1000, options.getMeasuredHeight());
        ((EditText) options.getChildAt(position).findViewById(R.id.et_option)).setText(text);
    }

    private static void pickDeadline(PostAddVoteDialog dialog, Calendar day) {
        // The click opens a picker inside the dialog content, and the first DatePicker there is
        // set.
        dialog.findViewById(R.id.tv_deadline_select).performClick();
        View content = dialog.findViewById(android.R.id.content);
        find(content, DatePicker.class).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        content.findViewById(R.id.btnSubmit).performClick();
        // After submit, the picker must be gone from the content.
        assertTrue(find(content, DatePicker.class) == null);
    }

    @Test
    public void completeTurnsOnOnlyForATitleEnoughFilledOptionsAndADeadlineWithinAMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AddVoteEntity> results = new ArrayList<>();
        PostAddVoteDialog dialog = new PostAddVoteDialog(activity, new PostAddVoteDialog.AddVoteListener() {
            @Override
            public void onVoteTypeSelect() {
            }

            @Override
            public void onAddVoteComplete(AddVoteEntity entity) {
                results.add(entity);
            }

            @Override
            public void onAddVoteCancel() {
            }

            @Override
            public void onVoteImagePick(int position) {
            }
        });
        dialog.show();
        View complete = dialog.findViewById(R.id.tv_complete);

        ((EditText) dialog.findViewById(R.id.et_title)).setText("Best camera?");
        typeOption(dialog, 0, "Phone A");
        typeOption(dialog, 1, "Phone B");
        // Title and two options without a deadline keep complete off.
        assertFalse(complete.isEnabled());
        Calendar later = Calendar.getInstance();
        // Picks three months ahead. The end-time check below expects at most one month ahead, so
        // the dialog does not report this pick as given.
        later.add(Calendar.MONTH, 3);
        pickDeadline(dialog, later);
        assertTrue(complete.isEnabled());
        Calendar monthAhead = Calendar.getInstance();
        monthAhead.add(Calendar.MONTH, 1);

        dialog.findViewById(R.id.tv_multiple).performClick();
        // After switching to multiple choice, two filled options no longer enable complete, until
        // a third is typed.
        assertFalse(complete.isEnabled());
        typeOption(dialog, 2, "Phone C");
        assertTrue(complete.isEnabled());
        dialog.onImageVoteSelect();
        assertEquals("Image", ((TextView) dialog.findViewById(R.id.tv_vote_type_select)).getText().toString());
        // Image votes need an image per option, so the switch turns complete off.
        assertFalse(complete.isEnabled());
        for (int i = 0; i < 3; i++) {
            // One image for each of the three options.
            dialog.onVoteImageSelect(i, "/sdcard/" + i + ".jpg");
        }
        ((EditText) dialog.findViewById(R.id.et_title)).setText("");
        // An empty title turns complete off again even with everything else filled.
        assertFalse(complete.isEnabled());
        ((EditText) dialog.findViewById(R.id.et_title)).setText("Best camera?");
        assertTrue(complete.isEnabled());

        complete.performClick();
        AddVoteEntity vote = results.get(0);
        assertEquals("Best camera?", vote.title);
        assertEquals(1, vote.type);
        assertTrue(vote.multiple);
        assertEquals(3, vote.items.size());
        assertEquals("Phone C", vote.items.get(2).text);
        assertEquals("/sdcard/2.jpg", vote.items.get(2).image);
        // endAt is in seconds, hence the factor 1000. It must fall after now and no later than one
        // month ahead.
        assertTrue(vote.endAt * 1000L > System.currentTimeMillis() && vote.endAt * 1000L <= monthAhead.getTimeInMillis());
        // Completing closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUntouchedDialogClosesAtOnceAndABlankTitleKeepsCompleteOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array so the anonymous listener can count cancels.
        int[] cancels = new int[1];
        PostAddVoteDialog.AddVoteListener listener = new PostAddVoteDialog.AddVoteListener() {
            @Override
            public void onVoteTypeSelect() {
            }

            @Override
            public void onAddVoteComplete(AddVoteEntity entity) {
            }

            @Override
            public void onAddVoteCancel() {
                cancels[0]++;
            }

            @Override
            public void onVoteImagePick(int position) {
            }
        };
        PostAddVoteDialog untouched = new PostAddVoteDialog(activity, listener);
        untouched.show();
        untouched.findViewById(R.id.iv_close).performClick();
        // Closing an untouched dialog cancels once and dismisses it without a prompt.
        assertEquals(1, cancels[0]);
        assertFalse(untouched.isShowing());

        PostAddVoteDialog dialog = new PostAddVoteDialog(activity, listener);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_title)).setText("   ");
        typeOption(dialog, 0, "Phone A");
        typeOption(dialog, 1, "Phone B");
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 3);
        pickDeadline(dialog, later);
        // A title of only spaces counts as blank, so complete stays off.
        assertFalse(dialog.findViewById(R.id.tv_complete).isEnabled());
    }
}
