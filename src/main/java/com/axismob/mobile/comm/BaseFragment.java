/*
 * Base for the session screen's fragments. It holds state that is filled in from outside, such as
 * the activity, the database helper and the session id, and it reads the default shared
 * preferences in onCreate. Subclasses load their items through loadMessages and report their
 * count. toggleInputMode refreshes the host's options menu, so activity must be set before it
 * runs.
 */
package com.axismob.mobile.comm;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.axismob.mobile.task.LoadConveysTask;

/**
 * A mode of the session screen, showing the session sessionId (0 until its first item is saved).
 */
public abstract class BaseFragment extends Fragment {
	public Activity activity;
	public SharedPreferences prefs;
	public DatabaseHelper dbHelper;
	/**
	 * Items saved while this is 0 make ChatDao.saveMessage or AppDb.insertConvey create a new
	 * session and return its id.
	 */
	public int sessionId;
	public boolean dataChanged;
	public LoadConveysTask loadTask;
	public AdUtil.AdView adView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is attached by the time onCreate runs, so the preferences are ready for
		// every later callback.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	/** Clears the session's items of this mode behind the given dialog, then reloads. */
	public abstract void loadMessages(ProgressDialog dialog);

	public abstract int getMessageCount();

	/** Subclasses show or hide their keyboard buttons, then call this. */
	public void toggleInputMode() {
		activity.invalidateOptionsMenu();
	}
}
