/*
 * Starts MainActivity for a result with request code 10 and SESSIONID 0. The history path differs:
 * it passes a stored session id with code 11.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.Intent;
import android.view.View;

class NewSessionClickListener implements View.OnClickListener {
	final TransSessionActivity activity;
	
	NewSessionClickListener(TransSessionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent newIntent = new Intent(activity, MainActivity.class);
		newIntent.putExtra("SESSIONID", 0);
		activity.startActivityForResult(newIntent, 10);
	}
}
