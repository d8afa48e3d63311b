/*
 * Base activity that adds a settings entry to the options menu and starts SettingActivity when
 * that entry is chosen. Any other selection goes to the platform's default handling.
 */
package com.axismob.mobile.comm;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.axismob.mobile.model.SessionItem;
import com.dortedex.mobile.chapters.trans.R;
import com.dortedex.mobile.chapters.trans.SettingActivity;

import java.util.List;

/**
 * An activity whose options menu opens the settings screen. Menu items use their title's
 * string id as item id.
 */
public class BaseMenuActivity extends Activity {
	public DatabaseHelper dbHelper;
	public List<SessionItem> sessions;
	public AdUtil.AdView adView;

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Group 0, order 9. The string id doubles as the item id, so onOptionsItemSelected can
		// match it without a separate constant.
		menu.add(0, R.string.M0010, 9, R.string.M0010);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.string.M0010) {
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
