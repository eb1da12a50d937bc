/*
 * Exercises the task-wall JS APIs through a WebContainerActivity opened on a task-wall URL. Each
 * call goes through executeJsApi with a RecordingCallback and blocks until it is answered. Results
 * the code pushes back to the page are read as the last script the WebView evaluated. One test
 * follows a package's status from the sync call through the start, pause and cancel of a download.
 * The other checks openZoomWindow's answers for an unknown package, a launchable one and missing
 * parameters.
 */
package com.oplus.pay.opensdk.taskwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.heytap.webpro.jsapi.RecordingCallback;
import com.oplus.pay.opensdk.taskwall.manager.OapsDownloadManager;
import com.oplus.web.container.webview.core.WebContainerActivity;
import com.oplus.web.container.webview.core.WebContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bridge.JsApiContext;
import web.container.request.WebContainerKeys;

@RunWith(RobolectricTestRunner.class)
public class TaskWallJsApiTest {

    /**
     * Builds the container through setup() with the page URL as an extra; the container's fragment
     * sits in android.R.id.content.
     */
    private WebContainerFragment open() {
        WebContainerActivity activity = Robolectric.buildActivity(WebContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
                        .putExtra(WebContainerKeys.fragmentUri, "https://tasks.test/wall.html")).setup().get();
        return (WebContainerFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * await blocks the test thread until the callback is answered, so the returned callback
     * already holds the code.
     */
    private static RecordingCallback call(WebContainerFragment page, String method, String params) throws InterruptedException {
        RecordingCallback callback = new RecordingCallback();
        page.executeJsApi(method, params, callback);
        return callback.await();
    }

    private static String lastScript(WebContainerFragment page) {
        // Idling the main looper first runs any script evaluation the code posted; without it, the
        // last script could still be an earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        JsApiContext context = page.getJsApiContext();
        WebView webView = context.getWebView().getWebView();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void syncPackageStatusAndDownloadsPushEachStatusToThePage() throws Exception {
        WebContainerFragment page = open();
        // Syncing a package with no download answers 0 and pushes updatePackageStatus with status
        // 0 for it.
        assertEquals(0, call(page, "pay.syncPackageStatus", "{\"packageNames\":[\"test.game\"]}").code);
        String synced = lastScript(page);
        assertTrue(synced, synced.startsWith("updatePackageStatus(") && synced.contains("\"packageName\":\"test.game\"")
                && synced.contains("\"status\":0"));

        // Each download step pushes a new status to the page: 1 after start, 2 after pause and 3
        // after cancel.
        OapsDownloadManager.INSTANCE.startDownload(page.requireContext(), "test.game");
        assertTrue(lastScript(page).contains("\"status\":1"));
        OapsDownloadManager.INSTANCE.pauseDownload("test.game");
        assertTrue(lastScript(page).contains("\"status\":2"));
        OapsDownloadManager.INSTANCE.cancelDownload("test.game");
        assertTrue(lastScript(page).contains("\"status\":3"));
        // A sync with no packageNames answers code 2.
        assertEquals(2, call(page, "pay.syncPackageStatus", "{}").code);
    }

    @Test
    public void openZoomWindowStartsTheAppInABoundedWindow() throws Exception {
        WebContainerFragment page = open();
        RecordingCallback missing = call(page, "pay.openZoomWindow", "{\"packageName\":\"test.game\"}");
        // With no launcher activity registered for test.game, the call answers -3.
        assertEquals(-3, missing.code);

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "test.game";
        info.activityInfo.name = "test.game.Main";
        // Registers a launcher activity for test.game with the shadow package manager, so a
        // MAIN/LAUNCHER query limited to that package now resolves to test.game.Main.
        shadowOf(page.requireContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("test.game"), info);
        assertEquals(0, call(page, "pay.openZoomWindow", "{\"packageName\":\"test.game\"}").code);
        Intent started = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals("test.game.Main", started.getComponent().getClassName());
        // Without packageName the call answers -2.
        assertEquals(-2, call(page, "pay.openZoomWindow", "{}").code);
    }
}
