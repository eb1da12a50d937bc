/*
 * Callbacks the download dialog fires when either of its buttons is clicked.
 */
package com.client.platform.opensdk.pay.download.dialog;

public interface DownloadDialogListener {

	void onPositive();
	
	void onNegative();
}
