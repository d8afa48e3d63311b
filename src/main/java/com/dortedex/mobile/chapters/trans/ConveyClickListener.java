/*
 * Sends taps on the convey fragment's buttons to other activities, using the fragment's single
 * lang code. The flag tap (picker, request 100) and the iv_to_speech tap (target-language
 * selection, request 1) run without any checks. Every other tap needs at least one target language
 * counted in langCount, and also a network connection. Keyboard input uses request 0, and speech
 * input uses 0 for SpeechActivity or 2141 for the platform recognizer.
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

class ConveyClickListener implements View.OnClickListener {
	final TranslateConveyFragment fragment;
	
	ConveyClickListener(TranslateConveyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch(view.getId()){
		case R.id.iv_from_flag:
			intent = new Intent(fragment.activity, LangsSpinnerActivity.class);
			intent.putExtra("SPINNERSHAREDKEY", "CONVEYLANG");
			intent.putExtra("SPINNERLANGCODE", fragment.lang);
			fragment.startActivityForResult(intent, 100);
			return;
		// Here this view id opens target-language selection, not speech input. The fragment reads
		// a LANGCOUNT value from its result.
		case R.id.iv_to_speech:
			intent = new Intent(fragment.activity, LangsSelectActivity.class);
			fragment.startActivityForResult(intent, 1);
			return;
		}
		// The language-count check runs before the network check, so with no target languages the
		// T0025 toast shows even when offline.
		if (fragment.langCount < 1){
			Toast.makeText(fragment.activity, fragment.getText(R.string.T0025), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetworkUtil.isConnected(fragment.activity)) {
			Toast.makeText(fragment.activity, fragment.getText(R.string.T0005), Toast.LENGTH_SHORT).show();
			return;
		}				
		switch(view.getId()){
		case R.id.iv_from_keyboard:
			intent = new Intent(fragment.activity, InputActivity.class);
			intent.putExtra("langcode", fragment.lang);
			intent.putExtra("INPUTTYPE", 0);
			fragment.startActivityForResult(intent, 0);
			break;
		case R.id.iv_from_speech:
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.activity);			
			// When preference K0110 is true the platform recognizer is used. When it is false,
			// which is the default, SpeechActivity is used.
			if (prefs.getBoolean(fragment.activity.getString(R.string.K0110), false)) {
				intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, fragment.lang);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, fragment.lang);
				String prompt = fragment.activity.getText(ResourceUtils.getSpeechPrompt(fragment.lang)).toString();					
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
				fragment.startActivityForResult(intent, 2141);
			} else {
				intent = new Intent(fragment.activity, SpeechActivity.class);
				intent.putExtra("langcode", fragment.lang);
				fragment.startActivityForResult(intent, 0);
			}
			break;
		}
	}
}
