package bridge;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.web.container.engine.WebEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a JS API of the web container runs against: the page's fragment (and its lifecycle), its
 * engine and product id.
 */
public class JsApiContext implements LifecycleOwner {

    public static final int REQUEST_PERMISSION = 0x5A01;

    private final Fragment fragment;
    private final WebEngine engine;
    private final String productId;
    private MutableLiveData<result.AccountResult<JSONObject>> pendingPermission;

    public JsApiContext(Fragment fragment, WebEngine engine, String productId) {
        this.fragment = fragment;
        this.engine = engine;
        this.productId = productId;
    }

    public FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public Lifecycle getLifecycle() {
        return fragment.getLifecycle();
    }

    public WebEngine getWebView() {
        return engine;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Asks the user for the permissions; the result names each permission with whether it was granted.
     */
    public LiveData<result.AccountResult<JSONObject>> requestPermission(String[] permissions) {
        MutableLiveData<result.AccountResult<JSONObject>> data = new MutableLiveData<>();
        pendingPermission = data;
        fragment.requestPermissions(permissions, REQUEST_PERMISSION);
        return data;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION || pendingPermission == null) {
            return;
        }
        JSONObject granted = new JSONObject();
        boolean all = permissions.length > 0;
        try {
            for (int i = 0; i < permissions.length; i++) {
                boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                granted.put(permissions[i], ok);
                all &= ok;
            }
        } catch (JSONException e) {
            all = false;
        }
        pendingPermission.setValue(new result.AccountResult<>(all, granted, all ? "granted" : "permission denied"));
        pendingPermission = null;
    }
}
