/*
 * Carries one pay result as three public, mutable strings: code, message and order id.
 */
package com.jalrovik.sdk.android.model;

/**
 * 支付结果
 */
public class OrderResponse {
	public String code;
	public String msg;
	public String orderId;

	public OrderResponse(String code, String msg, String orderId) {
		this.code = code;
		this.msg = msg;
		this.orderId = orderId;
	}
}
