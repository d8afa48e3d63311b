/*
 * Dialog button handler that dismisses the dialog it was pressed in, whichever button was pressed.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final TransSessionActivity activity;
	
	DismissDialogListener(TransSessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
