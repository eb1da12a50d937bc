/*
 * Drives SelectCountryAreaCodeActivity against a local server whose support-countries reply lists
 * China, Chile and India. rows flattens the list adapter into header and country strings, so whole
 * lists can be compared. open builds the activity and waits with CreditsStandIn.settle for the
 * list to load. The single test walks through search, a letter jump and a tap in order, then
 * reopens the picker to see the tapped country kept on top.
 */
package com.platform.usercenter.ac.support.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.heytap.nearx.uikit.widget.NearSearchView;
import com.platform.usercenter.ac.cache.UCSPHelper;
import com.platform.usercenter.account.support.R;
import com.platform.usercenter.credits.CreditsStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.AppConfig;
import standin.StandInServer;

/** The country picker: the server's list by letter, search, jump, and the chosen country as result. */
@RunWith(RobolectricTestRunner.class)
public class SelectCountryAreaCodeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The reply lists China before Chile; the order checked below comes from the picker's own
        // sorting.
        CreditsStandIn.write(folder.getRoot(), "api/config/support-countries.POST", "{\"success\":true,\"data\":[{\"name\":\"China\",\"mobilePrefix\":\"+86\",\"language\":\"CN\"},"
                + "{\"name\":\"Chile\",\"mobilePrefix\":\"+56\",\"language\":\"CL\"},"
                + "{\"name\":\"India\",\"mobilePrefix\":\"+91\",\"language\":\"IN\"}]}");
        // Points AppConfig.SERVER_URL at this server for the activity's country request.
        server = StandInServer.start(folder.getRoot(), 0);
        System.setProperty(AppConfig.SERVER_URL, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a CountryHeader: a header row renders as the bracketed letter
            // and a country row as name and prefix, for example [C] or China +86.
            CountryHeader row = (CountryHeader) adapter.getItem(i);
            rows.add(row.isHeader ? "[" + row.header + "]" : row.name + " " + row.mobilePrefix);
        }
        return rows;
    }

    private static ActivityController<SelectCountryAreaCodeActivity> open() throws InterruptedException {
        ActivityController<SelectCountryAreaCodeActivity> controller = Robolectric.buildActivity(SelectCountryAreaCodeActivity.class).setup();
        CreditsStandIn.settle();
        return controller;
    }

    @Test
    public void serverListIsSearchedJumpedAndTheTapReturnsTheCountry() throws Exception {
        SelectCountryAreaCodeActivity activity = open().get();
        ListView list = activity.findViewById(R.id.list);
        // Rows are grouped under their first letter and sorted within each group, so Chile comes
        // before China.
        assertEquals(List.of("[C]", "Chile +56", "China +86", "[I]", "India +91"), rows(list));

        NearSearchView search = activity.findViewById(R.id.search_header);
        // The query chi matches Chile and China despite their capital C; the rows are sorted
        // before comparing because the result order is not checked.
        search.getSearchView().setQuery("chi", false);
        List<String> found = rows(list);
        Collections.sort(found);
        assertEquals(List.of("Chile +56", "China +86"), found);
        search.getSearchView().setQuery("", false);
        // Clearing the query brings back all five rows, headers included.
        assertEquals(5, list.getAdapter().getCount());

        activity.onKey("I");
        assertEquals(3, list.getSelectedItemPosition());

        // Position 2 in the full list is China, so the result carries +86 and its language CN is
        // saved as a favourite.
        list.performItemClick(null, 2, 2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CountryHeader chosen = shadowOf(activity).getResultIntent()
                .getParcelableExtra(SelectCountryAreaCodeActivity.KEY_EXTRA_SELECT_COUNTRYCODE);
        assertEquals("+86", chosen.mobilePrefix);
        assertEquals(List.of("CN"), UCSPHelper.getFavorCountries(activity));

        SelectCountryAreaCodeActivity again = open().get();
        // On reopening, the favourite China appears under a [#] header above the full list, so it
        // is listed twice.
        assertEquals(List.of("[#]", "China +86", "[C]", "Chile +56", "China +86", "[I]", "India +91"),
                rows(again.findViewById(R.id.list)));
    }
}
