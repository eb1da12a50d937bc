/*
 * Checks StringConverterFactory through a real Retrofit call to a StandInServer. A String body
 * must go out as plain text with charset UTF-8, and the reply text must come back exactly as
 * served, with no JSON parsing.
 */
package network.converter;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import standin.StandInServer;

public class StringConverterFactoryTest {
    /**
     * Both the request body and the reply are String, so this one call needs the factory in both
     * directions.
     */
    interface EchoApi {
        @POST("echo")
        Call<String> send(@Body String body);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The reply to POST echo comes from this file, named after the path and the method. The
        // space inside it shows that the body reaches the test unchanged.
        Files.write(new File(folder.getRoot(), "echo.POST").toPath(), "{\"raw\": true}".getBytes());
        server = StandInServer.start(folder.getRoot(), 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsTheStringAndReturnsTheRawReply() throws Exception {
        EchoApi api = new Retrofit.Builder().baseUrl(server.url())
                .addConverterFactory(StringConverterFactory.create()).build().create(EchoApi.class);

        assertEquals("{\"raw\": true}", api.send("ping").execute().body());
        // The server records requests in order, and index 0 is the only one this test makes.
        assertEquals("ping", server.requests.get(0).body);
        assertEquals("text/plain; charset=UTF-8", server.requests.get(0).headers.getFirst("Content-Type"));
    }
}
