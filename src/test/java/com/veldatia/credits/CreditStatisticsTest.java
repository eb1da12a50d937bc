/*
 * Checks that, after CreditSdkInit.initTrack runs against a StandInServer, a preload hit reported
 * by ParallelStatisticReporter and a sign page event sent by CreditStatistics both land as BIZ
 * events in the tracker store for app id 127900. tracked reads the events back through
 * TrackEventDaoProvider, polling until at least two exist. info parses each event's info JSON so
 * the test can check the page URL and the calling package.
 */
package com.veldatia.credits;

import static org.junit.Assert.assertTrue;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEvent;
import com.platform.usercenter.credits.CreditsStandIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import track.dao.TrackEventDaoProvider;

/** The SDK's statistics go to its tracker (app id 127900). */
@RunWith(RobolectricTestRunner.class)
public class CreditStatisticsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A start id of 0 with a limit of 10 reads the first ten BIZ events whatever their cache
     * status. The settle condition asks for at least two events, one for each report the test
     * makes.
     */
    private static List<TrackEvent> tracked() throws InterruptedException {
        TrackEventDaoProvider dao = new TrackEventDaoProvider(127900L, CreditsStandIn.app());
        CreditsStandIn.settle(() -> {
            List<TrackEvent> events = dao.queryEventWithoutCacheStatus(0, 10, DataType.BIZ.value(), TrackEvent.class);
            return events != null && events.size() >= 2;
        });
        // The query runs again because the list from the settle condition is not kept. A null
        // result becomes an empty list, so the assertions fail rather than throw.
        List<TrackEvent> events = dao.queryEventWithoutCacheStatus(0, 10, DataType.BIZ.value(), TrackEvent.class);
        return events == null ? Collections.emptyList() : events;
    }

    /**
     * Malformed info JSON gives an empty object, so optString returns an empty string and the
     * match fails instead of throwing.
     */
    private static JSONObject info(TrackEvent event) {
        try {
            return new JSONObject(event.getEventInfo());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Test
    public void preloadHitsAreTrackedWithThePageUrlAndSignPageEventsWithTheCaller() throws Exception {
        server = CreditsStandIn.start(folder.getRoot());
        // Clears the static trackInitDone flag before initTrack, so a value left by an earlier
        // test in the same process does not carry over.
        CreditSdkInit.trackInitDone.set(false);
        CreditSdkInit.initTrack();

        new ParallelStatisticReporter().parallelInterceptSuccess("http://127.0.0.1/credits/goods", "loaded");
        CreditStatistics.sendSignPageStatistics(CreditsStandIn.app(), "onload_dialog", new java.util.HashMap<>());

        List<TrackEvent> events = tracked();
        // Event id 10607100001 is the one the test expects for the preload hit. The sign page
        // event must have type sign_page, its id as the event id, and the app's package under
        // reqpkg.
        assertTrue(events.stream().anyMatch(e -> e.getEventId().equals("10607100001")
                && "http://127.0.0.1/credits/goods".equals(info(e).optString("url"))));
        assertTrue(events.stream().anyMatch(e -> e.getEventType().equals("sign_page") && e.getEventId().equals("onload_dialog")
                && CreditsStandIn.app().getPackageName().equals(info(e).optString("reqpkg"))));
    }
}
