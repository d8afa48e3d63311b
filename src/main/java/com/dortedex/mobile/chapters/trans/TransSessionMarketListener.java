/*
 * Click handler that opens a market details page for the package named in the URI, through a
 * chooser titled with string T0162.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TransSessionMarketListener implements View.OnClickListener {

    final TransSessionActivity activity;

    TransSessionMarketListener(TransSessionActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("market://details?id=com.dortedex.mobile.chapters.transpro");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The chooser lets the user pick which installed app handles the market URI.
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.T0162)));
    }
}
