/*
 * On each broadcast it receives, asks NetworkUtil.isConnected and shows the short toast T0005 only
 * when that reports no connection; when connected it does nothing.
 */
package com.axismob.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.axismob.mobile.comm.NetworkUtil;
import com.dortedex.mobile.chapters.trans.R;

/**
 * Tells the user when a connectivity change leaves no connection.
 */
public class NetworkInfoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (!NetworkUtil.isConnected(context)) {
			Toast.makeText(context, R.string.T0005, Toast.LENGTH_SHORT).show();
		}
	}
}
