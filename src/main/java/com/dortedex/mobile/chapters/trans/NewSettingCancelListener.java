/*
 * Dialog button handler for the settings screen that closes the dialog whose button was pressed,
 * whatever that button is.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.DialogInterface;

class NewSettingCancelListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    NewSettingCancelListener(SettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
