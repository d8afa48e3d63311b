/*
 * Opens a market details page for the package named in the URI, through a system chooser titled
 * with string T011012, started from the settings activity.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class NewSettingMarketListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    NewSettingMarketListener(SettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("market://details?id=com.google.android.voicesearch");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The chooser lets the user pick which installed app handles the market URI.
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.T011012)));
    }
}
