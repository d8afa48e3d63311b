/*
 * Dialog button handler that renames a session using the text typed in the dialog's EditText.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.DialogInterface;
import android.widget.EditText;

import com.axismob.mobile.db.AppDb;
import com.axismob.mobile.model.SessionItem;

class RenameSessionListener implements DialogInterface.OnClickListener {
	final TransSessionActivity activity;
	private final EditText input;
	private final SessionItem session;
	
	RenameSessionListener(TransSessionActivity activity, EditText input, SessionItem session) {
		this.activity = activity;
		this.input = input;
		this.session = session;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String value = input.getText().toString().trim();
		// Blank or whitespace-only input returns early and leaves the title unchanged.
		if (value.equals("")) return;
		session.setTitle(value);
		// The title is set on the object before saving. The list is refreshed only if the database
		// update reports success.
		if (AppDb.updateSession(activity.dbHelper, session)){
			activity.sessionAdapter.notifyDataSetChanged();
		}
	}
}
