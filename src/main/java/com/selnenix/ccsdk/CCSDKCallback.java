/*
 * Callback with one method, onServiceBind, and two int constants, 0 and 1, declared beside it.
 */
package com.selnenix.ccsdk;

public interface CCSDKCallback {
	static final int SERVICE_CONNECTED = 0;
	static final int SERVICE_DISCONNECTED = 1;
	void onServiceBind(int operation);
}
