/*
 * On confirm, shows a non-cancelable spinner dialog with message T0134 and passes it to the
 * fragment's loadMessages, replacing any dialog previously stored in the activity's progressDialog
 * field.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class MainProgressConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainProgressConfirmListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new dialog is built on each confirm click.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.setMessage(activity.getText(R.string.T0134));
        // Back cannot dismiss it. The shown dialog is handed to the shown fragment.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
        // The dialog is already showing when the fragment receives it.
        this.activity.fragment.loadMessages(this.activity.progressDialog);
    }
}
