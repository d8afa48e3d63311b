/*
 * Empties ResourceUtils.getCacheDir on a background thread. Back on the main thread, it writes the
 * remaining size into the preference summary and closes the dialog the caller showed.
 */
package com.axismob.mobile.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.preference.Preference;

import com.axismob.mobile.comm.FileHashUtils;
import com.axismob.mobile.comm.ResourceUtils;

import java.io.File;

/**
 * Deletes the files of the speech cache, then shows the folder's new size on the preference.
 */
public class CacheHelper extends AsyncTask<Void, Void, Long> {
	private final ProgressDialog dialog;
	private final Preference preference;

	public CacheHelper(final ProgressDialog dialog, final Preference preference) {
		this.dialog = dialog;
		this.preference = preference;
	}

	@Override
	protected Long doInBackground(final Void... params) {
		File dir = ResourceUtils.getCacheDir();
		// listFiles returns null when the path is not a readable directory, so the loop is skipped
		// and only the size is measured.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		return FileHashUtils.getDirSize(dir);
	}

	@Override
	protected void onPostExecute(final Long size) {
		preference.setSummary(FileHashUtils.formatSize(size));
		dialog.dismiss();
	}
}
