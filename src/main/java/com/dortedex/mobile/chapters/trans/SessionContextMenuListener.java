/*
 * Builds the session list's long-press menu with two items: ids 0 and 1, in orders 0 and 1,
 * labelled by strings M0001 and M0004.
 */
package com.dortedex.mobile.chapters.trans;

import android.view.ContextMenu;
import android.view.View;

class SessionContextMenuListener implements View.OnCreateContextMenuListener {
	final TransSessionActivity activity;
	
	SessionContextMenuListener(TransSessionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, R.string.M0001);
		menu.add(0, 1, 1, R.string.M0004);
	}
}
