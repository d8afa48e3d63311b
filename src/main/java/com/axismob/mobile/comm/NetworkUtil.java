/*
 * Asks ConnectivityManager for the active network to tell whether the device is online.
 */
package com.axismob.mobile.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

	/** Whether the active network is connected. */
	public static boolean isConnected(final Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	private NetworkUtil() {
	}
}
