package com.jalrovik.sdk.android.model;

/**
 * Result codes the SDK itself reports through the result screen, when no wallet app answers.
 */
public enum JalroVikCodeEnum {
	SDK_NO_INIT("3001", "sdk not registered"),
	SDK_PARAM_ERROR("3002", "pay param error"),
	APP_NOT_INSTALLED("3003", "wallet app not installed"),
	APP_VERSION_LOW("3004", "wallet app version too low"),
	INTANT_JALROVIK_APP_FAIL("3005", "start wallet app fail");

	private final String code;
	private final String msg;

	JalroVikCodeEnum(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String code() {
		return code;
	}

	public String msg() {
		return msg;
	}
}
