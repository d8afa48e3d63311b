/*
 * Creates and seeds the app's SQLite schema through SQLiteOpenHelper, as version 1 in "trans.db".
 * onCreate runs once, when the database file does not exist yet, and builds five tables linked by
 * ids. CHAT and CONVEY rows point at SESSION through SESSIONID, and TRANSTO rows point at CONVEY
 * through CONVEYID. onCreate then fills LANGUAGE from LANGUAGES, naming each code from a string
 * resource and flagging the codes that appear in SPEECH.
 */
package com.axismob.mobile.comm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The app's database: sessions, chat messages, conversation texts with their translations, and
 * the languages that can be picked.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Every code here needs a string resource of the same name, because onCreate reads each
	 * language's name through ResourceUtils.getSpeechPrompt.
	 */
	static final String[] LANGUAGES = { "af", "ar", "az", "be", "bg", "bn", "bs", "ca", "ceb",
			"cs", "cy", "da", "de", "el", "en", "eo", "es", "et", "eu", "fa", "fi", "fr", "ga",
			"gl", "gu", "hi", "hmn", "hr", "ht", "hu", "hy", "id", "is", "it", "iw", "ja", "jw",
			"ka", "km", "kn", "ko", "la", "lo", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no",
			"pl", "pt", "ro", "ru", "sk", "sl", "sq", "sr", "sv", "sw", "ta", "te", "th", "tl",
			"tr", "uk", "ur", "vi", "yi", "zh_CN", "zh_TW" };

	/** The languages that speech input takes. */
	static final List<String> SPEECH = Arrays.asList("af", "ar", "bg", "ca", "cs", "da", "de",
			"el", "en", "es", "eu", "fi", "fr", "gl", "hr", "hu", "id", "is", "it", "iw", "ja",
			"ko", "la", "ms", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sr", "sv", "tr", "zh_CN",
			"zh_TW");

	/**
	 * Kept for the string lookups in onCreate, which run only when the database is first created.
	 */
	private final Context context;

	public DatabaseHelper(final Context context) {
		super(context, "trans.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// ChatDao.updateSessionLanguages writes FROMLANG and TOLANG, and
		// AppDb.updateSessionLanguage writes LANG. ChatDao.createSession sets none of them, so all
		// three start null.
		db.execSQL("CREATE TABLE SESSION (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT,"
				+ " FROMLANG TEXT, TOLANG TEXT, LANG TEXT, CREATED TEXT)");
		db.execSQL("CREATE TABLE CHAT (ID INTEGER PRIMARY KEY AUTOINCREMENT, SESSIONID INTEGER,"
				+ " SOURCELANG TEXT, SOURCETEXT TEXT, TARGETLANG TEXT, TARGETLANGNAME TEXT,"
				+ " TRANSLATEDTEXT TEXT, DIRECTION INTEGER, CREATED TEXT)");
		db.execSQL("CREATE TABLE CONVEY (ID INTEGER PRIMARY KEY AUTOINCREMENT, SESSIONID INTEGER,"
				+ " LANG TEXT, TEXT TEXT, CREATED TEXT)");
		db.execSQL("CREATE TABLE TRANSTO (ID INTEGER PRIMARY KEY AUTOINCREMENT, CONVEYID INTEGER,"
				+ " LANG TEXT, TEXT TEXT)");
		db.execSQL("CREATE TABLE LANGUAGE (CODE TEXT PRIMARY KEY, NAME TEXT, SPEECH INTEGER,"
				+ " ENGINE TEXT)");
		for (String code : LANGUAGES) {
			ContentValues row = new ContentValues();
			row.put("CODE", code);
			row.put("NAME", context.getString(ResourceUtils.getSpeechPrompt(code)));
			// ChatDao.isSpeechSupported queries this flag.
			row.put("SPEECH", SPEECH.contains(code) ? 1 : 0);
			// Every language starts with the same engine value, which AppDb.loadLanguages copies
			// into LanguageItem.
			row.put("ENGINE", "google");
			db.insert("LANGUAGE", null, row);
		}
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
}
