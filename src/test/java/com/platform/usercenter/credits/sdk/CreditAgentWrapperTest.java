/*
 * Checks two agent calls against the test server. getSignInfo posts the signed-in user's token
 * with the app code and device type headers, and delivers a single successful Resource. Turning
 * preload on fetches a preload config, loads the listed url ahead of time and hands its stored
 * body to the web layer one time only. Each test starts its own server in the temporary folder and
 * stops it afterwards.
 */
package com.platform.usercenter.credits.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;

import androidx.lifecycle.LiveData;

import com.heytap.webpro.preload.api.WebProPreloadManager;
import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.credits.UCCreditAgent;
import com.platform.usercenter.credits.data.response.CreditSignInBean;
import com.platform.usercenter.mcbasic.mvvm.Resource;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CreditAgentWrapperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInfoIsAskedWithTheSignedInToken() throws Exception {
        server = CreditsStandIn.start(folder.getRoot(),
                "credits/sign/info.POST", "{\"code\":200,\"data\":{\"todayStatus\":1,\"amount\":30,\"nextRoundCredit\":5}}");
        CreditsStandIn.signIn("ssoid-1", "token-1", "lin");
        // The LiveData only emits to an observer, so the values are gathered with observeForever
        // before settling.
        LiveData<Resource<CreditSignInBean>> info = UCCreditAgent.getAgent().getSignInfo(CreditsStandIn.app());
        List<Resource<CreditSignInBean>> values = new ArrayList<>();
        info.observeForever(values::add);
        CreditsStandIn.settle();

        // Exactly one value, so no separate loading value reaches the observer ahead of the
        // success.
        assertEquals(1, values.size());
        assertTrue(Resource.isSuccessed(values.get(0).status));
        assertEquals(1, values.get(0).data.todayStatus);
        assertTrue(server.requests.get(0).body.contains("\"token\":\"token-1\""));
        // The app code header comes from the setAppCode("store") call that CreditsStandIn.start
        // makes when it builds the SDK.
        assertEquals("store", server.requests.get(0).headers.getFirst("X-App-Code"));
        assertEquals("mobile", server.requests.get(0).headers.getFirst("X-Device-Type"));
    }

    @Test
    public void preloadLoadsTheConfiguredRequestsAndServesEachOnce() throws Exception {
        server = CreditsStandIn.start(folder.getRoot(), "credits/mall-home.POST", "{\"goods\":[]}");
        // The url is built from the running server's url because the server picks its port at
        // start, so the config file can only be written after start.
        String preloaded = server.url() + "credits/mall-home";
        CreditsStandIn.write(folder.getRoot(), "credits/preload/config.POST",
                "{\"data\":[{\"url\":\"" + preloaded + "\",\"params\":[\"TOKEN\"]}]}");
        CreditAgentInterface agent = UCCreditAgent.getAgent();
        agent.setPreloadEnable(true);
        agent.refreshPreload();
        // Waits for the preloaded request itself, for up to about six seconds, since it only
        // follows the config answer.
        CreditsStandIn.settle(() -> server.requests.stream().anyMatch(r -> r.path.equals("/credits/mall-home")));
        // An extra pause after the request arrives, before the stored answer is looked up.
        Thread.sleep(200);

        assertTrue(server.requests.get(0).body.contains("businessCode=credit"));
        // The lookup url adds a query string, and it still matches the preloaded entry.
        WebResourceResponse response = WebProPreloadManager.getInstance().shouldInterceptRequest(preloaded + "?page=1");
        assertNotNull(response);
        assertEquals("{\"goods\":[]}", new String(response.getData().readAllBytes(), "UTF-8"));
        // A second lookup finds nothing, even for the exact url, so each preloaded answer is
        // served once.
        assertNull(WebProPreloadManager.getInstance().shouldInterceptRequest(preloaded));
    }
}
