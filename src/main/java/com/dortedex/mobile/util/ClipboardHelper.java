/*
 * getInstance builds a new helper on each call, fetching the clipboard service from the given
 * context. copy replaces the primary clip with plain text labelled "text".
 */
package com.dortedex.mobile.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public final class ClipboardHelper {
	private final ClipboardManager clipboard;

	private ClipboardHelper(final Context context) {
		clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public static ClipboardHelper getInstance(final Context context) {
		return new ClipboardHelper(context);
	}

	public void copy(final String text) {
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
