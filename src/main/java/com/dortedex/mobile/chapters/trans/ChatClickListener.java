/*
 * Sends taps on the chat fragment's flag, keyboard and speech buttons to other activities. It
 * passes the fragment's fromLang or toLang code and starts each activity with
 * startActivityForResult, so the fragment receives the result. Flag taps open the language picker
 * with request 100 for the source side and 101 for the target side, and they work offline. The
 * other buttons first need a network connection. Keyboard and in-app speech input use request 0
 * for the source side and 1 for the target side, while platform speech recognition uses 2141 and
 * 2142.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.axismob.mobile.comm.NetworkUtil;
import com.axismob.mobile.comm.ResourceUtils;

class ChatClickListener implements View.OnClickListener {
	final TranslateChatFragment fragment;
	
	ChatClickListener(TranslateChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch(view.getId()){
		case R.id.iv_from_flag:
			intent = new Intent(fragment.activity, LangsSpinnerActivity.class);
			// The picker gets the side it is choosing for (FROMLANG here, TOLANG below) and the
			// code that is selected now.
			intent.putExtra("SPINNERSHAREDKEY", "FROMLANG");
			intent.putExtra("SPINNERLANGCODE", fragment.fromLang);
			fragment.startActivityForResult(intent, 100);
			return;
		case R.id.iv_to_flag:
			intent = new Intent(fragment.activity, LangsSpinnerActivity.class);
			intent.putExtra("SPINNERSHAREDKEY", "TOLANG");
			intent.putExtra("SPINNERLANGCODE", fragment.toLang);
			fragment.startActivityForResult(intent, 101);
			return;
		}
		// Any other view id shows the no-network toast when offline. When online, an id that
		// matches neither switch does nothing.
		if (!NetworkUtil.isConnected(fragment.activity)) {
			Toast.makeText(fragment.activity, fragment.getText(R.string.T0005), Toast.LENGTH_SHORT).show();
			return;
		}				
		switch(view.getId()){
		case R.id.iv_from_keyboard:
			intent = new Intent(fragment.activity, InputActivity.class);
			intent.putExtra("langcode", fragment.fromLang);
			// INPUTTYPE 0 marks source-side input, and the target side sends 1.
			intent.putExtra("INPUTTYPE", 0);
			fragment.startActivityForResult(intent, 0);
			break;
		case R.id.iv_from_speech:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.activity);			
			// The boolean preference keyed by string K0110 chooses the platform recognizer when
			// true, and the in-app SpeechActivity when false or unset.
			if (prefs.getBoolean(fragment.activity.getString(R.string.K0110), false)) {
				intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				// Only one recognition result is asked for. The same code is given both as the
				// recognition language and as the language preference.
				intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, fragment.fromLang);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, fragment.fromLang);
				String prompt = fragment.activity.getText(ResourceUtils.getSpeechPrompt(fragment.fromLang)).toString();					
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
				fragment.startActivityForResult(intent, 2141);
			} else {
				intent = new Intent(fragment.activity, SpeechActivity.class);
				intent.putExtra("langcode", fragment.fromLang);
				fragment.startActivityForResult(intent, 0);
			}
			break;
		case R.id.iv_to_keyboard:
			intent = new Intent(fragment.activity, InputActivity.class);
			intent.putExtra("langcode", fragment.toLang);
			intent.putExtra("INPUTTYPE", 1);
			fragment.startActivityForResult(intent, 1);
			break;
		case R.id.iv_to_speech:
			// Same choice as on the source side, but it uses toLang throughout.
			SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(fragment.activity);			
			if (prefs1.getBoolean(fragment.activity.getString(R.string.K0110), false)) {
				intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, fragment.toLang);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, fragment.toLang);
				String prompt = fragment.activity.getText(ResourceUtils.getSpeechPrompt(fragment.toLang)).toString();					
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
				fragment.startActivityForResult(intent, 2142);				
			} else {
				intent = new Intent(fragment.activity, SpeechActivity.class);
				intent.putExtra("langcode", fragment.toLang);
				fragment.startActivityForResult(intent, 1);
			}
			break;
		}
	}
}
