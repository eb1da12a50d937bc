/*
 * An immutable holder of one wallet payment's pre-pay order fields. Each value is set once in the
 * constructor and exposed through a getter. The holder takes the values exactly as the app's
 * server gives them and neither checks nor transforms them.
 */
package request;

/**
 * One wallet payment: the pre-pay order and its signature, as the app's server gives them.
 */
public class PayRequest2 {
	private final String prePayId;
	private final String mchId;
	private final String nonce;
	private final String sign;
	private final String ext;
	private final String timestamp;

	public PayRequest2(String prePayId, String mchId, String nonce, String sign, String ext, String timestamp) {
		this.prePayId = prePayId;
		this.mchId = mchId;
		this.nonce = nonce;
		this.sign = sign;
		this.ext = ext;
		this.timestamp = timestamp;
	}

	public String getPrePayId() {
		return prePayId;
	}

	public String getMchId() {
		return mchId;
	}

	public String getNonce() {
		return nonce;
	}

	public String getSign() {
		return sign;
	}

	public String getExt() {
		return ext;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
