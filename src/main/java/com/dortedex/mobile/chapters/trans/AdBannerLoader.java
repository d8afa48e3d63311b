/*
 * Runnable that builds a banner ad view for the session activity, stores it in the activity's
 * adView field, then adds it to the given container.
 */
package com.dortedex.mobile.chapters.trans;

import android.widget.RelativeLayout;

import com.axismob.mobile.comm.AdUtil;

class AdBannerLoader implements Runnable {
	final TransSessionActivity activity;
	private final RelativeLayout container;
	
	AdBannerLoader(TransSessionActivity activity, RelativeLayout container) {
		this.activity = activity;
		this.container = container;
	}
	
	@Override
	public void run() {
		activity.adView = AdUtil.createAdView(activity, "YOUR_AD_UNIT_ID");
		container.addView(activity.adView);
	}
}
