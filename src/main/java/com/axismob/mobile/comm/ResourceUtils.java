/*
 * Static helpers for assets, timestamps, the speech cache folder under AppConfig.storageDir, and
 * resource ids looked up by name through reflection on the R classes. getFilePath and deleteFile
 * both resolve names against getCacheDir, so the files they name live in the same folder the
 * settings screen measures and clears.
 */
package com.axismob.mobile.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortedex.mobile.chapters.trans.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Assets, resource ids by name, and the speech cache folder.
 */
public final class ResourceUtils {

	/** The bitmap of an asset such as "flag/en.png"; null when it is missing. */
	public static Bitmap loadAssetBitmap(final Context context, final String path) {
		// try-with-resources closes the asset stream even when decoding fails. A file that cannot
		// be decoded also yields null, from BitmapFactory.
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException ex) {
			return null;
		}
	}

	/** The current time as "yyyy-MM-dd HH:mm:ss". */
	public static String getTimestamp() {
		// A new formatter is made per call, so none is shared between threads. This fixed-width
		// form sorts by text in time order.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** The speech cache folder, which the settings screen measures and clears. */
	public static File getCacheDir() {
		return new File(AppConfig.storageDir, "axis/speech/temp");
	}

	/** The path of a file in the cache folder, which is created when missing. */
	public static String getFilePath(final Context context, final String name) {
		File dir = getCacheDir();
		// mkdirs does nothing when the folder already exists, and its result is not checked.
		dir.mkdirs();
		return new File(dir, name).getPath();
	}

	public static void deleteFile(final String name) {
		// A missing file is simply left alone, since the result of delete is ignored.
		new File(getCacheDir(), name).delete();
	}

	public static int getDrawableId(final String name) {
		return idOf(R.drawable.class, name);
	}

	/** The string of a language code, which is the language's name. */
	public static int getSpeechPrompt(final String langCode) {
		return idOf(R.string.class, langCode);
	}

	private static int idOf(final Class<?> type, final String name) {
		try {
			// Reads a public static int field of the given R class by name; for example, "zh_CN"
			// reads R.string.zh_CN. If no such field exists, the result is 0.
			return type.getField(name).getInt(null);
		} catch (ReflectiveOperationException ex) {
			return 0;
		}
	}

	private ResourceUtils() {
	}
}
