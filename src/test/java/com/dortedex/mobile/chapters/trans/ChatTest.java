/*
 * Drives MainActivity in chat mode end to end. The helpers open a session, tap a button that
 * starts a child activity for result, run that child and feed its result back, and read rows and
 * flags from the screen or from ChatDao. The tests cover typed and spoken translation, failures,
 * language choice, the message and options menus, reopening a session and locale defaults.
 */
package com.dortedex.mobile.chapters.trans;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.*;
import android.widget.*;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.axismob.mobile.comm.*;
import com.axismob.mobile.db.ChatDao;
import com.axismob.mobile.model.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.net.ServerSocket;
import java.util.*;

public class ChatTest extends AppTestCase {

	static MainActivity open(int id) {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("SESSIONID", id)).setup().get();
	}

	static TranslateChatFragment chat(MainActivity a) {
		return (TranslateChatFragment) a.fragment;
	}

	static <T extends Activity> T tap(MainActivity a, int button, Class<T> c) {
		a.findViewById(button).performClick();
		// The child is built from the intent MainActivity started for result, so it sees the same
		// extras a real launch would.
		return Robolectric.buildActivity(c, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
	}

	static void back(MainActivity a, Activity in) {
		// Passing the child's own intent back lets the shadow match the result to the original
		// request code.
		shadowOf(a).receiveResult(in.getIntent(), shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
	}

	static void type(MainActivity a, int button, String text, boolean enter) {
		var in = tap(a, button, InputActivity.class);
		in.editText.setText(text);
		if (enter) {
			in.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		} else {
			in.okButton.performClick();
		}
		back(a, in);
	}

	static void pick(MainActivity a, int flag, String code) {
		var s = tap(a, flag, LangsSpinnerActivity.class);
		int i = 0;
		// Stops at the first item whose code matches; a code that is not in the list throws
		// IndexOutOfBoundsException.
		while (!s.items.get(i).getCode().equals(code)) {
			i++;
		}
		((ListView) s.findViewById(R.id.lv_langs)).performItemClick(null, i, i);
		back(a, s);
	}

	static void menu(MainActivity a, int row, int text, int title) {
		var m = new ContextMenuBuilder(a);
		text(a, row, text).createContextMenu(m);
		int i = 0;
		// The menu is built from a real row view, and the item is found by its title rather than
		// its position. It is then dispatched the way the window dispatches a context menu choice.
		while (!a.getString(title).equals(m.getItem(i).getTitle())) {
			i++;
		}
		a.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, m.getItem(i));
	}

	static TextView text(MainActivity a, int row, int id) {
		ListView l = a.findViewById(R.id.lv_chatlist);
		// A fresh row view is made on each call, so it reflects the adapter's current data.
		return l.getAdapter().getView(row, null, l).findViewById(id);
	}

	static boolean shows(MainActivity a, int flag, String code) {
		// Compares pixels with the bitmap of flag/<code>.png in the assets.
		return ((BitmapDrawable) ((ImageView) a.findViewById(flag)).getDrawable()).getBitmap()
				.sameAs(ResourceUtils.loadAssetBitmap(a, "flag/" + code + ".png"));
	}

	List<ChatMessage> stored(int id) {
		List<ChatMessage> list = new ArrayList<>();
		ChatDao.loadMessages(db, list, id);
		return list;
	}

	String langs(int id) {
		ConveySettings s = new ConveySettings();
		ChatDao.loadSessionLanguages(db, id, s);
		return s.getFromLang() + " " + s.getToLang();
	}

	static String sent(ChatMessage m) {
		return String.join(" ", m.getSourceLang(), m.getSourceText(), m.getTargetLang(), m.getTranslatedText());
	}

	@Test
	public void typedMessagesAreTranslatedSavedAndShown() throws Exception {
		MainActivity a = open(0);
		var f = chat(a);
		// The padded input is saved as "Hello". The message counts on screen at once, before any
		// answer arrives; the test then waits for dataChanged.
		type(a, R.id.iv_from_keyboard, "  Hello  ", false);
		assertEquals(1, f.getMessageCount());
		await(() -> f.dataChanged);
		// Typing from the target side reverses the direction, so the second row goes from zh_CN to
		// en.
		type(a, R.id.iv_to_keyboard, "Hallo", true);
		await(() -> stored(f.sessionId).size() == 2);
		var saved = stored(f.sessionId);
		assertEquals("en Hello zh_CN [zh_CN] Hello", sent(saved.get(0)));
		assertEquals("zh_CN Hallo en [en] Hallo", sent(saved.get(1)));
		assertEquals("en zh_CN", langs(f.sessionId));
		assertEquals("Chinese (Simplified): [zh_CN] Hello", text(a, 0, android.R.id.text2).getText().toString());
		a.finish();
		assertEquals(f.sessionId, shadowOf(a).getResultIntent().getIntExtra("SESSIONID", 0));
	}

	@Test
	public void failedTranslationOrNoConnectionSendsNothing() throws Exception {
		// Opening and then closing a socket on port 0 yields a port with nothing listening, so
		// every request is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			AppConfig.serviceUrl = "http://localhost:" + s.getLocalPort();
		}
		MainActivity a = open(0);
		var f = chat(a);
		// Blank input adds no message.
		type(a, R.id.iv_from_keyboard, "   ", false);
		assertEquals(0, f.getMessageCount());
		type(a, R.id.iv_from_keyboard, "Hello", false);
		// The failed message is taken off the screen, a toast reports the failure, and no session
		// is saved.
		await(() -> f.getMessageCount() == 0);
		assertEquals("Translation failed", ShadowToast.getTextOfLatestToast());
		List s = new ArrayList();
		ChatDao.loadSessions(db, s);
		assertTrue(s.isEmpty());
		// With no active network, the keyboard button shows a toast and starts no input activity.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		a.findViewById(R.id.iv_from_keyboard).performClick();
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void pickedLanguageIsShownAndStored() {
		MainActivity a = open(0);
		pick(a, R.id.iv_from_flag, "eo");
		assertTrue(shows(a, R.id.iv_from_flag, "eo"));
		// After picking eo, the from speech button is disabled. The new session's from choice is
		// kept in the FROMLANG preference.
		assertFalse(a.findViewById(R.id.iv_from_speech).isEnabled());
		assertEquals("eo", chat(a).prefs.getString("FROMLANG", ""));
		int id = saveMessage(0, "Hello", "Hallo");
		a = open(id);
		pick(a, R.id.iv_to_flag, "ja");
		assertTrue(shows(a, R.id.iv_to_flag, "ja"));
		assertTrue(a.findViewById(R.id.iv_to_speech).isEnabled());
		// For a saved session the choice goes into its session row, and no TOLANG preference is
		// written; ja leaves the to speech button enabled.
		assertEquals("eo ja", langs(id));
		assertFalse(chat(a).prefs.contains("TOLANG"));
	}

	@Test
	public void messageMenuCopiesSharesAndDeletes() {
		int id = saveMessage(0, "Hello", "Hallo");
		saveMessage(id, "Bye", "Tschuess");
		MainActivity a = open(id);
		// Row 0's source text is copied, row 1's translation is shared through a chooser, and
		// deleting row 1 removes it from the screen and from the database.
		menu(a, 0, android.R.id.text1, R.string.M0002);
		assertEquals("Hello", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
		menu(a, 1, android.R.id.text2, R.string.M0005);
		Intent c = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		assertEquals("Tschuess", ((Intent) c.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		menu(a, 1, android.R.id.text1, R.string.M0001);
		assertEquals(1, a.fragment.getMessageCount());
		assertEquals(List.of("en Hello de Hallo"), stored(id).stream().map(ChatTest::sent).toList());
	}

	@Test
	public void clearMessagesAndToggleKeyboard() throws Exception {
		MainActivity a = open(0);
		// With no messages, M0020 shows no dialog. M0021 hides the to keyboard, and a new activity
		// then starts with the from keyboard hidden, so the input mode outlasts the activity.
		shadowOf(a).clickMenuItem(R.string.M0020);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(a).clickMenuItem(R.string.M0021);
		assertEquals(View.GONE, a.findViewById(R.id.iv_to_keyboard).getVisibility());
		a = open(0);
		assertEquals(View.GONE, a.findViewById(R.id.iv_from_keyboard).getVisibility());
		shadowOf(a).clickMenuItem(R.string.M0021);
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_to_keyboard).getVisibility());
		int id = saveMessage(0, "Hello", "Hallo");
		MainActivity b = open(id);
		shadowOf(b).clickMenuItem(R.string.M0020);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming clears the messages behind the progress dialog, and the wait ends once that
		// dialog has closed.
		await(() -> b.progressDialog != null && !b.progressDialog.isShowing());
		assertEquals(0, b.fragment.getMessageCount());
		assertTrue(stored(id).isEmpty());
	}

	@Test
	public void reopenedSessionShowsItsMessagesAndLanguages() {
		int id = saveMessage(0, "Hello", "Hallo");
		// Languages stored on the session row take precedence over the defaults when the session
		// is reopened.
		ChatDao.updateSessionLanguages(db, id, "fr", "ja");
		MainActivity a = open(id);
		assertEquals("fr ja", chat(a).fromLang + " " + chat(a).toLang);
		assertEquals("Hello", text(a, 0, android.R.id.text1).getText().toString());
	}

	static String defaults(Locale l) {
		// Changes the JVM default locale before the new activity picks its languages.
		Locale.setDefault(l);
		var f = chat(open(0));
		return f.fromLang + " " + f.toLang;
	}

	@Test
	public void defaultLanguagesFollowTheDeviceLocale() {
		Locale old = Locale.getDefault();
		boolean tw = AppConfig.useTraditionalChinese;
		try {
			assertEquals("en zh_CN", defaults(Locale.US));
			assertEquals("de en", defaults(Locale.GERMANY));
			// The Chinese default follows AppConfig.useTraditionalChinese, and an unknown locale
			// falls back to en as the source. The finally block restores both the flag and the
			// locale.
			AppConfig.useTraditionalChinese = false;
			assertEquals("zh_CN en", defaults(Locale.CHINA));
			AppConfig.useTraditionalChinese = true;
			assertEquals("zh_TW en", defaults(Locale.TAIWAN));
			assertTrue(defaults(new Locale("xx")).startsWith("en "));
		} finally {
			Locale.setDefault(old);
			AppConfig.useTraditionalChinese = tw;
		}
	}

	@Test
	public void resultsAreDispatchedByRequestCode() throws Exception {
		int id = saveMessage(0, "Hello", "Hallo");
		var f = chat(open(id));
		Intent heard = new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("Hi")));
		// Request codes 2141 and 2142 each add the first recognised phrase, from the from side and
		// the to side. The typed results with codes 7, 0 and 11 add no message, and their
		// SESSIONID extra of 99 leaves the session id unchanged.
		f.onActivityResult(2141, RESULT_OK, heard);
		f.onActivityResult(2142, RESULT_OK, heard);
		Intent typed = new Intent().putExtra("TRANSTEXT", "x").putExtra("SESSIONID", 99);
		f.onActivityResult(7, RESULT_OK, typed);
		f.onActivityResult(0, 0, typed);
		f.onActivityResult(11, RESULT_OK, typed);
		assertEquals(id, f.sessionId);
		assertEquals(3, f.getMessageCount());
		await(() -> stored(id).size() == 3);
		assertEquals("en Hi zh_CN [zh_CN] Hi", sent(stored(id).get(1)));
		assertEquals("zh_CN Hi en [en] Hi", sent(stored(id).get(2)));
	}
}
