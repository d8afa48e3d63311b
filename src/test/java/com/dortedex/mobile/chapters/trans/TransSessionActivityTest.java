/*
 * Tests TransSessionActivity, the list of sessions, covering its pro banner, opening MainActivity
 * for a result, the rename and delete context menu, the speech setting check, the network receiver
 * and the modes of LoadConveysTask. rows renders each list row's text1, and count reports one
 * session's rows in every table as a slash-joined string. Deletes run behind a progress dialog, so
 * their checks wait for the list to shrink.
 */
package com.dortedex.mobile.chapters.trans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.*;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.*;

import com.axismob.mobile.callback.TaskCallback;
import com.axismob.mobile.db.AppDb;
import com.axismob.mobile.model.*;
import com.axismob.mobile.receiver.NetworkInfoReceiver;
import com.axismob.mobile.task.LoadConveysTask;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.TimeUnit;

public class TransSessionActivityTest extends AppTestCase {
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listNewestFirstUnderProBanner() {
		// With no sessions the banner row is hidden.
		assertEquals(View.GONE, open().findViewById(R.id.ll_ad).getVisibility());
		saveMessage(0, "old", "alt");
		saveMessage(0, "new", "neu");
		// The time is read before opening, so the first idle stops just short of 3 s after the
		// activity was built.
		long t = SystemClock.uptimeMillis();
		var a = open();
		assertEquals("[new, old]", rows(a));
		View ad = a.findViewById(R.id.ll_ad);
		assertTrue(ad.isShown());
		assertEquals("Translator Pro", ((TextView) a.findViewById(R.id.item_txt)).getText() + "");
		ad.performClick();
		var store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, store.getAction());
		store = store.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=com.dortedex.mobile.chapters.transpro", store.getDataString());
		idle(t + 2999 - SystemClock.uptimeMillis());
		// The ad view does not exist yet; after another 3 s it has been created and placed in the
		// banner row.
		assertNull(a.adView);
		idle(3000);
		assertSame(ad, a.adView.getParent());
	}

	@Test
	public void newAndTappedOpenMainAndResultReloads() {
		int id = saveMessage(0, "hello", "hallo");
		var a = open();
		a.findViewById(R.id.btn_new).performClick();
		// New asks MainActivity with request code 10 and session 0; tapping a row asks with code
		// 11 and that row's id.
		started(a, 10, 0);
		((ListView) a.findViewById(R.id.lv_sessionlist)).performItemClick(null, 0, 0);
		var open = started(a, 11, id);
		int id2 = saveMessage(0, "more", "mehr");
		// Returning a result reloads the list, and the new session shows first.
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("SESSIONID", id2));
		assertEquals("[more, hello]", rows(a));
	}

	@Test
	public void renameSavesNameButNotBlank() {
		saveMessage(0, "hello", "hallo");
		var a = open();
		var input = rename(a);
		assertEquals("hello", input.getText() + "");
		input.setText("Trip");
		// "Trip" is stored; the blank name is ignored, as the freshly opened list also shows
		// "Trip".
		ok();
		rename(a).setText("  ");
		ok();
		assertEquals("[Trip] [Trip]", rows(a) + " " + rows(open()));
	}

	@Test
	public void deleteRemovesSessionAndItsRows() throws Exception {
		int keep = session("keep"), gone = session("gone");
		var a = open();
		// Order 0 deletes the row; a ProgressDialog shows until the work ends.
		a.onContextItemSelected(menuItem(0, 0, 0, info(0)));
		var pd = ShadowDialog.getLatestDialog();
		assertTrue(pd instanceof ProgressDialog && pd.isShowing());
		await(() -> a.sessions.size() == 1);
		assertFalse(pd.isShowing());
		assertEquals("[keep]", rows(a));
		// Chat, convey, translation and session rows are all gone for the deleted session and
		// untouched for the kept one.
		assertEquals("0/0/0/0 1/1/1/1", count(gone) + " " + count(keep));
		a.onContextItemSelected(menuItem(0, 0, 0, info(1)));
		// A second delete reuses the same dialog instead of making another.
		assertSame(pd, ShadowDialog.getLatestDialog());
	}

	@Test
	public void speechSettingAndLostConnectionToast() {
		var p = PreferenceManager.getDefaultSharedPreferences(app);
		p.edit().putBoolean("K0110", true).commit();
		// K0110 is turned off on start when no recogniser is installed.
		var c = Robolectric.buildActivity(TransSessionActivity.class).setup();
		assertFalse(p.getBoolean("K0110", true));
		// While alive the activity has a NetworkInfoReceiver; only a broadcast sent with no active
		// network shows the toast.
		assertTrue(listening());
		broadcast();
		assertNull(ShadowToast.getTextOfLatestToast());
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		broadcast();
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		c.destroy();
		assertFalse(listening());
		// With a recogniser installed K0110 stays on, and no NetworkInfoReceiver is registered
		// this time.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
				new ResolveInfo());
		open();
		assertTrue(p.getBoolean("K0110", false));
		assertFalse(listening());
	}

	@Test
	public void loadConveysTaskModesDeleteOnlyWhatTheyName() throws Exception {
		int a = session("a"), b = session("b");
		var got = new ArrayList<>();
		// The proxy records each callback as its method name plus its first argument.
		TaskCallback cb = (TaskCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { TaskCallback.class }, (x, m, v) -> got.add(m.getName() + v[0]));
		var pd = new ProgressDialog(app);
		// Mode 1 gets the session as an int and mode 2 as a String; both modes report back with
		// the id.
		new LoadConveysTask(pd, db, cb).execute(a, 1);
		await(() -> got.size() == 1);
		new LoadConveysTask(pd, db, cb).execute(String.valueOf(b), 2);
		await(() -> got.size() == 2);
		// Mode 1 removed only a's chat row, and mode 2 only b's convey row and its translation;
		// both sessions remain.
		assertEquals("0/1/1/1 1/0/0/1", count(a) + " " + count(b));
		assertEquals(Arrays.asList("onDataLoaded" + a, "onDataLoaded" + b), got);
	}

	TransSessionActivity open() {
		return Robolectric.buildActivity(TransSessionActivity.class).setup().get();
	}

	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	AdapterView.AdapterContextMenuInfo info(int row) {
		return new AdapterView.AdapterContextMenuInfo(null, row, 0);
	}

	/**
	 * Rows are drawn through the adapter with no convertView, so the text shown can be read
	 * without a layout pass.
	 */
	String rows(TransSessionActivity a) {
		ListView l = a.findViewById(R.id.lv_sessionlist);
		List<Object> t = new ArrayList<>();
		for (int i = 0; i < l.getCount(); i++) {
			t.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(android.R.id.text1)).getText());
		}
		return t + "";
	}

	Intent started(Activity a, int request, int sessionId) {
		var r = shadowOf(a).getNextStartedActivityForResult();
		// One joined string checks request code, target class and SESSIONID together, so a failure
		// shows all three.
		assertEquals(request + " " + MainActivity.class.getName() + " " + sessionId, r.requestCode + " "
				+ r.intent.getComponent().getClassName() + " " + r.intent.getIntExtra("SESSIONID", -1));
		return r.intent;
	}

	EditText rename(TransSessionActivity a) {
		// Order 1 opens the rename dialog, whose view is the EditText prefilled with the title.
		a.onContextItemSelected(menuItem(0, 1, 1, info(0)));
		return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the looper so the save and reload posted by OK have run.
		idle(0);
	}

	/** A session with a chat row and a convey row with one translation. */
	int session(String title) {
		ConveyItem item = new ConveyItem();
		item.setSessionId(saveMessage(0, title, "x"));
		item.getTranslations().add(new LangPart());
		return AppDb.insertConvey(db, item);
	}

	/** The session's chat/convey/transto (or orphan)/session rows. */
	String count(int id) {
		// Expands shorthand: "C(" becomes a COUNT subquery and "#" becomes "WHERE SESSIONID=id";
		// for id 5 the first part is "(SELECT COUNT(*) FROM CHAT WHERE SESSIONID=5)". The third
		// count takes translations not owned by another session's convey rows, so orphans are
		// counted too.
		return DatabaseUtils.stringForQuery(db.getReadableDatabase(), ("SELECT C(CHAT #)||'/'||C(CONVEY #)||'/'||C(TRANSTO WHERE"
				+ " CONVEYID NOT IN (SELECT ID FROM CONVEY WHERE SESSIONID<>" + id + "))||'/'||C(SESSION WHERE ID=" + id + ")")
				.replace("C(", "(SELECT COUNT(*) FROM ").replace("#", "WHERE SESSIONID=" + id), null);
	}

	void broadcast() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
	}

	boolean listening() {
		return shadowOf(app).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver instanceof NetworkInfoReceiver);
	}
}
