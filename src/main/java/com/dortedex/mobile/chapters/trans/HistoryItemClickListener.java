/*
 * Opens MainActivity with request code 11 for the tapped history row. It passes, as SESSIONID, the
 * id of the session at the same position in the activity's sessions list.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final TransSessionActivity activity;
	
	HistoryItemClickListener(TransSessionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long rowid) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("SESSIONID", activity.sessions.get(position).getId());
		activity.startActivityForResult(intent, 11);
	}
}
