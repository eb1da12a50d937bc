package holder;

import android.content.Context;

import channel.PayChannelImpl;
import channel.PayChannelRegistry;

/**
 * The pay SDK's registration: the app id given at register and the application context.
 */
public class FinShellHolder {
	public String appId;
	public Context context;

	private FinShellHolder() {
	}

	/**
	 * Whether any wallet app the SDK can pay through is on the phone.
	 */
	public boolean isInstalled(Context context) {
		PayChannelRegistry registry = PayChannelRegistry.InstanceHolder.INSTANCE;
		return ((PayChannelImpl) registry.firstChannel).isInstalled(context)
				|| ((PayChannelImpl) registry.secondChannel).isInstalled(context)
				|| ((PayChannelImpl) registry.thirdChannel).isInstalled(context);
	}

	public static class SingletonHolder {
		public static final FinShellHolder INSTANCE = new FinShellHolder();
	}
}
