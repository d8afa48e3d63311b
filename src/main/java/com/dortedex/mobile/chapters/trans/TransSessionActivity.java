/*
 * Lists saved translation sessions from the database and reloads that list when a task reports
 * loaded data or a child activity returns a positive session id. At each start it stores in
 * preferences whether any speech recognizer is installed. When none is, it registers a
 * connectivity receiver, which onDestroy unregisters. Long-pressing a row can load that session's
 * conversations behind a progress dialog or rename it through a text dialog. sessions, dbHelper
 * and adView are inherited fields shared with BaseMenuActivity.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.axismob.mobile.adapter.SessionListAdapter;
import com.axismob.mobile.callback.TaskCallback;
import com.axismob.mobile.comm.BaseMenuActivity;
import com.axismob.mobile.comm.DatabaseHelper;
import com.axismob.mobile.db.ChatDao;
import com.axismob.mobile.model.SessionItem;
import com.axismob.mobile.receiver.NetworkInfoReceiver;
import com.axismob.mobile.task.LoadConveysTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TransSessionActivity extends BaseMenuActivity implements TaskCallback {

	SessionListAdapter sessionAdapter;

	private NetworkInfoReceiver networkReceiver;

	@Override
	public void onTaskSuccess(final Object result) {
	}

	@Override
	public void onDataLoaded(final Object result) {
		// The list is cleared and refilled in place, so the adapter, which holds this same list
		// object, shows the new rows after the notify.
		sessions.clear();
		ChatDao.loadSessions(dbHelper, sessions);
		sessionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTaskFailed(final Object result) {
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if (RESULT_OK == resultCode) {
			// SESSIONID defaults to 0, so a missing extra or a zero id skips the reload.
			if (data != null && data.getIntExtra("SESSIONID", 0) > 0) {
				sessions.clear();
				ChatDao.loadSessions(dbHelper, sessions);
				sessionAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Positions at or past the end of the list go to the superclass unchanged.
		if (info.position >= sessions.size()) {
			return super.onContextItemSelected(item);
		}
		final SessionItem selItem = sessions.get(info.position);
		switch (item.getItemId()) {
			case 0:
				final ProgressDialog pd = new ProgressDialog(this);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setMessage(getText(R.string.T0134));
				// The dialog cannot be cancelled, so the user waits until the task deals with it.
				pd.setCancelable(false);
				pd.show();
				// The task gets the selected session's id as a string and the number 9, and
				// reports back through this activity's callbacks.
				new LoadConveysTask(pd, dbHelper, this)
						.execute(String.valueOf(selItem.getId()), 9);
				break;
			case 1:
				final EditText input = new EditText(this);
				// The text field is filled with the current title, which the rename listener gets
				// together with the selected item.
				input.append(selItem.getTitle());
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(getText(R.string.T0012))
						.setIcon(
								android.R.drawable.ic_dialog_info)
						.setView(input)
						.setPositiveButton(getText(R.string.B0007),
								new RenameSessionListener(this, input, selItem))
						.setNegativeButton(
								getText(R.string.B0008),
								new DismissDialogListener(this));
				// Showing a dialog on an activity that is finishing can fail because its window is
				// being removed.
				if (!isFinishing()) {
					alertDialog.show();
				}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trans_session);

		// Make the overflow menu show up even on devices with a hardware menu key
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
		}

		PackageManager pm = getPackageManager();
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		String key = getResources().getString(R.string.K0110);

		// At every start this overwrites the speech preference so it matches whether a recognizer
		// is installed, whatever the user chose before.
		if (activities.size() > 0) {
			settings.edit().putBoolean(key, true).commit();
		} else {
			settings.edit().putBoolean(key, false).commit();
			// The connectivity receiver is registered only when no recognizer exists, so
			// networkReceiver stays null in the other case.
			networkReceiver = new NetworkInfoReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}

		// The database helper must exist before the first session load just below.
		dbHelper = new DatabaseHelper(this);
		sessions = new ArrayList<>();
		ChatDao.loadSessions(dbHelper, sessions);

		sessionAdapter = new SessionListAdapter(this, sessions);
		ListView historyView = (ListView) findViewById(R.id.lv_sessionlist);
		// The Pro banner is shown only when at least one session exists, and its loader runs 3000
		// ms later on this thread's handler.
		if (sessions.size() > 0) {
			RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ll_ad);
			TextView adTxt = (TextView) findViewById(R.id.item_txt);
			adTxt.setText(getString(R.string.app_name) + " Pro");
			adLayout.setVisibility(View.VISIBLE);
			adLayout.setOnClickListener(new TransSessionMarketListener(this));
			Handler handler = new Handler();
			handler.postDelayed(new AdBannerLoader(this, adLayout), 3000);
		}
		historyView.setAdapter(sessionAdapter);
		historyView.setOnItemClickListener(new HistoryItemClickListener(this));
		historyView.setOnCreateContextMenuListener(new SessionContextMenuListener(this));

		Button newSessionBtn = (Button) findViewById(R.id.btn_new);
		newSessionBtn.setOnClickListener(new NewSessionClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// Guarded because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		super.onDestroy();
	}
}
