package channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * A wallet app by package name, the lowest version that takes SDK payments and its pay deep link.
 */
public class PayChannelImpl implements PayChannel {
	private final String packageName;
	private final long minVersionCode;
	private final String url;

	public PayChannelImpl(String packageName, long minVersionCode, String url) {
		this.packageName = packageName;
		this.minVersionCode = minVersionCode;
		this.url = url;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	public String getUrl() {
		return url;
	}

	public boolean isInstalled(Context context) {
		return packageInfo(context) != null;
	}

	public boolean isSupported(Context context) {
		PackageInfo info = packageInfo(context);
		return info != null && PackageInfoCompat.getLongVersionCode(info) >= minVersionCode;
	}

	private PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
