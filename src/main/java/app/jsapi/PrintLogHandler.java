/*
 * Handles a JS API call that writes the call's log string, prefixed by the caller's origin,
 * through LogUtil under the PrintLogImpl tag.
 */
package app.jsapi;

import android.text.TextUtils;

import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.platform.account.webview.util.LogUtil;

public class PrintLogHandler implements JsApiHandler {

    private static final String TAG = "PrintLogImpl";
    @Override
    public void handle(IJsApiFragment fragment, JsApiObject call, IJsApiCallback callback, String origin) {
        String log = call.getString("log", "");

        // The empty-string default makes a missing log key fail the same way as an empty one, with
        // a message and no log line.
        if (TextUtils.isEmpty(log)) {
            JsApiResponse.invokeFailed(callback, "param log is empty");
        } else {
            printLog(log, origin);
            JsApiResponse.invokeSuccess(callback);
        }
    }

    private void printLog(String content,String origin) {
        // Example: origin page and content hi produce the line page, hi.
        LogUtil.log(TAG, origin + ", " + content);
    }

}
