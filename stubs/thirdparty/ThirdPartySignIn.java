// Stand-in for the third-party sign-in SDKs (QQ, WeChat, Facebook, Google), sign-in services that
// are not rebuilt: a sign-in needs the provider's app on the phone; through an installed app it
// answers the authorization code a test gave for that provider, else that the sign-in failed.
package thirdparty;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThirdPartySignIn {
    /** Authorization codes by provider package, set by a test's own call. */
    public static final Map<String, String> CODES = new ConcurrentHashMap<>();

    public interface Callback {
        void onAuthorized(String code);

        void onFailed(String reason);
    }

    private ThirdPartySignIn() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void authorize(Context context, String packageName, Callback callback) {
        if (!isInstalled(context, packageName)) {
            callback.onFailed("not installed");
            return;
        }
        String code = CODES.get(packageName);
        if (code == null) {
            callback.onFailed("authorization refused");
        } else {
            callback.onAuthorized(code);
        }
    }
}
