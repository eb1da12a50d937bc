/*
 * Handles a JS API call by showing the call's content string as a short toast, then reporting
 * success to the callback.
 */
package app.jsapi;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;

public class MakeToastHandler implements JsApiHandler {

    private static final String TAG = "MakeToastImpl";

    /**
     * Empty or missing content shows nothing, yet handle still reports success; the toast uses the
     * application context rather than the fragment's activity.
     */
    private void showToast(Context context, String content) {
        if(!TextUtils.isEmpty(content))
            Toast.makeText(context.getApplicationContext(),content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handle(IJsApiFragment fragment, JsApiObject call, IJsApiCallback callback, String origin) {
        showToast(fragment.getActivity(), call.getString("content"));
        JsApiResponse.invokeSuccess(callback);
    }
}
