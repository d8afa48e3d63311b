/*
 * Stand-in for the ad service, which is not rebuilt: init does nothing and createAdView returns
 * an empty view. No ad loads.
 */
package com.axismob.mobile.comm;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class AdUtil {

	public static void init() {
	}

	public static AdView createAdView(final Activity activity, final String adUnitId) {
		return new AdView(activity);
	}

	/** The banner's place: an empty view, with no height as no ad loads into it. */
	public static class AdView extends View {
		public AdView(final Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
		}

		public void destroy() {
		}
	}

	private AdUtil() {
	}
}
