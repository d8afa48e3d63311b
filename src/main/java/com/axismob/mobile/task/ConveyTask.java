/*
 * For each LangPart of the item, calls SendMessageTask.translate from the item's language into the
 * part's code with the part's engine, and stores the answer on that part. onPostExecute then
 * reports the outcome through the callback.
 */
package com.axismob.mobile.task;

import android.os.AsyncTask;

import com.axismob.mobile.callback.TaskCallback;
import com.axismob.mobile.model.ConveyItem;
import com.axismob.mobile.model.LangPart;

import java.io.IOException;

/**
 * Translates a conversation text into each of its parts' languages, each by its engine.
 */
public class ConveyTask extends AsyncTask<String, Void, Boolean> {
	private final ConveyItem item;
	private final TaskCallback callback;

	public ConveyTask(final ConveyItem item, final TaskCallback callback) {
		this.item = item;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(final String... params) {
		try {
			for (Object t : item.getTranslations()) {
				LangPart part = (LangPart) t;
				String text = SendMessageTask.translate(item.getLanguage(), part.getLangCode(),
						part.getEngine(), item.getText());
				// An empty answer stops the whole task as a failure, and parts translated earlier
				// keep their new text.
				if (text.isEmpty()) {
					return false;
				}
				part.setText(text);
			}
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		if (success) {
			// Success is reported before onDataLoaded gets the item; on failure onDataLoaded gets
			// null instead.
			callback.onTaskSuccess(item);
			callback.onDataLoaded(item);
		} else {
			callback.onTaskFailed(item);
			callback.onDataLoaded(null);
		}
	}
}
