/*
 * Checks that the tracker keeps the page path from Activities that carry PageIdAnnotation, in the
 * order they are shown. The session starts with a calling package, and activities are opened,
 * paused and resumed so that the events built afterwards can be checked. The click and view events
 * are built as maps.
 */
package com.lanmenix.rspath.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import annotation.PageIdAnnotation;

@RunWith(RobolectricTestRunner.class)
public class RsPathTrackerTest {
    /**
     * The pid in the annotation is the id that is recorded for this screen.
     */
    @PageIdAnnotation(pid = "page_a")
    public static class PageA extends Activity {
    }

    @PageIdAnnotation(pid = "page_b")
    public static class PageB extends Activity {
    }

    /**
     * Without the annotation, opening this screen must leave no entry in the path.
     */
    public static class Unmarked extends Activity {
    }

    @Test
    public void theApplicationRecordsMarkedScreensAsTheyOpenAndAreReturnedTo() {
        RsPathTracker tracker = RsPathTracker.getInstance();
        // The package given here comes back as reqpkg in later events.
        tracker.startSession("com.android.launcher");
        ActivityController<PageA> a = Robolectric.buildActivity(PageA.class).setup();
        a.pause();
        tracker.setPendingEventId("banner_1");
        ActivityController<PageB> b = Robolectric.buildActivity(PageB.class).setup();
        Robolectric.buildActivity(Unmarked.class).setup();
        b.pause();
        // Returning to PageA appends page_a a second time, which gives the path
        // [page_a|page_b|page_a].
        a.resume();

        // Passing true yields login_status "1"; from_page is page_b, the screen shown before the
        // current one.
        Map<String, String> click = tracker.buildClickEvent("buy", true).build();
        assertEquals("[page_a|page_b|page_a]", click.get("source"));
        assertEquals("page_b", click.get("from_page"));
        assertEquals("com.android.launcher", click.get("reqpkg"));
        assertEquals("1", click.get("login_status"));
        assertFalse(click.get("session_id").isEmpty());
        // A view event built after the click event reports page_a as from_page.
        assertEquals("page_a", tracker.buildViewEvent("shown", false).build().get("from_page"));
    }
}
