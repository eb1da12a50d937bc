/*
 * Static entry points for a payment SDK that hands an order to one of three external payment apps
 * and reports results through an in-app activity. register stores the app id and application
 * context in the shared FinShellHolder singleton, which pay and startResultActivity then read. pay
 * validates the request, picks the first supported channel from PayChannelRegistry, builds a query
 * URL ending in an MD5 check value, and opens it with a VIEW intent. Each failure path instead
 * launches the result activity with an error code, and dispatchResult turns that activity's intent
 * extras back into an OrderResponse for a listener.
 */
package app.jalrovik;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalrovik.sdk.android.model.JalroVikCodeEnum;
import com.jalrovik.sdk.android.model.OrderResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import holder.FinShellHolder;
import channel.PayChannel;
import channel.PayChannelImpl;
import channel.PayChannelRegistry;
import codec.HexDigits;
import request.PayRequest2;

public class JalrovikManager {

	/**
	 * 支付结果处理
	 */
	public static void dispatchResult(Intent intent,
			final OrderResponseListener listener) {
		Log.w("JalrovikManager", "handleIntent=" + intent);
		BaseBundle extras = intent.getExtras();
		// The code, msg and orderId keys are the ones startResultActivity puts, so these two
		// methods must keep the same key names.
		final String payCode = extras.getString("code");
		final String payMsg = extras.getString("msg");
		final String orderId = extras.getString("orderId");
		OrderResponse response = new OrderResponse(payCode, payMsg, orderId);
		// A null listener is allowed; the response is then built and dropped.
		if (listener != null) {
			listener.onOrderResponse(response);
		}
	}

	/**
	 * Relies on holder.context having been set by register or pay, and targets the
	 * finshellapi.JalroVikApiActivity class inside the current app's own package.
	 */
	public static void startResultActivity(String code, String msg,
			String orderId) {
		FinShellHolder holder = FinShellHolder.SingletonHolder.INSTANCE;
		Intent intent = new Intent();
		String intentName = holder.context.getPackageName()
				+ ".finshellapi.JalroVikApiActivity";
		Log.w("JalrovikManager", "path=" + intentName);
		intent.setClassName(holder.context.getPackageName(), intentName);
		intent.putExtra("code", code);
		intent.putExtra("msg", msg);
		intent.putExtra("orderId", orderId);
		// NEW_TASK is needed because the stored context is an application context, not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		holder.context.startActivity(intent);
	}

	public static boolean isInstalled(Context context) {
		return FinShellHolder.SingletonHolder.INSTANCE.isInstalled(context);
	}

	/**
	 * Must run before pay, which rejects every call while appId is empty; storing the application
	 * context keeps the singleton from holding on to an activity.
	 */
	public static void register(Context context, String appId) {
		FinShellHolder holder = FinShellHolder.SingletonHolder.INSTANCE;
		Log.w("JalrovikManager", "register");
		holder.appId = appId;
		holder.context = context.getApplicationContext();
	}

