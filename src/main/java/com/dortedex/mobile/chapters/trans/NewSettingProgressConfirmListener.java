/*
 * On confirm, shows a non-cancelable spinner dialog and starts a CacheHelper built with that
 * dialog and the activity's cacheInfoPref; both objects are stored on the activity.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.axismob.mobile.task.CacheHelper;

class NewSettingProgressConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    NewSettingProgressConfirmListener(SettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.setMessage(this.activity.getText(R.string.T0134));
        // Back cannot close it, so it stays up until code holding it dismisses it.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
        // The dialog is already showing when the helper receives it, and a new helper is created
        // on each confirm.
        this.activity.cacheHelper = new CacheHelper(this.activity.progressDialog, this.activity.cacheInfoPref);
        this.activity.cacheHelper.execute();
    }
}
