/*
 * Holds mutable static settings shared by the whole app, so every reader sees the value most
 * recently assigned. useTraditionalChinese is computed once, when the class loads, so a later
 * change of locale is not seen.
 */
package com.axismob.mobile.comm;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Settings read across the app.
 */
public final class AppConfig {

	/** A Chinese locale of Taiwan or Hong Kong picks zh_TW over zh_CN. */
	public static boolean useTraditionalChinese = "TW".equals(Locale.getDefault().getCountry())
			|| "HK".equals(Locale.getDefault().getCountry());

	/** The speech cache lives under this folder. */
	public static File storageDir = Environment.getExternalStorageDirectory();

	/** The speech screen starts recording as it opens. */
	public static boolean autoStartSpeech = true;

	/** Where the translation and speech services answer: this machine by default. */
	public static String serviceUrl = "http://localhost:8642";

	/**
	 * Not instantiable; every member is static.
	 */
	private AppConfig() {
	}
}
