package com.jalrovik.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrovik.sdk.android.model.OrderResponse;

import app.jalrovik.JalrovikManager;

/**
 * The wallet pay result screen: each intent it gets carries one pay result, handed to {@link #a}.
 */
public abstract class JalroVikApiActivityBase extends Activity {

	public abstract void a(OrderResponse orderResponse);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JalrovikManager.dispatchResult(getIntent(), this::a);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		JalrovikManager.dispatchResult(intent, this::a);
	}
}
