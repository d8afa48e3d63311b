/*
 * Builds a preference screen from an XML resource, shows the cache directory's size on one entry,
 * and makes this activity the click or change listener for several entries found by keys held in
 * string resources. A click opens a chooser for a store page or a feedback email, or shows a
 * confirm dialog whose OK button goes to SettingProgressConfirmListener for the cache entry.
 * Switching the speech preference on is checked against the installed speech recognizers and
 * refused with a dialog when none is found.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.speech.RecognizerIntent;

import com.axismob.mobile.comm.FileHashUtils;
import com.axismob.mobile.comm.ResourceUtils;
import com.axismob.mobile.task.CacheHelper;

import java.io.File;
import java.util.List;

public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	ProgressDialog progressDialog;
	CacheHelper cacheHelper;
	Preference cacheInfoPref;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences exist only after this inflation, so every findPreference below must come
		// after it.
		addPreferencesFromResource(R.xml.preferences);
		File cacheDir = ResourceUtils.getCacheDir();
		cacheInfoPref = findPreference(getResources().getString(R.string.K0132));
		// The size is computed once, when the screen is created, and nothing in this class updates
		// it later.
		cacheInfoPref.setSummary(FileHashUtils.formatSize(FileHashUtils
				.getDirSize(cacheDir)));
		cacheInfoPref.setOnPreferenceClickListener(this);

		Preference sendfeedbackPref = findPreference(getResources()
				.getString(R.string.K0141));
		Preference marketPref = findPreference(getResources().getString(R.string.K0142));
		sendfeedbackPref.setOnPreferenceClickListener(this);
		marketPref.setOnPreferenceClickListener(this);

		Preference speechCtrlPre = findPreference(getResources().getString(R.string.K0110));
		speechCtrlPre.setOnPreferenceChangeListener(this);

		Preference proPref = findPreference(getResources().getString(R.string.K0161));
		// The title is built at runtime from the app name plus " Pro".
		proPref.setTitle(getString(R.string.app_name) + " Pro");
		proPref.setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean result = true;
		// Only switching the speech preference to true is checked. Switching it off, or changing
		// any other key, returns true and is stored as usual.
		if (preference.getKey().equals(getString(R.string.K0110))
				&& Boolean.parseBoolean(newValue.toString())) {
			PackageManager pm = getPackageManager();
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// An empty result means no installed activity can handle the speech recognition
			// intent.
			List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
			if (0 >= activities.size()) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage(getText(R.string.T011011));
				alertbox.setPositiveButton(
						getText(R.string.B0007),
						new SettingMarketListener(this));
				alertbox.setNegativeButton(
						getText(R.string.B0008),
						new SettingCancelListener(this));
				alertbox.create().show();
				// Returning false tells the preference framework to drop the new value, so the
				// switch stays off while the dialog offers the market or cancel listener.
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Each key is compared with its string resource on every click. The branches are
		// exclusive, so one click runs at most one action.
		if (preference.getKey().equals(getString(R.string.K0161))) {
			Uri uri = Uri.parse("market://details?id=com.example.translator.pro");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(Intent.createChooser(goToMarket, getString(R.string.T0162)));
		} else if (preference.getKey().equals(getString(R.string.K0141))) {
			Uri uri = Uri.parse("mailto:feedback@mail.example");
			Intent feedback = new Intent(Intent.ACTION_SENDTO, uri);
			feedback.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.app_name) + "-Feedback");
			startActivity(Intent.createChooser(feedback,
					getString(R.string.email_app_chooser)));
		} else if (preference.getKey().equals(getString(R.string.K0142))) {
			Uri uri = Uri.parse("market://details?id=com.example.translator");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(Intent.createChooser(goToMarket, getString(R.string.T0142)));
		} else if (preference.getKey().equals(getString(R.string.K0132))) {
			// This branch only asks for confirmation, and the positive button's listener gets this
			// activity to act on.
			AlertDialog.Builder confirmBox = new AlertDialog.Builder(this);
			confirmBox.setMessage(
					getText(R.string.T0133));
			confirmBox.setPositiveButton(
					getText(R.string.B0007),
					new SettingProgressConfirmListener(this));
			confirmBox.setNegativeButton(
					getText(R.string.B0008),
					new SettingDismissListener(this));
			confirmBox.create().show();
		}
		// False is returned for every key, so the framework's own click handling still runs
		// afterwards.
		return false;
	}
}
