/*
 * Holds static helpers that the other tasks also use: translate builds a GET URL, open sets the
 * timeouts, and answer reads the reply and always disconnects. doInBackground calls translate with
 * an empty engine. onPostExecute treats null (an IOException) and an empty answer alike as
 * failure; otherwise it stores the translation on the message before reporting success.
 */
package com.axismob.mobile.task;

import android.os.AsyncTask;

import com.axismob.mobile.callback.TaskCallback;
import com.axismob.mobile.comm.AppConfig;
import com.axismob.mobile.model.ChatMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Translates a chat message through the translation service at AppConfig.serviceUrl.
 */
public class SendMessageTask extends AsyncTask<String, Void, String> {
	private final ChatMessage message;
	private final TaskCallback callback;

	public SendMessageTask(final ChatMessage message, final TaskCallback callback) {
		this.message = message;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(final String... params) {
		try {
			return translate(message.getSourceLang(), message.getTargetLang(), "",
					message.getSourceText());
		} catch (IOException ex) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(final String result) {
		if (result == null || result.isEmpty()) {
			callback.onTaskFailed(message);
		} else {
			message.setTranslatedText(result);
			callback.onTaskSuccess(message);
		}
	}

	/** The text translated from one language code into another by the given engine. */
	static String translate(final String from, final String to, final String engine,
			final String text) throws IOException {
		// Every value is URL-encoded, so text "a b&c" goes out as text=a+b%26c, and an engine of
		// "" still sends an empty engine parameter.
		return answer(open(AppConfig.serviceUrl + "/translate?from=" + encode(from) + "&to="
				+ encode(to) + "&engine=" + encode(engine) + "&text=" + encode(text)));
	}

	private static String encode(final String value) {
		// A null value is sent as an empty parameter rather than failing.
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}

	/** A connection to the service, with its timeouts set before it connects. */
	static HttpURLConnection open(final String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A connect taking over 10 s, or a read pause over 30 s, throws an IOException, which
		// callers turn into a failure.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(30000);
		return connection;
	}

	/** The body of a 200 answer as UTF-8 text; any other answer throws. */
	static String answer(final HttpURLConnection connection) throws IOException {
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of the stream, which ends the loop; each pass appends
				// up to 4096 bytes.
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
			}
			// Surrounding whitespace is trimmed, so an answer of only spaces counts as empty.
			return body.toString("UTF-8").trim();
		} finally {
			connection.disconnect();
		}
	}
}
