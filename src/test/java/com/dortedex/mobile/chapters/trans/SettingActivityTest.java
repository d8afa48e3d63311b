/*
 * Checks the preference entries of SettingActivity and the size helpers of FileHashUtils. click
 * taps a preference by key as the screen would, and press clicks a button of the latest dialog and
 * drains the main looper so work posted by that button runs. Cache clearing runs behind a progress
 * dialog, so its checks wait for that dialog to close.
 */
package com.dortedex.mobile.chapters.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.speech.RecognizerIntent;

import com.axismob.mobile.comm.FileHashUtils;
import com.axismob.mobile.comm.ResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivityTest extends AppTestCase {

	private SettingActivity open() {
		return Robolectric.setupActivity(SettingActivity.class);
	}

	private Preference click(final SettingActivity activity, final String key) {
		Preference pref = activity.findPreference(key);
		pref.performClick(activity.getPreferenceScreen());
		return pref;
	}

	private static void press(final int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cacheEntryShowsTheSizeAndClearsOnConfirm() throws Exception {
		// 2048 bytes are written; getFilePath(null, …) puts the file in the cache directory, which
		// gives the "2.0 KB" summary.
		try (FileOutputStream out = new FileOutputStream(ResourceUtils.getFilePath(null, "a.raw"))) {
			out.write(new byte[2048]);
		}
		SettingActivity activity = open();
		Preference cache = click(activity, "K0132");
		assertEquals("2.0 KB", cache.getSummary());
		assertEquals("Delete all cached recordings?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Declining keeps the file.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(ResourceUtils.getCacheDir(), "a.raw").exists());
		click(activity, "K0132");
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> !activity.progressDialog.isShowing());
		assertEquals("0 B", cache.getSummary());
		assertEquals(0, ResourceUtils.getCacheDir().list().length);
	}

	@Test
	public void speechOptionNeedsAnInstalledRecogniser() {
		SettingActivity activity = open();
		// With no recogniser installed the box stays unchecked, and the dialog's positive button
		// opens a chooser for the voice-search store page.
		CheckBoxPreference speech = (CheckBoxPreference) click(activity, "K0110");
		assertFalse(speech.isChecked());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.google.android.voicesearch",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		// A registered handler for ACTION_RECOGNIZE_SPEECH lets the package manager find a
		// recogniser, so from then on each click toggles the box.
		ResolveInfo recogniser = new ResolveInfo();
		recogniser.activityInfo = new android.content.pm.ActivityInfo();
		recogniser.activityInfo.packageName = "voice";
		recogniser.activityInfo.name = "Recogniser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
		click(activity, "K0110");
		assertTrue(speech.isChecked());
		click(activity, "K0110");
		assertFalse(speech.isChecked());
	}

	@Test
	public void feedbackRateAndProOpenTheirChoosers() {
		SettingActivity activity = open();
		assertEquals("Translator Pro", activity.findPreference("K0161").getTitle());
		// Each key paired with the data URI of the intent wrapped in the chooser it opens.
		String[][] expected = { { "K0141", "mailto:feedback@mail.example" },
				{ "K0142", "market://details?id=com.example.translator" },
				{ "K0161", "market://details?id=com.example.translator.pro" } };
		for (String[] row : expected) {
			click(activity, row[0]);
			Intent target = shadowOf(activity).getNextStartedActivity()
					.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(row[1], target.getDataString());
		}
		// K0141 is clicked again to check the mail subject; the last assert proves every click
		// started exactly one activity.
		click(activity, "K0141");
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Translator-Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sizesAddUpUnderFoldersAndFormatByUnit() throws Exception {
		File dir = new File(ResourceUtils.getCacheDir(), "sub");
		// A folder that does not exist measures 0.
		assertEquals(0, FileHashUtils.getDirSize(dir));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "b"))) {
			out.write(new byte[1000]);
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir.getParentFile(), "c"))) {
			out.write(new byte[24]);
		}
		// 1000 bytes in sub plus 24 in the parent make 1024, so folders are summed recursively.
		assertEquals(1024, FileHashUtils.getDirSize(dir.getParentFile()));
		assertEquals("1023 B", FileHashUtils.formatSize(1023));
		assertEquals("1.0 KB", FileHashUtils.formatSize(1024));
		// 3565158 / 1048576 is just under 3.4 and prints as "3.4 MB"; 1023 stays in bytes and
		// takes no decimal.
		assertEquals("3.4 MB", FileHashUtils.formatSize(3565158));
	}
}
