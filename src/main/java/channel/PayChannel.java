package channel;

/**
 * A wallet app the SDK can hand a payment to.
 */
public interface PayChannel {
	String getPackageName();
}
