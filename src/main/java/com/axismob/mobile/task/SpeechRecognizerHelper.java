/*
 * Reads the whole recording into memory and POSTs it as raw bytes to the speech endpoint through
 * SendMessageTask's open and answer. On the main thread it then either fills the holder with the
 * recognised text or resets it for another try. An IOException, a non-200 reply and an empty body
 * all take the reset path.
 */
package com.axismob.mobile.task;

import android.os.AsyncTask;
import android.view.View;

import com.axismob.mobile.comm.AppConfig;
import com.axismob.mobile.model.SpeechViewHolder;
import com.dortedex.mobile.chapters.trans.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sends a recording to the speech service and shows what it recognised. Parameters: the audio
 * path, the language code and the sample rate.
 */
public class SpeechRecognizerHelper extends AsyncTask<Object, Void, String> {
	private final SpeechViewHolder holder;

	public SpeechRecognizerHelper(final SpeechViewHolder holder) {
		this.holder = holder;
	}

	@Override
	protected String doInBackground(final Object... params) {
		try {
			byte[] audio = Files.readAllBytes(new File(params[0].toString()).toPath());
			// The language is URL-encoded, while the rate is appended as its string form, such as
			// rate=16000.
			HttpURLConnection connection = SendMessageTask.open(AppConfig.serviceUrl
					+ "/speech?lang=" + URLEncoder.encode(String.valueOf(params[1]),
							StandardCharsets.UTF_8) + "&rate=" + params[2]);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			// The whole body is written and its stream closed before answer reads the response
			// code.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(audio);
			}
			return SendMessageTask.answer(connection);
		} catch (IOException ex) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(final String text) {
		holder.getProgressBar().setVisibility(View.INVISIBLE);
		if (text != null && !text.isEmpty()) {
			holder.setResultText(text);
			holder.setRecognized(true);
			holder.getTitleView().setText(text);
		} else {
			holder.getTitleView().setText(R.string.T0056);
			holder.getOkButton().setEnabled(true);
			holder.getOkButton().setText(R.string.B0059);
			holder.getWaveImage().setVisibility(View.VISIBLE);
			holder.getWaveImage().setImageResource(R.drawable.speech_wave);
		}
	}
}
