/*
 * Tests SpeechActivity's record and recognise flow and the chat's speech buttons, with the
 * microphone replaced by a ShadowAudioRecord source. Each test gets a loud source before it
 * starts, and after() resets the shared static state. Helpers read the wave image's resource id
 * and the title and OK texts, and wait for the loudest wave. saved reads the chat rows back to
 * show that a recognised text reached the chat and was translated.
 */
package com.dortedex.mobile.chapters.trans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import com.axismob.mobile.comm.*;
import com.axismob.mobile.db.ChatDao;
import com.axismob.mobile.model.ChatMessage;
import java.io.File;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class SpeechTest extends AppTestCase {
	final Context app = RuntimeEnvironment.getApplication();
	final Intent en = new Intent().putExtra("langcode", "en");

	@Before
	public void loudMic() {
		// Every read fills the buffer with a repeating pattern whose odd bytes swing between 80
		// and -80, so the input always counts as loud. Each read then waits 5 ms, so recording
		// advances in real time instead of spinning.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] d, int off, int size, boolean b) {
				for (int i = 0; i < size; i++) d[off + i] = (byte) (i % 4 == 1 ? 80 : i % 4 == 3 ? -80 : 0);
				java.util.concurrent.locks.LockSupport.parkNanos(5000000);
				return size;
			}
		});
	}

	/**
	 * AppConfig fields are static and outlive a test, so the flag changed in
	 * volumeLevelsPickTheWave is restored here.
	 */
	@After
	public void after() {
		ShadowAudioRecord.clearSource();
		AppConfig.autoStartSpeech = true;
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Gives the resource id the wave drawable was loaded from, so it can be compared with
	 * R.drawable ids.
	 */
	static int wave(SpeechActivity a) {
		return shadowOf(a.viewHolder.getWaveImage().getDrawable()).getCreatedFromResId();
	}

	static String title(SpeechActivity a) {
		return a.viewHolder.getTitleView().getText() + "|" + a.viewHolder.getOkButton().getText();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * speech_wave3 is the wave shown for the loudest levels, so seeing it proves that recording
	 * has picked up the source. With ok set, OK is then pressed to stop.
	 */
	static void loud(SpeechActivity a, boolean ok) throws Exception {
		await(() -> wave(a) == R.drawable.speech_wave3);
		if (ok) click(a, R.id.btn_ok);
	}

	static ActivityController<SpeechActivity> open(Intent i) {
		return Robolectric.buildActivity(SpeechActivity.class, i).setup();
	}

	MainActivity chat() {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("SESSIONID", 0)).setup().get();
	}

	String saved(MainActivity m) {
		List<ChatMessage> list = new ArrayList<>();
		ChatDao.loadMessages(db, list, m.fragment.sessionId);
		String s = "";
		for (ChatMessage c : list) s += c.getSourceLang() + c.getTranslatedText() + ";";
		return s;
	}

	@Test
	public void recordsRecognisesAndTheChatTranslatesIt() throws Exception {
		MainActivity m = chat();
		click(m, R.id.iv_from_speech);
		Intent started = shadowOf(m).getNextStartedActivity();
		SpeechActivity a = open(started).get();
		// The chat starts SpeechActivity with recording already under way, writing to
		// record_temp.raw in the cache directory.
		assertEquals(new File(ResourceUtils.getCacheDir(), "record_temp.raw").getPath(), a.sessionTask.getOutputFile());
		assertEquals("Listening… tap Stop when done|Stop", title(a));
		loud(a, false);
		// With no click, 5 s of looper time end the recording by themselves.
		idle(5000);
		assertFalse(a.sessionTask.isRecording());
		await(() -> a.viewHolder.isRecognized());
		String text = a.viewHolder.getTitleView().getText().toString();
		// The recogniser answers "lang: N.N seconds" for the audio it gets, so only the format can
		// be checked.
		assertTrue(text, text.matches("en: \\d+\\.\\d seconds"));
		// Cancel after recognition still finishes with the text as the result.
		click(a, R.id.btn_cancel);
		assertTrue(a.isFinishing());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(text, result.getStringExtra("TRANSTEXT"));
		shadowOf(m).receiveResult(started, Activity.RESULT_OK, result);
		// The chat stores the text as English translated to zh_CN, whose answer reads "[zh_CN]
		// text".
		await(() -> saved(m).equals("en[zh_CN] " + text + ";"));
	}

	@Test
	public void recordingThatCannotStartChangesNothing() throws Exception {
		// storageDir is made a plain file, so no recording file can be created under it.
		AppConfig.storageDir = File.createTempFile("mic", "", app.getCacheDir());
		SpeechActivity a = open(en).get();
		idle(5000);
		assertEquals("Could not start recording", ShadowToast.getTextOfLatestToast());
		assertFalse(a.sessionTask.isRecording());
		assertEquals("Tap Start and speak|Start", title(a));
		assertEquals(R.drawable.speech_wave, wave(a));
	}

	@Test
	public void editDialogReturnsEditedTextOrGoesBackToReady() throws Exception {
		SpeechActivity a = open(en).get();
		// Tapping the text view turns on K0112, which makes cancel open an edit dialog instead of
		// closing.
		click(a, R.id.chTextView);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("K0112", false));
		// Pass 0 declines the dialog and must go back to the ready state; pass 1 presses OK to
		// record again, then accepts and must finish with the trimmed edit.
		for (int i = 0; i < 2; i++) {
			if (i > 0) click(a, R.id.btn_ok);
			loud(a, true);
			await(() -> a.viewHolder.isRecognized());
			click(a, R.id.btn_cancel);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			EditText edit = (EditText) shadowOf(d).getView();
			assertEquals(a.viewHolder.getResultText(), edit.getText().toString());
			edit.setText(" edited ");
			d.getButton(i > 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			idle(0);
			assertEquals(i > 0, a.isFinishing());
			if (i == 0) assertTrue(!a.viewHolder.isRecognized() && a.viewHolder.getOkButton().isEnabled()
					&& title(a).equals("Tap Start and speak|Start"));
		}
		assertEquals("edited", shadowOf(a).getResultIntent().getStringExtra("TRANSTEXT"));
	}

	@Test
	public void cancelWhileRecordingOrRecognisingClosesWithoutResult() throws Exception {
		// Pass 0 cancels while recording; pass 1 presses OK first and cancels while recognising.
		for (int i = 0; i < 2; i++) {
			ActivityController<SpeechActivity> c = open(en);
			SpeechActivity a = c.get();
			loud(a, i > 0);
			click(a, R.id.btn_cancel);
			assertTrue(a.isFinishing());
			// The idles and the sleep let background recording and recognition end and post their
			// last steps before state is checked.
			idle(5000);
			Thread.sleep(300);
			idle(0);
			assertFalse(a.sessionTask.isRecording() || a.viewHolder.isRecognized());
			assertNull(shadowOf(a).getResultIntent());
			File f = new File(a.audioPath);
			assertTrue(f.exists());
			// The audio file is kept until the activity is destroyed, and destroying deletes it.
			c.pause().stop().destroy();
			assertFalse(f.exists());
		}
	}

	@Test
	public void systemRecogniserResultIsTranslated() throws Exception {
		// K0110 makes both speech buttons use the system recogniser instead of SpeechActivity.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("K0110", true).commit();
		MainActivity m = chat();
		String[][] sides = { { "en", "English" }, { "zh_CN", "Chinese (Simplified)" } };
		for (int i = 0; i < 2; i++) {
			click(m, i > 0 ? R.id.iv_to_speech : R.id.iv_from_speech);
			ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
			// The from side asks with request code 2141 and the to side with 2142, each with its
			// own language and prompt.
			assertEquals(2141 + i, r.requestCode);
			assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, r.intent.getAction());
			assertEquals(sides[i][0], r.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
			assertEquals(sides[i][1], r.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
			shadowOf(m).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
					RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("hi" + i, "x"))));
			// Only the first result is used; for example pass 1 stores "zh_CN[en] hi1;".
			String line = sides[i][0] + "[" + sides[1 - i][0] + "] hi" + i + ";";
			await(() -> saved(m).endsWith(line));
		}
	}

	@Test
	public void volumeLevelsPickTheWave() {
		// Without auto start no recording sends levels, so only the messages below choose the
		// wave.
		AppConfig.autoStartSpeech = false;
		SpeechActivity a = open(en).get();
		SpeechVolumeHandler h = new SpeechVolumeHandler(a);
		// The levels come in pairs that pick wave i / 2, for example 35 still gives speech_wave0
		// and 35.5 gives speech_wave1, and 58 gives speech_wave3.
		float[] levels = { 0, 35, 35.5f, 45, 45.5f, 57, 58, 90 };
		for (int i = 0; i < levels.length; i++) {
			h.handleMessage(h.obtainMessage(201212, levels[i]));
			assertEquals("" + levels[i], ResourceUtils.getDrawableId("speech_wave" + i / 2), wave(a));
		}
	}

	@Test
	public void refusedRecognitionOffersAnotherTry() throws Exception {
		// The socket is closed at once, so recognition requests to its port are refused.
		try (ServerSocket s = new ServerSocket(0)) {
			AppConfig.serviceUrl = "http://localhost:" + s.getLocalPort();
		}
		SpeechActivity a = open(en).get();
		loud(a, true);
		await(() -> a.viewHolder.getOkButton().isEnabled());
		assertEquals("Speech not recognised, try again|Start", title(a));
		assertTrue(a.viewHolder.getWaveImage().isShown() && !a.viewHolder.getProgressBar().isShown()
				&& wave(a) == R.drawable.speech_wave);
	}
}
