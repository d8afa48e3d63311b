/*
 * Runnable that initializes the ad library and prints any exception so that startup goes on. It
 * then opens TransSessionActivity and finishes the Appstart activity.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.Intent;

import com.axismob.mobile.comm.AdUtil;

class StartupLauncher implements Runnable {
	final Appstart appstart;
	
	StartupLauncher(Appstart appstart) {
		this.appstart = appstart;
	}
	
	@Override
	public void run() {
		try {
			AdUtil.init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		Intent intent = new Intent(appstart, TransSessionActivity.class);
		appstart.startActivity(intent);
		appstart.finish();		
	}
}
