/*
 * Click handler that opens a store details page for a fixed package through an ACTION_VIEW intent,
 * shown in a chooser titled by string T0162.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ChatRateAppClickListener implements View.OnClickListener {
	final TranslateChatFragment fragment;
	
	ChatRateAppClickListener(TranslateChatFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse("market://details?id=com.example.proapp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.T0162)));
	}
}
