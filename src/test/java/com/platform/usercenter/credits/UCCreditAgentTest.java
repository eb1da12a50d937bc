/*
 * Checks what building the credits SDK sets up for a host app. The built agent becomes the one the
 * static getter returns, and the brand from the member-info dispatcher reaches the runtime flag.
 * The pay executor and a getToken interceptor get registered. Asking for the credit history goes
 * through the config-url loading page with the record url type, and opening the sign rule page
 * adds an entry to the visit chain. The test server is started first so the SDK gets its server
 * url, and it is stopped after the test.
 */
package com.platform.usercenter.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.heytap.webpro.jsapi.JsApiRegister;
import com.heytap.webpro.jsbridge.JsInterceptorManager;
import com.platform.usercenter.credits.sdk.CreditAgentInterface;
import com.platform.usercenter.credits.ui.LoadingConfigUrlActivity;
import com.platform.usercenter.credits.ui.SignRuleActivity;
import com.platform.usercenter.credits.widget.webview.executor.PayTaskExecutor;
import com.platform.usercenter.membersdk.visit.UcVisitAgent;
import com.platform.usercenter.mctools.os.McRuntimeEnvironment;
import com.veldatia.credits.CreditHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

/** The SDK as the mine tab's coins helper starts it. */
@RunWith(RobolectricTestRunner.class)
public class UCCreditAgentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void builtSdkRegistersItsJsApisRecordsVisitsAndOpensTheCreditHistory() throws Exception {
        // No answer files are written here. start still builds the SDK once with app code store,
        // and the builder below then replaces that agent, as the assertSame checks.
        server = CreditsStandIn.start(folder.getRoot());
        CreditAgentInterface agent = new UCCreditAgent.Builder(CreditsStandIn.app())
                .setAppCode("store")
                .setMemberInfoDispatcher(context -> UcMemberInfoDispatcher.Brand.BRAND_ORANGE)
                .build();

        assertSame(agent, UCCreditAgent.getAgent());
        // The flag is set because the dispatcher above answers BRAND_ORANGE for any context.
        assertTrue(McRuntimeEnvironment.isOrange);
        assertEquals(PayTaskExecutor.class, JsApiRegister.INSTANCE.getJsApiExecutor("vip.nativePay"));
        assertNotNull(JsInterceptorManager.getInstance()
                .getJsApiInterceptor(CreditHelper.getCreditType(CreditsStandIn.app()), "account", "getToken"));

        Bundle bundle = new Bundle();
        // The flag set in the caller's bundle must be carried over onto the started intent, as the
        // last check of this group asserts.
        bundle.putBoolean("EXTRA_IS_FORCE_SDK", true);
        UCCreditAgent.startCreditHistoryActivity(CreditsStandIn.app(), bundle);
        Intent next = shadowOf(CreditsStandIn.app()).getNextStartedActivity();
        assertEquals(LoadingConfigUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CREDITS-RECORD", next.getStringExtra("url_type"));
        assertTrue(next.getBooleanExtra("EXTRA_IS_FORCE_SDK", false));

        // setup runs create, start and resume, which is enough for the page to record its visit;
        // the newest chain entry must carry the credit_sign_rule prefix, and the message shows the
        // whole chain if it does not.
        Robolectric.buildActivity(SignRuleActivity.class).setup();
        List<String> chain = UcVisitAgent.getInstance().getVisitChain();
        assertTrue(chain.toString(), chain.get(chain.size() - 1).startsWith("credit_sign_rule|"));
    }
}
