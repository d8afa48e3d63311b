/*
 * Runnable that builds a banner ad view from the chat fragment's activity, stores it in the
 * fragment's adView field, and attaches it to the container.
 */
package com.dortedex.mobile.chapters.trans;

import android.widget.RelativeLayout;

import com.axismob.mobile.comm.AdUtil;

class ChatAdLoader implements Runnable {
	final TranslateChatFragment fragment;
	private final RelativeLayout container;
	
	ChatAdLoader(TranslateChatFragment fragment, RelativeLayout container) {
		this.fragment = fragment;
		this.container = container;
	}
	
	@Override
	public void run() {
		fragment.adView = AdUtil.createAdView(fragment.activity, "YOUR_AD_UNIT_ID");
		container.addView(fragment.adView);
	}
}
