/*
 * Static data access over DatabaseHelper for the session list, chat messages, the languages stored
 * on a session and the LANGUAGE table, plus a preference holding the last picked language.
 * createSession is package-private and shared with AppDb, so chat messages and conversation texts
 * create sessions the same way: when an item's sessionId is 0, its text becomes the new session's
 * title. Every method gets a database from the helper per call and closes its cursors with
 * try-with-resources.
 */
package com.axismob.mobile.db;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.axismob.mobile.comm.DatabaseHelper;
import com.axismob.mobile.model.ChatMessage;
import com.axismob.mobile.model.ConveySettings;
import com.axismob.mobile.model.SessionItem;

import java.util.List;

/**
 * Sessions, chat messages and languages in the database.
 */
public final class ChatDao {

	/** Fills the list with every session, newest first. */
	public static void loadSessions(final DatabaseHelper dbHelper, final List list) {
		try (Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"SELECT ID, TITLE, CREATED FROM SESSION ORDER BY ID DESC", null)) {
			while (c.moveToNext()) {
				SessionItem item = new SessionItem();
				item.setId(c.getInt(0));
				item.setTitle(c.getString(1));
				item.setCreated(c.getString(2));
				list.add(item);
			}
		}
	}

	/** Creates a session titled with the text and returns its id. */
	static int createSession(final SQLiteDatabase db, final String title, final String created) {
		ContentValues row = new ContentValues();
		row.put("TITLE", title);
		row.put("CREATED", created);
		// Only TITLE and CREATED are set, so the language columns stay null until updated. If the
		// insert fails, -1 comes back.
		return (int) db.insert("SESSION", null, row);
	}

	/**
	 * Stores the message, first creating its session when its sessionId is 0, and sets its id.
	 * Returns the session id.
	 */
	public static int saveMessage(final DatabaseHelper dbHelper, final ChatMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The message's sessionId is replaced by the new id, which the caller also receives as the
		// return value.
		if (message.getSessionId() == 0) {
			message.setSessionId(createSession(db, message.getSourceText(),
					message.getCreatedTime()));
		}
		ContentValues row = new ContentValues();
		row.put("SESSIONID", message.getSessionId());
		row.put("SOURCELANG", message.getSourceLang());
		row.put("SOURCETEXT", message.getSourceText());
		row.put("TARGETLANG", message.getTargetLang());
		row.put("TARGETLANGNAME", message.getTargetLangName());
		row.put("TRANSLATEDTEXT", message.getTranslatedText());
		// Stored as an integer so loadMessages can restore it with getInt.
		row.put("DIRECTION", message.getDirection());
		row.put("CREATED", message.getCreatedTime());
		// The new row id is written back so the object matches its stored row.
		message.setId((int) db.insert("CHAT", null, row));
		return message.getSessionId();
	}

	public static void loadMessages(final DatabaseHelper dbHelper, final List list,
			final int sessionId) {
		try (Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"SELECT ID, SOURCELANG, SOURCETEXT, TARGETLANG, TARGETLANGNAME, TRANSLATEDTEXT,"
						+ " DIRECTION, CREATED FROM CHAT WHERE SESSIONID=? ORDER BY ID",
				new String[] { String.valueOf(sessionId) })) {
			while (c.moveToNext()) {
				ChatMessage message = new ChatMessage();
				message.setId(c.getInt(0));
				message.setSessionId(sessionId);
				message.setSourceLang(c.getString(1));
				message.setSourceText(c.getString(2));
				message.setTargetLang(c.getString(3));
				message.setTargetLangName(c.getString(4));
				message.setTranslatedText(c.getString(5));
				message.setDirection(c.getInt(6));
				message.setCreatedTime(c.getString(7));
				list.add(message);
			}
		}
	}

	/** Reads the from, to and conversation languages stored on the session, where set. */
	public static void loadSessionLanguages(final DatabaseHelper dbHelper, final int sessionId,
			final ConveySettings settings) {
		try (Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"SELECT FROMLANG, TOLANG, LANG FROM SESSION WHERE ID=?",
				new String[] { String.valueOf(sessionId) })) {
			// With no such session, the settings keep their prior values. Null columns become "",
			// matching ConveySettings' own defaults.
			if (c.moveToFirst()) {
				settings.setFromLang(c.isNull(0) ? "" : c.getString(0));
				settings.setToLang(c.isNull(1) ? "" : c.getString(1));
				settings.setLanguage(c.isNull(2) ? "" : c.getString(2));
			}
		}
	}

	/**
	 * LANG is left alone here; AppDb.updateSessionLanguage writes that column.
	 */
	public static void updateSessionLanguages(final DatabaseHelper dbHelper, final int sessionId,
			final String fromLang, final String toLang) {
		ContentValues row = new ContentValues();
		row.put("FROMLANG", fromLang);
		row.put("TOLANG", toLang);
		dbHelper.getWritableDatabase().update("SESSION", row, "ID=?",
				new String[] { String.valueOf(sessionId) });
	}

	public static boolean isLanguageSupported(final DatabaseHelper dbHelper, final String code) {
		// A code with no LANGUAGE row counts 0, so unknown codes are reported as unsupported.
		return count(dbHelper, "SELECT COUNT(*) FROM LANGUAGE WHERE CODE=?", code) > 0;
	}

	public static boolean isSpeechSupported(final DatabaseHelper dbHelper, final String code) {
		// SPEECH holds the 1 or 0 seeded from DatabaseHelper.SPEECH.
		return count(dbHelper, "SELECT COUNT(*) FROM LANGUAGE WHERE CODE=? AND SPEECH=1", code) > 0;
	}

	private static long count(final DatabaseHelper dbHelper, final String sql, final String code) {
		try (Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, new String[] { code })) {
			// COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
			return c.moveToFirst() ? c.getLong(0) : 0;
		}
	}

	/** The language's name, or the code itself when it is not listed. */
	public static String getLanguageName(final DatabaseHelper dbHelper, final String code) {
		try (Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"SELECT NAME FROM LANGUAGE WHERE CODE=?", new String[] { code })) {
			// A code with no LANGUAGE row comes back unchanged, so callers always get some label.
			return c.moveToFirst() ? c.getString(0) : code;
		}
	}

	public static void execSql(final DatabaseHelper dbHelper, final String sql) {
		// Runs the statement exactly as given on the writable database, with no arguments bound.
		dbHelper.getWritableDatabase().execSQL(sql);
	}

	/** Keeps the last picked language code. */
	public static void saveLangCode(final SharedPreferences prefs, final String code) {
		// commit writes synchronously, and its boolean result is not used.
		prefs.edit().putString("LANGCODE", code).commit();
	}

	private ChatDao() {
	}
}
