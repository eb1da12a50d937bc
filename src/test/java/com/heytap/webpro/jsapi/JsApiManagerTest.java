/*
 * Runs JS API calls through a fragment in a live web container activity and checks each answer's
 * code, data and message, plus side effects such as toasts, started activities and system UI
 * flags. The helper call sends a method and its JSON text to executeJsApi and blocks on a
 * RecordingCallback, which idles the main looper until an answer comes. Built-in executors must
 * reject missing or malformed parameters with CODE_ILLEGAL and unknown names with
 * CODE_UNSUPPORTED. App handlers only answer after AppJsApis.register.
 */
package com.heytap.webpro.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.oplus.web.container.webview.core.WebContainerActivity;
import com.oplus.web.container.webview.core.WebContainerFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.jsapi.AppJsApis;
import web.container.request.WebContainerKeys;

@RunWith(RobolectricTestRunner.class)
public class JsApiManagerTest {

    /**
     * The activity is started with a local asset page as its fragment URI, and the fragment it
     * places in android.R.id.content is looked up next.
     */
    private final WebContainerActivity activity = Robolectric.buildActivity(WebContainerActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
                    .putExtra(WebContainerKeys.fragmentUri, "file:///android_asset/page.html")).setup().get();
    private final WebContainerFragment fragment =
            (WebContainerFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

    /**
     * The returned callback has already been answered, because await fails the test if no answer
     * came.
     */
    private RecordingCallback call(String method, String params) throws InterruptedException {
        RecordingCallback callback = new RecordingCallback();
        fragment.executeJsApi(method, params, callback);
        return callback.await();
    }

    @Test
    public void commonExecutorsAnswerThePageAndUnknownMethodsAreUnsupported() throws Exception {
        assertEquals(0, call("toast", "{\"message\":\"Saved\",\"duration\":\"LONG\"}").code);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // A toast call without a message is rejected as illegal.
        assertEquals(JsApiResponse.CODE_ILLEGAL, call("toast", "{}").code);

        assertEquals(0, call("call", "{\"number\":\"10086\"}").code);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // Parameters that are not JSON are rejected as illegal rather than failing in some other
        // way.
        assertEquals(JsApiResponse.CODE_ILLEGAL, call("call", "not json").code);

        assertEquals(0, call("status_bar", "{\"dark_model\":true}").code);
        // dark_model true must set the light status bar flag on the decor view.
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow's factory takes no type name, so the name "wifi" is written by reflection.
        // The call below expects it upper-cased as "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "wifi");
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        assertEquals("WIFI", call("network_state", null).data.getString("network_state"));
        // With no active network the answer is "NO".
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("NO", call("network_state", null).data.getString("network_state"));
        assertEquals("1.0", call("sdk_version", "{}").data.getString("version"));

        RecordingCallback unknown = call("no_such_method", "{}");
        // A method name with no executor answers CODE_UNSUPPORTED.
        assertEquals(JsApiResponse.CODE_UNSUPPORTED, unknown.code);
    }

    @Test
    public void appHandlersAnswerTheirMethodsOnceRegistered() throws Exception {
        // Registration adds the app's handlers for the names prefixed with vip.
        AppJsApis.register();
        RecordingCallback toast = new RecordingCallback();
        // post takes a JSONObject directly instead of the JSON text that executeJsApi takes.
        new JsApiManager(fragment).post("vip.makeToast", new JSONObject().put("content", "Hello"), toast);
        assertEquals(0, toast.await().code);
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());

        assertEquals(0, call("vip.printLog", "{\"log\":\"page ready\"}").code);
        RecordingCallback empty = call("vip.printLog", "{}");
        assertEquals(JsApiResponse.CODE_FAILED, empty.code);
        // An empty log parameter fails with CODE_FAILED and this exact message.
        assertEquals("param log is empty", empty.message);
    }
}
