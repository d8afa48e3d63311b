/*
 * Closes a DatabaseHelper handed over by a cancelled task; no other state is kept.
 */
package com.axismob.mobile.dao;

import com.axismob.mobile.comm.DatabaseHelper;

public final class TaskCallback {

	/** Closes the database helper that a cancelled task leaves behind. */
	public static void submit(final DatabaseHelper helper) {
		helper.close();
	}

	private TaskCallback() {
	}
}
