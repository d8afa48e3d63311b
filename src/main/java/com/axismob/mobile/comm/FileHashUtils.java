/*
 * Measures a folder by recursively summing its file lengths, and formats byte counts in binary
 * units with one decimal.
 */
package com.axismob.mobile.comm;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of files on storage.
 */
public final class FileHashUtils {

	/** Bytes of every file under the folder; 0 when it is absent. */
	public static long getDirSize(final File dir) {
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles gives null for a missing or unreadable path, which then counts as 0 bytes.
		if (files != null) {
			for (File file : files) {
				size += getDirSize(file);
			}
		}
		return size;
	}

	/** For example "0 B", "12.0 KB", "3.4 MB". */
	public static String formatSize(final long size) {
		if (size < 1024) {
			return size + " B";
		}
		// For example, 1536 gives "1.5 KB", while 1048576 reaches the MB branch as "1.0 MB".
		// Locale.US keeps the decimal mark a dot.
		if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1f KB", size / 1024.0);
		}
		return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024.0));
	}

	private FileHashUtils() {
	}
}
