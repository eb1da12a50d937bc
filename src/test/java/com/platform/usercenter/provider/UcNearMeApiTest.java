/*
 * Checks that UcNearMeApi.onCommon adds an event to the static list NearMeStatistics.UPLOADED only
 * while consent is on. Consent is given either by the third ModuleService argument at construction
 * or by setCta later. The list is shared by the whole run, so it is cleared first.
 */
package com.platform.usercenter.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.heytap.statistics.NearMeStatistics;
import com.plateform.usercenter.api.entity.ModuleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Statistics events leave only while the user's consent is on. */
@RunWith(RobolectricTestRunner.class)
public class UcNearMeApiTest {

    @Test
    public void eventsAreSentOnlyWithConsent() {
        NearMeStatistics.UPLOADED.clear();
        // The two ModuleService instances differ only in the third argument: false here, true for
        // api below.
        UcNearMeApi withoutConsent = new UcNearMeApi(new ModuleService(RuntimeEnvironment.getApplication(), false, false, "3012"));
        withoutConsent.onCommon(true, "login_full", "page", Collections.singletonMap("type", "view"));
        assertTrue(NearMeStatistics.UPLOADED.isEmpty());

        UcNearMeApi api = new UcNearMeApi(new ModuleService(RuntimeEnvironment.getApplication(), false, true, "3012"));
        api.onCommon(true, "login_full", "page", Collections.singletonMap("type", "view"));
        assertEquals(1, NearMeStatistics.UPLOADED.size());
        // The recorded entry begins with the last ModuleService argument, 3012, followed by the
        // event id and the page, all joined by slashes.
        assertTrue(NearMeStatistics.UPLOADED.get(0).startsWith("3012/login_full/page"));

        api.setCta(false);
        api.onCommon(true, "login_full", "page", Collections.singletonMap("type", "view"));
        // After setCta(false) the same call adds nothing, so the size stays at 1.
        assertEquals(1, NearMeStatistics.UPLOADED.size());
    }
}