	public static void pay(Context context,
			PayRequest2 payRequest) {
		FinShellHolder jalroVikHolder = FinShellHolder.SingletonHolder.INSTANCE;
		Log.w("JalrovikManager", "pay");
		// Refreshes the shared context so that result activities launched later use this caller's
		// application context.
		jalroVikHolder.context = context.getApplicationContext();
		// Without register, reports SDK_NO_INIT, passing the prepay id as order id when a request
		// is given.
		if (TextUtils.isEmpty(jalroVikHolder.appId)) {
			startResultActivity(JalroVikCodeEnum.SDK_NO_INIT.code(),
					JalroVikCodeEnum.SDK_NO_INIT.msg(),
					payRequest != null ? payRequest.getPrePayId() : "");
			Log.w("JalrovikManager", "no init");
		} else {
			PayChannelRegistry registry = PayChannelRegistry.InstanceHolder.INSTANCE;
			String appId = jalroVikHolder.appId;
			// Ext is optional; the other five fields are required, and any empty one reports
			// SDK_PARAM_ERROR with an empty order id.
			if (payRequest == null || TextUtils.isEmpty(payRequest.getPrePayId())
					|| TextUtils.isEmpty(payRequest.getMchId())
					|| TextUtils.isEmpty(payRequest.getSign())
					|| TextUtils.isEmpty(payRequest.getNonce())
					|| TextUtils.isEmpty(payRequest.getTimestamp())) {
				Log.w("JalroVikAppFactory", "pay param error");
				startResultActivity(JalroVikCodeEnum.SDK_PARAM_ERROR.code(),
						JalroVikCodeEnum.SDK_PARAM_ERROR.msg(), "");
				return;
			}
			// Support and install state are read for all three channels up front; install state is
			// used only to choose the error code when no channel is supported.
			boolean firstSupported = ((PayChannelImpl) registry.firstChannel)
					.isSupported(context.getApplicationContext());
			boolean secondSupported = ((PayChannelImpl) registry.secondChannel)
					.isSupported(context.getApplicationContext());
			boolean thirdSupported = ((PayChannelImpl) registry.thirdChannel)
					.isSupported(context.getApplicationContext());
			boolean firstInstalled = ((PayChannelImpl) registry.firstChannel)
					.isInstalled(context.getApplicationContext());
			boolean secondInstalled = ((PayChannelImpl) registry.secondChannel)
					.isInstalled(context.getApplicationContext());
			boolean thirdInstalled = ((PayChannelImpl) registry.thirdChannel)
					.isInstalled(context.getApplicationContext());
			// Channels are tried in fixed order, first, second, then third; the first supported
			// one supplies the base URL and target package. Example: first unsupported and second
			// supported means the second channel's URL is used even if the third is also
			// supported.
			buildUrl: {
				PayChannel channel;
				if (firstSupported) {
					registry.baseUrl = ((PayChannelImpl) registry.firstChannel).getUrl();
					channel = registry.firstChannel;
				} else if (secondSupported) {
					registry.baseUrl = ((PayChannelImpl) registry.secondChannel).getUrl();
					channel = registry.secondChannel;
				} else {
					if (!thirdSupported) {
						registry.baseUrl = "";
						// None of the channels can take the payment
						JalroVikCodeEnum codeEnum;
						// Nothing installed gives APP_NOT_INSTALLED; if any channel is installed
						// but none is supported, APP_VERSION_LOW is reported.
						if (!firstInstalled && !secondInstalled && !thirdInstalled) {
							codeEnum = JalroVikCodeEnum.APP_NOT_INSTALLED;
						} else {
							codeEnum = JalroVikCodeEnum.APP_VERSION_LOW;
						}
						startResultActivity(codeEnum.code(), codeEnum.msg(), "");
						// Leaves the block with baseUrl empty, which the check after the block
						// turns into an early return.
						break buildUrl;
					}
					registry.baseUrl = ((PayChannelImpl) registry.thirdChannel).getUrl();
					channel = registry.thirdChannel;
				}
				registry.packageName = channel.getPackageName();
				registry.url = registry.baseUrl;
				StringBuilder builder = new StringBuilder(registry.url);
				// Adds ? only when the base URL carries no query marker yet.
				if (!registry.url.contains("?")) {
					builder.append("?");
				}
				// Each value is URL-encoded, with empty values written as empty strings; from is
				// the caller's package name and channel is a fixed value.
				String param = String.format(
						"appId=%s&prePayId=%s&mchId=%s&nonce=%s&sign=%s&ext=%s&timestamp=%s&from=%s&channel=sdkprovider",
						!TextUtils.isEmpty(appId) ? URLEncoder.encode(appId) : "",
						!TextUtils.isEmpty(payRequest.getPrePayId()) ? URLEncoder.encode(payRequest.getPrePayId()) : "",
						!TextUtils.isEmpty(payRequest.getMchId()) ? URLEncoder.encode(payRequest.getMchId()) : "",
						!TextUtils.isEmpty(payRequest.getNonce()) ? URLEncoder.encode(payRequest.getNonce()) : "",
						!TextUtils.isEmpty(payRequest.getSign()) ? URLEncoder.encode(payRequest.getSign()) : "",
						!TextUtils.isEmpty(payRequest.getExt()) ? URLEncoder.encode(payRequest.getExt()) : "",
						!TextUtils.isEmpty(payRequest.getTimestamp()) ? URLEncoder.encode(payRequest.getTimestamp()) : "",
						context.getPackageName());
				builder.append(param);
				// MD5 of the query as lowercase hex
				String check;
				try {
					if (!TextUtils.isEmpty(param)) {
						byte[] bytes = param.getBytes("UTF-8");
						try {
							byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
							if (digest != null) {
								char[] hex = new char[digest.length * 2];
								int index = 0;
								for (byte b : digest) {
									// Each byte becomes two characters, high nibble then low;
									// masking with 0xf removes sign extension, so b = 0x3c gives
									// indices 3 and 12, and b = -1 gives 15 and 15.
									hex[index++] = HexDigits.DIGITS[b >> 4 & 0xf];
									hex[index++] = HexDigits.DIGITS[b & 0xf];
								}
								check = new String(hex);
							} else {
								check = "";
							}
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
							check = "";
						}
					} else {
						check = null;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					check = null;
				}
				// The digest covers only the param string, not the base URL, and is appended last
				// as check.
				registry.url = builder.append(String.format("&check=%s", check)).toString();
				Log.w("JalroVikAppFactory", "before url=" + registry.url + ",param=" + param);
			}
			// An empty baseUrl means no channel was supported and an error result has already been
			// launched.
			if (TextUtils.isEmpty(registry.baseUrl)) {
				Log.w("JalroVikAppFactory", "no support");
				return;
			}
			try {
				Log.w("JalroVikAppFactory", "url=" + registry.url);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(registry.url));
				// setPackage limits the VIEW intent to the chosen channel's app, and CLEAR_TASK
				// together with NEW_TASK starts it in a fresh task.
				intent.setPackage(registry.packageName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				startResultActivity(
						JalroVikCodeEnum.INTANT_JALROVIK_APP_FAIL.code(),
						JalroVikCodeEnum.INTANT_JALROVIK_APP_FAIL.msg(), "");
			}
		}
	}

}
