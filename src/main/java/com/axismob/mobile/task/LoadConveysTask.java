/*
 * Runs the deletes on a background thread through the helper's writable database. Back on the main
 * thread, it closes the dialog and passes the first parameter on unchanged.
 */
package com.axismob.mobile.task;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.axismob.mobile.callback.TaskCallback;
import com.axismob.mobile.comm.DatabaseHelper;

/**
 * Deletes a session's items behind a progress dialog, then reports the session id through
 * onDataLoaded. Parameters: the session id (an Integer or a String) and the mode: 1 its chat
 * messages, 2 its conversation texts with their translations, 9 the session with all of those.
 */
public class LoadConveysTask extends AsyncTask<Object, Void, Object> {
	private final ProgressDialog dialog;
	private final DatabaseHelper dbHelper;
	private final TaskCallback callback;

	public LoadConveysTask(final ProgressDialog dialog, final DatabaseHelper dbHelper,
			final TaskCallback callback) {
		this.dialog = dialog;
		this.dbHelper = dbHelper;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		// toString lets the id arrive as an Integer or a String, so 5 and "5" both bind as "5".
		// The mode must be an Integer or the cast throws.
		String[] id = { params[0].toString() };
		int mode = (Integer) params[1];
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (mode == 1 || mode == 9) {
			db.delete("CHAT", "SESSIONID=?", id);
		}
		if (mode == 2 || mode == 9) {
			// TRANSTO rows are found through CONVEY, so they must be deleted before the CONVEY
			// rows they point to. In mode 9 both deletes run, and then SESSION.
			db.delete("TRANSTO", "CONVEYID IN (SELECT ID FROM CONVEY WHERE SESSIONID=?)", id);
			db.delete("CONVEY", "SESSIONID=?", id);
		}
		if (mode == 9) {
			db.delete("SESSION", "ID=?", id);
		}
		return params[0];
	}

	@Override
	protected void onPostExecute(final Object result) {
		dialog.dismiss();
		callback.onDataLoaded(result);
	}
}
