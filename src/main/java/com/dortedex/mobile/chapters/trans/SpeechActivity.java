/*
 * Records a spoken phrase for the language code passed in the "langcode" intent extra, using a
 * SpeechSessionTask that reports through uiHandler and a countdown timer given 5000 ms. The OK
 * button, the Cancel button and the checked option share one SpeechButtonListener. The view holder
 * gathers the widgets so the listener and handler can update the screen. onPause stops any
 * recording in progress, shows the finished state and keeps the output path, and onDestroy deletes
 * the file at that path.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.axismob.mobile.comm.AppConfig;
import com.axismob.mobile.comm.ResourceUtils;
import com.axismob.mobile.model.SpeechViewHolder;
import com.axismob.mobile.task.SpeechRecognizerHelper;
import com.axismob.mobile.task.SpeechSessionTask;

import java.io.File;

public class SpeechActivity extends Activity {

	SpeechRecognizerHelper recognizerHelper;
	SpeechAutoStopTimer countdownTimer;
	SharedPreferences prefs;

	SpeechSessionTask sessionTask = null;
	SpeechViewHolder viewHolder = new SpeechViewHolder();
	/**
	 * Empty until onPause stores the output path of a stopped recording.
	 */
	String audioPath = "";
	String langCode = "";
	private SpeechVolumeHandler uiHandler = new SpeechVolumeHandler(this);
	int waveLevel = 0;

	CheckedTextView keyOptionBox = null;
	String keyOptionName = "";

	/**
	 * For level 2 this sets speech_wave0, speech_wave1 and speech_wave2 one after another on the
	 * same ImageView, so speech_wave{level} is the image left showing.
	 */
	public void showWave(final int level) {
		for (int index = 0; index < level + 1; index++) {
			viewHolder
					.getWaveImage()
					.setImageResource(
							ResourceUtils.getDrawableId(String.format("speech_wave%s", index)));
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speech_page);

		SpeechButtonListener listener = new SpeechButtonListener(this);

		// The task is built with uiHandler, the handler that also holds this activity.
		sessionTask = new SpeechSessionTask(uiHandler);
		countdownTimer = new SpeechAutoStopTimer(this, 5000L);

		Intent intent = getIntent();
		// Stays null if the starting intent has no "langcode" extra.
		langCode = intent.getStringExtra("langcode");

		viewHolder.setActivity(this);
		viewHolder.setTitleView((TextView) findViewById(R.id.tv_speech_title));
		viewHolder.setOkButton((Button) findViewById(R.id.btn_ok));
		viewHolder.setCancelButton((Button) findViewById(R.id.btn_cancel));
		viewHolder.setProgressBar((ProgressBar) findViewById(R.id.progressBar1));
		viewHolder.setWaveImage((ImageView) findViewById(R.id.img_speech_wave));

		viewHolder.getOkButton().setOnClickListener(listener);
		viewHolder.getCancelButton().setOnClickListener(listener);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		keyOptionName = getResources().getString(R.string.K0112);
		keyOptionBox = (CheckedTextView) findViewById(R.id.chTextView);
		keyOptionBox.setOnClickListener(listener);

		// Restores the option's checked state from the preference whose key is the K0112 resource,
		// unchecked by default.
		if (prefs.getBoolean(keyOptionName, false)) {
			keyOptionBox.setChecked(true);
		}

		if (AppConfig.autoStartSpeech) {
			// Acts as a tap on OK, so the listener starts the session without user input.
			viewHolder.getOkButton().performClick();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		File lastAudio = new File(audioPath);
		if (lastAudio.exists()) {
			lastAudio.delete();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the recording when the activity leaves the foreground, and cancels the timer so it
		// cannot fire after the stop.
		if (sessionTask.isRecording()) {
			sessionTask.stopRecording();
			countdownTimer.cancel();
			// Kept so that onDestroy can delete this file.
			audioPath = sessionTask.getOutputFile();
			viewHolder.getOkButton().setEnabled(true);
			viewHolder.getOkButton().setText(R.string.B0059);
			viewHolder.getTitleView().setText(R.string.T0058);
			viewHolder.getProgressBar().setVisibility(View.INVISIBLE);
			viewHolder.getWaveImage().setVisibility(View.VISIBLE);
			viewHolder.getWaveImage().setImageResource(R.drawable.speech_wave);
		}
	}
}
