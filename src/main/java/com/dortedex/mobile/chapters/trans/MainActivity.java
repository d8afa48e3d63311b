/*
 * Holds the current fragment and swaps between TranslateChatFragment and TranslateConveyFragment,
 * carrying the session id and the dataChanged flag across each swap. The options menu clears
 * messages behind a confirmation, toggles the input mode and switches fragments. finish turns the
 * fragment's state into the activity's result.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.axismob.mobile.comm.BaseFragment;
import com.axismob.mobile.comm.BaseMenuActivity;

/**
 * The session screen. It shows the session SESSIONID (0 for a new one) in chat mode or in
 * conversation mode.
 */
public class MainActivity extends BaseMenuActivity {

	ProgressDialog progressDialog;
	BaseFragment fragment;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show(new TranslateChatFragment(), getIntent().getIntExtra("SESSIONID", 0), false);
	}

	private void show(final BaseFragment next, final int sessionId, final boolean dataChanged) {
		// Both fields are set before the transaction commits, so the new fragment has them when it
		// is created.
		next.sessionId = sessionId;
		next.dataChanged = dataChanged;
		fragment = next;
		getFragmentManager().beginTransaction().replace(android.R.id.content, next).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Each item's id is the id of its title string, which is what the switch below matches on.
		menu.add(0, R.string.M0020, 0, R.string.M0020);
		menu.add(0, R.string.M0021, 1, R.string.M0021);
		menu.add(0, R.string.M0022, 2, R.string.M0022);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.string.M0020:
				// With no messages nothing happens, and ChatTest checks that no dialog appears in
				// that case.
				if (fragment.getMessageCount() > 0) {
					new AlertDialog.Builder(this).setMessage(getText(R.string.T0010))
							.setPositiveButton(getText(R.string.B0007),
									new MainProgressConfirmListener(this))
							.setNegativeButton(getText(R.string.B0008), new MainCancelListener(this))
							.show();
				}
				return true;
			case R.string.M0021:
				fragment.toggleInputMode();
				return true;
			case R.string.M0022:
				// The swap keeps sessionId and dataChanged, so a session saved in one mode is
				// still reported after switching to the other.
				show(fragment instanceof TranslateChatFragment ? new TranslateConveyFragment()
						: new TranslateChatFragment(), fragment.sessionId, fragment.dataChanged);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/** Hands the session id back when something was saved, so the session list reloads. */
	@Override
	public void finish() {
		if (fragment.dataChanged) {
			Intent data = new Intent();
			data.putExtra("SESSIONID", fragment.sessionId);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}
}
