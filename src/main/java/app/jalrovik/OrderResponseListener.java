package app.jalrovik;

import com.jalrovik.sdk.android.model.OrderResponse;

/**
 * 支付回调接口
 */
public interface OrderResponseListener {
	
	/**
	 * 处理支付结果
	 * 
	 * @param payResponse 支付结果
	 */
	void onOrderResponse(OrderResponse payResponse);
}
