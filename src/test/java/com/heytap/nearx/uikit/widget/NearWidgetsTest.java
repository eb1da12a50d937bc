/*
 * Drives three widgets through user-like input and listener callbacks. The loading switch must
 * start loading on a tap rather than toggle, and flip its checked state only when loading stops.
 * The search view must move between normal and edit states through its hint and cancel views. The
 * app bar must collapse by its scroll range and report offset and scale changes in order. Where
 * layout or posted work matters, the main looper is idled before the asserts.
 */
package com.heytap.nearx.uikit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.heytap.nearx.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearWidgetsTest {

    private final Activity activity = Robolectric.setupActivity(AppCompatActivity.class);

    /**
     * Down time and event time are the same instant, the point is fixed at (10, 10) and meta state
     * is 0. Each call takes a new event from the pool.
     */
    private static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10f, 10f, 0);
    }

    @Test
    public void loadingSwitchLoadsOnTapAndTogglesWhenLoadingStops() {
        NearLoadingSwitch loadingSwitch = new NearLoadingSwitch(activity);
        activity.setContentView(loadingSwitch);
        List<String> events = new ArrayList<>();
        loadingSwitch.setOnLoadingStateChangedListener(new NearLoadingSwitch.OnLoadingStateChangedListener() {
            @Override
            public void onLoadingStart() {
                events.add("start");
            }

            @Override
            public void onLoadingStop() {
                events.add("stop " + loadingSwitch.isChecked());
            }
        });

        // A hover exit is not a tap, so it must not start loading.
        loadingSwitch.dispatchHoverEvent(event(MotionEvent.ACTION_HOVER_EXIT));
        assertFalse(loadingSwitch.isLoading());

        loadingSwitch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        // A down followed by an up counts as a tap. It starts loading and leaves checked false, so
        // the toggle is held back.
        loadingSwitch.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
        assertTrue(loadingSwitch.isLoading());
        assertFalse(loadingSwitch.isChecked());
        assertEquals(1f, loadingSwitch.getLoadingAlpha(), 0f);

        // The listener sees "stop true", so the checked state flips before onLoadingStop runs.
        loadingSwitch.stopLoading();
        assertFalse(loadingSwitch.isLoading());
        assertTrue(loadingSwitch.isChecked());
        assertEquals(List.of("start", "stop true"), events);
    }

    @Test
    public void searchViewEntersEditOnTheHintAndCancelReturnsToNormal() {
        NearSearchView searchView = new NearSearchView(activity);
        activity.setContentView(searchView);
        searchView.setQueryHint("Search countries");
        List<String> events = new ArrayList<>();
        // States are logged as ints. The expected "0->1" and "1->0" match STATE_NORMAL and
        // STATE_EDIT as asserted by getState.
        searchView.addOnStateChangeListener((oldState, newState) -> events.add(oldState + "->" + newState));
        searchView.getSearchView().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                events.add("text " + newText);
                return true;
            }
        });
        assertEquals(NearSearchView.STATE_NORMAL, searchView.getState());
        assertEquals(View.GONE, searchView.getSearchView().getVisibility());

        // Tapping the animated hint enters edit mode and shows the inner SearchView, which starts
        // out GONE.
        searchView.findViewById(R.id.animated_hint).performClick();
        assertEquals(NearSearchView.STATE_EDIT, searchView.getState());
        assertEquals(View.VISIBLE, searchView.getSearchView().getVisibility());
        searchView.getSearchView().setQuery("Chi", false);

        // Cancel clears the query, which fires onQueryTextChange with an empty string, and only
        // then reports 1->0. The expected event order pins that sequence.
        searchView.findViewById(R.id.animated_cancel).performClick();
        assertEquals(NearSearchView.STATE_NORMAL, searchView.getState());
        assertEquals("", searchView.getSearchView().getQuery().toString());
        assertEquals(List.of("0->1", "text Chi", "text ", "1->0"), events);
    }

    @Test
    public void appBarCollapsesAndExpandsTellingOffsetAndScaleListeners() {
        NearAppBarLayout appBar = new NearAppBarLayout(activity);
        View header = new View(activity);
        // Header height is 200 and the minimum height is 56. Exit-until-collapsed lets it scroll
        // until only the minimum remains: 200 - 56 = 144, the offset expected below.
        header.setMinimumHeight(56);
        NearAppBarLayout.LayoutParams lp = new NearAppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        lp.setScrollFlags(NearAppBarLayout.LayoutParams.FLAG_SCROLL | NearAppBarLayout.LayoutParams.FLAG_EXIT_UNTIL_COLLAPSED);
        appBar.addView(header, lp);
        FrameLayout root = new FrameLayout(activity);
        root.addView(appBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Before layout runs there is no scale range yet.
        assertFalse(appBar.hasScaleRange());
        List<String> events = new ArrayList<>();
        appBar.addOnOffsetChangedListener((layout, offset) -> events.add("offset " + offset));
        appBar.addOnScaleRangeChangedListener((layout, range) -> events.add("scale " + range));
        // Idling the main looper lets layout run, after which the scale range exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(appBar.hasScaleRange());

        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Collapsing without animation moves the bar up by the full range of 144.
        assertEquals(-144f, appBar.getTranslationY(), 0f);
        // Collapsing must add the collapsed state to the drawable state.
        assertTrue(java.util.Arrays.stream(appBar.getDrawableState()).anyMatch(s -> s == R.attr.NXcolorStateCollapsed));
        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, appBar.getTranslationY(), 0f);
        // Each offset change is followed by a scale change: scale 1.0 when fully collapsed and 0.0
        // when expanded again.
        assertEquals(List.of("offset -144", "scale 1.0", "offset 0", "scale 0.0"), events);
    }
}
