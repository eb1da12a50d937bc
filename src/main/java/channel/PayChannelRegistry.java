package channel;

/**
 * The wallet apps a payment is offered to, in order, and the link of the payment under way.
 * Stand-in configuration: the wallet apps' package names and links are not part of this program.
 */
public class PayChannelRegistry {
	public PayChannel firstChannel = new PayChannelImpl("com.jalrovik.wallet", 100, "jalrovik://wallet/pay");
	public PayChannel secondChannel = new PayChannelImpl("com.jalrovik.pay", 100, "jalrovik://pay/order");
	public PayChannel thirdChannel = new PayChannelImpl("com.jalrovik.finance", 100, "jalrovik://finance/pay");
	public String baseUrl;
	public String url;
	public String packageName;

	private PayChannelRegistry() {
	}

	public static class InstanceHolder {
		public static final PayChannelRegistry INSTANCE = new PayChannelRegistry();
	}
}
