/*
 * Checks how the OkHttp client from AppComponent.okHttpClient() handles requests and responses by
 * sending real calls to a StandInServer that serves files from a temporary folder. setUp writes
 * two JSON error bodies, one for api/user/info and one for api/check-code, and then starts the
 * server. Each test then reads what the server recorded in server.requests and what the client
 * handed back to the caller. The token test also reads the LiveEventBus key token_expired. The
 * main looper is idled before each read of that key, so a value posted to the main thread is seen.
 */
package com.platform.usercenter.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.platform.usercenter.bus.LiveEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/** The account server's client as the component builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The component is obtained for the Robolectric application before either get helper asks
        // it for the client.
        AppComponent.get(RuntimeEnvironment.getApplication());
        File file = new File(folder.getRoot(), "api/user/info");
        // Files.write makes no directories, so api/user is created here. The api/check-code file
        // below sits in the api folder that this call already made, so it needs no mkdirs of its
        // own.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"success\":false,\"code\":3040,\"message\":\"token expired\"}".getBytes("UTF-8"));
        Files.write(new File(folder.getRoot(), "api/check-code").toPath(),
                "{\"success\":false,\"error\":{\"code\":1112002,\"message\":\"wrong code\"}}".getBytes("UTF-8"));
        server = StandInServer.start(folder.getRoot(), 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With no path given, the call goes to api/user/info, whose body carries code 3040 and the
     * message token expired.
     */
    private Response get(Request.Builder builder) throws Exception {
        return get(builder, "api/user/info");
    }

    private Response get(Request.Builder builder, String path) throws Exception {
        // The path is joined to server.url() with no separator, so callers pass it without a
        // leading slash.
        return AppComponent.okHttpClient().newCall(builder.url(server.url() + path).build()).execute();
    }

    @Test
    public void headersAreSetAlsoWithoutXApp() throws Exception {
        get(new Request.Builder()).close();
        // Index 0 is this test's only request, because setUp starts a new server for every test.
        StandInServer.Request request = server.requests.get(0);
        assertEquals("CN", request.headers.getFirst("X-Client-Country"));
        assertEquals("///1/CN", request.headers.getFirst("Ext-Mobile"));
        assertEquals("CN", request.headers.getFirst("country"));
        assertNull(request.headers.getFirst("X-APP"));
    }

    @Test
    public void expiredTokenIsPostedAndTokenIgnoreIsNotSentOn() throws Exception {
        try (Response response = get(new Request.Builder())) {
            // The caller's body no longer contains the server's token expired message.
            assertFalse(response.body().string().contains("token expired"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The client posts TRUE under token_expired for that response.
        assertEquals(Boolean.TRUE, LiveEventBus.get().with("token_expired").getValue());

        // The key is cleared so the next check can tell whether a new post happened.
        LiveEventBus.get().with("token_expired").setValue(null);
        // With the token_ignore header, the body comes back with the message and nothing is
        // posted. The header itself is dropped before the request leaves, as the check on the
        // second recorded request shows.
        try (Response response = get(new Request.Builder().header("token_ignore", "true"))) {
            assertTrue(response.body().string().contains("token expired"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LiveEventBus.get().with("token_expired").getValue());
        assertNull(server.requests.get(1).headers.getFirst("token_ignore"));

        // Any other error keeps its message and posts nothing.
        try (Response response = get(new Request.Builder(), "api/check-code")) {
            assertTrue(response.body().string().contains("wrong code"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LiveEventBus.get().with("token_expired").getValue());
    }
}
