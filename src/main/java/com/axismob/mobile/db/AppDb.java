/*
 * Static data access over DatabaseHelper for languages, conversation texts and session fields.
 * Each method opens the database itself and fills or updates the model objects it is given.
 * insertConvey and loadConveys keep each text and its TRANSTO rows together through CONVEYID. A
 * session is created through ChatDao.createSession when an item has none.
 */
package com.axismob.mobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.axismob.mobile.comm.DatabaseHelper;
import com.axismob.mobile.model.ConveyItem;
import com.axismob.mobile.model.ConveyPart;
import com.axismob.mobile.model.LanguageItem;
import com.axismob.mobile.model.SessionItem;

import java.util.List;

/**
 * Languages, conversation texts and session rows in the database.
 */
public final class AppDb {

	/** Fills the list with every language, by name. */
	public static void loadLanguages(final DatabaseHelper dbHelper, final List list) {
		// Rows come back in order of the NAME values stored when the table was seeded.
		try (Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"SELECT CODE, NAME, ENGINE FROM LANGUAGE ORDER BY NAME", null)) {
			while (c.moveToNext()) {
				LanguageItem item = new LanguageItem();
				item.setCode(c.getString(0));
				item.setName(c.getString(1));
				item.setEngine(c.getString(2));
				list.add(item);
			}
		}
	}

	/**
	 * Stores the item and its translations, first creating its session when its sessionId is 0.
	 * Returns the session id.
	 */
	public static int insertConvey(final DatabaseHelper dbHelper, final ConveyItem item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (item.getSessionId() == 0) {
			// The new session is titled with this text and dated with the item's date.
			item.setSessionId(ChatDao.createSession(db, item.getText(), item.getDate()));
		}
		ContentValues row = new ContentValues();
		row.put("SESSIONID", item.getSessionId());
		row.put("LANG", item.getLanguage());
		row.put("TEXT", item.getText());
		row.put("CREATED", item.getDate());
		// The CONVEY row must go in first, because its id becomes the CONVEYID of every
		// translation. SQLiteDatabase.insert returns -1 when a row fails, and that value then
		// becomes the id.
		item.setId((int) db.insert("CONVEY", null, row));
		for (Object t : item.getTranslations()) {
			ConveyPart part = (ConveyPart) t;
			ContentValues partRow = new ContentValues();
			partRow.put("CONVEYID", item.getId());
			partRow.put("LANG", part.getLangCode());
			partRow.put("TEXT", part.getText());
			// Each part also gets its row id, so the caller's objects match the stored rows.
			part.setId((int) db.insert("TRANSTO", null, partRow));
		}
		return item.getSessionId();
	}

	/** Fills the list with the session's texts, each with its translations. */
	public static void loadConveys(final DatabaseHelper dbHelper, final List list,
			final int sessionId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try (Cursor c = db.rawQuery("SELECT ID, LANG, TEXT, CREATED FROM CONVEY"
				+ " WHERE SESSIONID=? ORDER BY ID", new String[] { String.valueOf(sessionId) })) {
			while (c.moveToNext()) {
				ConveyItem item = new ConveyItem();
				item.setId(c.getInt(0));
				item.setSessionId(sessionId);
				item.setLanguage(c.getString(1));
				item.setText(c.getString(2));
				item.setDate(c.getString(3));
				// One query runs per text. A new item's translations list starts empty, so parts
				// are only ever appended to it.
				try (Cursor p = db.rawQuery("SELECT ID, LANG, TEXT FROM TRANSTO WHERE CONVEYID=?"
						+ " ORDER BY ID", new String[] { String.valueOf(item.getId()) })) {
					while (p.moveToNext()) {
						ConveyPart part = new ConveyPart();
						part.setId(p.getInt(0));
						part.setLangCode(p.getString(1));
						part.setText(p.getString(2));
						item.getTranslations().add(part);
					}
				}
				list.add(item);
			}
		}
	}

	/** Deletes the text with its translations. */
	public static void deleteConvey(final DatabaseHelper dbHelper, final ConveyItem item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] id = { String.valueOf(item.getId()) };
		// Translations are deleted before the text, so no TRANSTO row is left pointing at a
		// removed CONVEY row. Both deletes use the same id.
		db.delete("TRANSTO", "CONVEYID=?", id);
		db.delete("CONVEY", "ID=?", id);
	}

	/**
	 * Stores the conversation language in LANG; an id with no session row changes nothing.
	 */
	public static void updateSessionLanguage(final DatabaseHelper dbHelper, final int sessionId,
			final String lang) {
		ContentValues row = new ContentValues();
		row.put("LANG", lang);
		dbHelper.getWritableDatabase().update("SESSION", row, "ID=?",
				new String[] { String.valueOf(sessionId) });
	}

	/** Stores the session's title; true when a row changed. */
	public static boolean updateSession(final DatabaseHelper dbHelper, final SessionItem session) {
		ContentValues row = new ContentValues();
		row.put("TITLE", session.getTitle());
		// A missing session updates 0 rows and so returns false.
		return dbHelper.getWritableDatabase().update("SESSION", row, "ID=?",
				new String[] { String.valueOf(session.getId()) }) > 0;
	}

	private AppDb() {
	}
}
