/*
 * Drives the pay-app update dialog end to end against a local StandInServer that answers from
 * files in a temporary folder: a seeded 300,000-byte APK, a download-info reply and a server-host
 * reply. setUp points AppConfig.SERVER_URL at that server, and tearDown stops the server and
 * clears the property, so each test talks only to its own server. The tests find dialog buttons by
 * their exact text with find and click them. They then poll with StoreServerRule.await and read
 * the server's request log to check what the code sent or skipped.
 */
package com.oplus.pay.opensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.client.platform.opensdk.pay.download.util.DownloadPaths;
import com.oplus.pay.opensdk.config.ServerConfigManager;
import com.oplus.pay.opensdk.config.ServerHostCallback;
import com.oplus.pay.opensdk.model.PayParameters;
import com.rm.store.user.StoreServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Random;

import config.AppConfig;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayUpdateHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    /**
     * The fixed size of 300,000 bytes and the seed of 3 give the same content on every run, so the
     * byte-for-byte comparison after the download is repeatable.
     */
    private final byte[] apk = new byte[300_000];

    @Before
    public void setUp() throws Exception {
        new Random(3).nextBytes(apk);
        File api = new File(folder.getRoot(), "api/file-info");
        api.mkdirs();
        // The download URL is relative. Resolved against the info path's directory
        // /api/file-info/, it climbs two levels to /files/pay.apk, the file written just below.
        Files.write(new File(api, "get-pay-apk-info.POST").toPath(), "{\"data\":{\"downloadUrl\":\"../../files/pay.apk\"}}".getBytes());
        new File(folder.getRoot(), "files").mkdirs();
        Files.write(new File(folder.getRoot(), "files/pay.apk").toPath(), apk);
        new File(folder.getRoot(), "api/config").mkdirs();
        Files.write(new File(folder.getRoot(), "api/config/server-host").toPath(), "{\"data\":{\"host\":\"http://in.invalid/\"}}".getBytes());
        // Port 0 lets the server take any free port; url() reports the address that is actually
        // bound, and the code under test is given that address.
        server = StandInServer.start(folder.getRoot(), 0);
        System.setProperty(AppConfig.SERVER_URL, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(AppConfig.SERVER_URL);
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the given string
     * exactly; contentEquals compares the CharSequence, so styled text matches too. It returns
     * null when no view matches, and the tests use that to tell that a label is absent.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void installPromptDownloadsThePayAppAndInstallsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An earlier IN order's host does not serve CN.
        String[] inHost = new String[1];
        ServerConfigManager.requestServerHost(activity, "IN", "t", new ServerHostCallback() {
            @Override
            public void onServerHost(String serverHost) {
                inHost[0] = serverHost;
            }

            @Override
            public void onFailure() {
            }
        });
        StoreServerRule.await(() -> inHost[0] != null);
        // in.invalid uses the reserved .invalid domain and can never resolve. If the CN flow below
        // reused this host, its info request would never reach the local server and the wait for
        // the install button would fail.
        assertEquals("http://in.invalid/", inHost[0]);
        PayParameters parameters = new PayParameters();
        parameters.mCountryCode = "CN";
        parameters.mPartnerOrder = "order-1";
        // Shows the hint dialog for a CN order. The dialog is read back as the latest Robolectric
        // dialog, so no other dialog may open in between.
        PayUpdateHelper.INSTANCE.showDownloadHintDialog(activity, parameters, 0);
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(window, "下载安装").performClick();

        // Waits for the 安装 button, which appears only after the download has finished, before
        // checking the file on disk.
        StoreServerRule.await(() -> find(window, "安装") != null);
        assertTrue(find(window, "下载完成") != null);
        assertArrayEquals(apk, Files.readAllBytes(new File(DownloadPaths.getFilePath(activity)).toPath()));
        StandInServer.Request info = server.requests.stream()
                .filter(request -> request.path.equals("/api/file-info/get-pay-apk-info")).findFirst().get();
        // The request body is the assertion message, so a failure prints what the code actually
        // sent; the body must name this app's package and carry a sign field.
        assertTrue(info.body, info.body.contains("\"appPackage\":\"" + activity.getPackageName() + "\"") && info.body.contains("\"sign\""));

        find(window, "安装").performClick();
        // The install button starts an ACTION_VIEW intent with the APK MIME type, which hands the
        // downloaded file to the system installer.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void cancellingWhileThePackageIsLookedUpDownloadsNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayParameters parameters = new PayParameters();
        parameters.mCountryCode = "CN";
        PayUpdateHelper.INSTANCE.showDownloadHintDialog(activity, parameters, 0);
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Cancel is clicked right after the download click, before the info reply can be handled
        // on the main thread.
        find(window, "下载安装").performClick();
        find(window, "取消").performClick();
        // Waiting for the info request shows that the lookup was already in flight when cancel was
        // clicked.
        StoreServerRule.await(() -> server.requests.stream().anyMatch(request -> request.path.endsWith("get-pay-apk-info")));
        // The first sleep lets the reply arrive, idle runs whatever the lookup posted to the main
        // looper, and the second sleep gives any download that started time to reach the server
        // before the two checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertNull(find(window, "正在下载"));
        assertTrue(server.requests.stream().noneMatch(request -> request.path.endsWith("pay.apk")));
    }

    @Test
    public void aPrePayTokenWithReservedCharactersReachesTheServerUnchanged() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] host = new String[1];
        // The token holds +, /, = and &, and each of these has a meaning in a query string.
        ServerConfigManager.requestServerHost(activity, "IN", "a+b/c=d&e", new ServerHostCallback() {
            @Override
            public void onServerHost(String serverHost) {
                host[0] = serverHost;
            }

            @Override
            public void onFailure() {
            }
        });
        StoreServerRule.await(() -> host[0] != null);
        String query = server.requests.stream()
                .filter(request -> request.path.equals("/api/config/server-host")).findFirst().get().query;
        String token = null;
        // Splits the query into pairs and decodes only the prePayToken value. URLDecoder turns +
        // into a space, so the token survives only if it was percent-encoded. Example: sent raw,
        // the query splits at & into prePayToken=a+b/c=d and e, and decoding gives a b/c=d, which
        // fails the check.
        for (String pair : query.split("&")) {
            if (pair.startsWith("prePayToken=")) {
                token = URLDecoder.decode(pair.substring("prePayToken=".length()), "UTF-8");
            }
        }
        // The whole query is the failure message, so a failure shows how the token was encoded.
        assertEquals(query, "a+b/c=d&e", token);
    }
}
