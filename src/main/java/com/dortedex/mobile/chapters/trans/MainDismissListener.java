/*
 * Dialog button handler for the main screen that closes the dialog whose button was pressed,
 * whatever that button is.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDismissListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
