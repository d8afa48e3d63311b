/*
 * Drives the conversation-translation screen of MainActivity under Robolectric. open builds
 * MainActivity for a session and picks the M0022 menu item, which leaves a TranslateConveyFragment
 * in main.fragment. click presses a view, keeps the intent it started in the field in and builds
 * that activity; result then hands the built activity's result back to main against the same
 * intent, so every result call must follow the click that opened that activity. seed writes rows
 * straight through AppDb, and rows counts rows in the shared db, so the checks can compare the
 * screen with the store.
 */
package com.dortedex.mobile.chapters.trans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.*;

import com.axismob.mobile.comm.AppConfig;
import com.axismob.mobile.db.AppDb;
import com.axismob.mobile.model.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class ConveyTest extends AppTestCase {
	MainActivity main;
	TranslateConveyFragment f;
	Intent in;

	/**
	 * The value passed as SESSIONID is either 0 or an id returned by seed.
	 */
	void open(int session) {
		main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("SESSIONID", session)).setup().get();
		shadowOf(main).clickMenuItem(R.string.M0022);
		// The menu click only queues the fragment change, so the looper is drained before
		// main.fragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		f = (TranslateConveyFragment) main.fragment;
	}

	static SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(
				org.robolectric.RuntimeEnvironment.getApplication()).edit();
	}

	<T extends Activity> T click(int id, Class<T> type) {
		// getNextStartedActivity consumes the intent and gives null when the click was refused, so
		// click returns null and nothing is built.
		main.findViewById(id).performClick();
		in = shadowOf(main).getNextStartedActivity();
		return in == null ? null : Robolectric.buildActivity(type, in).setup().get();
	}

	void result(Activity done) {
		shadowOf(main).receiveResult(in, shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
	}

	/**
	 * The text goes in untrimmed; textIsTranslatedIntoEveryTickedLanguage expects " hello " to be
	 * stored as 'hello'.
	 */
	void say(String text) {
		InputActivity input = click(R.id.iv_from_keyboard, InputActivity.class);
		input.editText.setText(text);
		input.okButton.performClick();
		result(input);
	}

	ExpandableListAdapter list() {
		return ((ExpandableListView) main.findViewById(R.id.tans_listview)).getExpandableListAdapter();
	}

	String count() {
		return ((TextView) main.findViewById(R.id.tv_langs_count)).getText() + "";
	}

	/**
	 * The argument is appended after FROM, so it may be a bare table, a table with WHERE, or a
	 * join.
	 */
	long rows(String where) {
		return android.database.DatabaseUtils.longForQuery(db.getReadableDatabase(),
				"SELECT COUNT(*) FROM " + where, null);
	}

	/**
	 * Each translation reads "[lang] text", the same shape the translation server gives, so seeded
	 * and translated rows compare alike. The returned id is used as the session id by later seed
	 * and open calls; seed(0, …) starts a session of its own.
	 */
	int seed(int session, String text, String... langs) {
		ConveyItem item = new ConveyItem();
		item.setSessionId(session);
		item.setText(text);
		for (String l : langs) {
			ConveyPart p = new ConveyPart();
			p.setLangCode(l);
			p.setText("[" + l + "] " + text);
			item.getTranslations().add(p);
		}
		return AppDb.insertConvey(db, item);
	}

	/**
	 * Flattens an item as text then each translation, joined by "|", for example "a|[de] a|[fr]
	 * a".
	 */
	static String joined(Object item) {
		String s = ((ConveyItem) item).getText();
		for (Object p : ((ConveyItem) item).getTranslations()) s += "|" + ((ConveyPart) p).getText();
		return s;
	}

	@Test
	public void targetLanguagesAreTickedAndCounted() {
		open(0);
		LangsSelectActivity select = click(R.id.iv_to_speech, LangsSelectActivity.class);
		// Pressing OK with nothing ticked only shows the T0025 toast and leaves the picker open.
		select.findViewById(R.id.btn_ok).performClick();
		assertEquals(main.getString(R.string.T0025), ShadowToast.getTextOfLatestToast());
		assertFalse(select.isFinishing());
		ListView lv = (ListView) select.findViewById(R.id.lv_langs);
		// Ticks rows 0 and 2, so the stored flags read true, false, true and the count becomes 2.
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, 2, 2);
		select.findViewById(R.id.btn_ok).performClick();
		String ticks = "";
		for (int i = 0; i < 3; i++) ticks += select.prefs.getBoolean(select.items.get(i).getCode(), false);
		assertEquals("truefalsetrue", ticks);
		result(select);
		assertEquals(2, f.langCount);
		assertEquals("2", count());
	}

	@Test
	public void textIsTranslatedIntoEveryTickedLanguage() throws Exception {
		// de and fr are ticked in preferences before opening, so no picker is needed.
		prefs().putBoolean("de", true).putBoolean("fr", true).commit();
		open(0);
		say(" hello ");
		assertEquals(1, f.getMessageCount());
		assertTrue(((ExpandableListView) main.findViewById(R.id.tans_listview)).isGroupExpanded(0));
		// The session id is set only once the translation has been stored, so waiting on it lets
		// the database checks see the rows.
		await(() -> f.sessionId != 0);
		assertEquals("hello|[fr] hello|[de] hello", joined(list().getGroup(0)));
		assertEquals(2, rows("TRANSTO t JOIN CONVEY c ON t.CONVEYID=c.ID WHERE c.SESSIONID="
				+ f.sessionId + " AND c.TEXT='hello'"));
		assertEquals(1, rows("SESSION WHERE LANG='en' AND TITLE='hello'"));
		assertTrue(f.dataChanged);
	}

	@Test
	public void pickedSourceLanguageChangesFlagSpeechAndStore() throws Exception {
		open(0);
		LangsSpinnerActivity spinner = click(R.id.iv_from_flag, LangsSpinnerActivity.class);
		assertEquals("CONVEYLANG", in.getStringExtra("SPINNERSHAREDKEY"));
		// The search has no bound and throws if "az" is not in the list.
		int az = 0;
		while (!spinner.items.get(az).getCode().equals("az")) az++;
		((ListView) spinner.findViewById(R.id.lv_langs)).performItemClick(null, az, az);
		result(spinner);
		assertEquals("az", f.lang);
		assertEquals("az", f.prefs.getString("CONVEYLANG", ""));
		// For az the speech button is disabled, and the flag must be the same bitmap as the asset
		// flag/az.png.
		assertFalse(main.findViewById(R.id.iv_from_speech).isEnabled());
		ImageView flag = (ImageView) main.findViewById(R.id.iv_from_flag);
		assertTrue(((BitmapDrawable) flag.getDrawable()).getBitmap().sameAs(
				BitmapFactory.decodeStream(main.getAssets().open("flag/az.png"))));
	}

	@Test
	public void inputIsRefusedWithoutTargetOrConnection() {
		open(0);
		// The missing-target check runs first, so with no language ticked T0025 is shown even
		// though a network is present.
		assertNull(click(R.id.iv_from_keyboard, InputActivity.class));
		assertEquals(main.getString(R.string.T0025), ShadowToast.getTextOfLatestToast());
		// Giving one target and removing the network reaches the next check, which shows T0005.
		f.langCount = 1;
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertNull(click(R.id.iv_from_keyboard, InputActivity.class));
		assertEquals(main.getString(R.string.T0005), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menusDeleteCopyAndShareTextsAndTranslations() {
		int s = seed(0, "a", "de", "fr");
		seed(s, "b", "it");
		open(s);
		// g is the first item; c is its second translation, the [fr] one. The menu order picks the
		// action: 0 deletes, 1 and 2 copy to the clipboard (2 copies the item with all its
		// translations), 3 shares.
		long g = ExpandableListView.getPackedPositionForGroup(0), c = ExpandableListView.getPackedPositionForChild(0, 1);
		assertEquals("a", menu(g, 1));
		assertEquals("a|[de] a|[fr] a", menu(g, 2));
		assertEquals("a|[de] a|[fr] a", menu(g, 3));
		assertEquals("[fr] a", menu(c, 1));
		assertEquals("[fr] a", menu(c, 3));
		// Deleting child 0 removes the [de] translation, leaving the [fr] row of "a" and the [it]
		// row of "b".
		menu(ExpandableListView.getPackedPositionForChild(0, 0), 0);
		assertEquals("a|[fr] a", joined(list().getGroup(0)));
		assertEquals(2, rows("TRANSTO"));
		menu(g, 0);
		assertEquals(1, f.getMessageCount());
		assertEquals(1, rows("CONVEY"));
		// The product is 1 only when the single remaining translation row is "[it] b".
		assertEquals(1, rows("TRANSTO WHERE TEXT='[it] b'") * rows("TRANSTO"));
	}

	@Test
	public void clearEmptiesOnlyThisSessionsConversation() throws Exception {
		int s = seed(0, "a", "de");
		seed(s, "b", "fr");
		seed(0, "c", "it");
		// A chat row in the same session must survive clearing the conversation.
		saveMessage(s, "chat", "x");
		open(s);
		shadowOf(main).clickMenuItem(R.string.M0020);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		await(() -> f.getMessageCount() == 0);
		assertFalse(main.progressDialog.isShowing());
		// "c" was seeded into another session, so it and its one translation remain.
		assertEquals(1, rows("CONVEY WHERE TEXT='c'"));
		assertEquals(1, rows("TRANSTO"));
		assertEquals(1, rows("CHAT"));
	}

	@Test
	public void langCountCountsTicksAndSurvivesCancelAndSwitching() {
		// Only true flags count, so the false es entry leaves the count at 2.
		prefs().putBoolean("de", true).putBoolean("fr", true).putBoolean("es", false).commit();
		open(0);
		assertEquals(2, f.langCount);
		// Detaching and attaching rebuilds the view, and the count label must still show 2.
		main.getFragmentManager().beginTransaction().detach(f).commitNow();
		main.getFragmentManager().beginTransaction().attach(f).commitNow();
		assertEquals("2", count());
		// Returning from the picker without ticking anything keeps the count.
		result(click(R.id.iv_to_speech, LangsSelectActivity.class));
		shadowOf(main).clickMenuItem(R.string.M0022);
		shadowOf(main).clickMenuItem(R.string.M0022);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((TranslateConveyFragment) main.fragment).langCount);
		assertEquals("2", count());
	}

	@Test
	public void failedTranslationRefreshesListWithoutReload() throws Exception {
		// The socket is closed at once, so its free port refuses connections and every translation
		// fails.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			AppConfig.serviceUrl = "http://localhost:" + closed.getLocalPort();
		}
		prefs().putBoolean("de", true).commit();
		open(0);
		int[] changes = { 0 };
		list().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() { changes[0]++; }
		});
		say("hello");
		// Two changes: one when the message is added and one when the failed translation refreshes
		// the list. No rows are stored and the session stays 0.
		await(() -> changes[0] == 2);
		assertEquals(1, f.getMessageCount());
		assertEquals(0, f.sessionId);
		assertEquals(0, rows("CONVEY"));
	}

	/**
	 * Sends a context menu pick for the packed list position. A share starts a chooser whose
	 * wrapped intent carries the text; a copy starts nothing, so the text is read from the
	 * clipboard.
	 */
	String menu(long pos, int order) {
		main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menuItem(0, 0, order,
				new ExpandableListView.ExpandableListContextMenuInfo(null, pos, 0)));
		Intent sent = shadowOf(main).getNextStartedActivity();
		return sent != null ? ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_TEXT) : ((ClipboardManager) main.getSystemService(
				Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}
}
