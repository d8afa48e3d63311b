/*
 * Shows the appstart layout and posts a StartupLauncher for this activity to a Handler on the main
 * thread, so it runs on the main looper 1500 ms later.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The start screen: it shows the app's name, then StartupLauncher opens the session list.
 */
public class Appstart extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstart);
		new Handler().postDelayed(new StartupLauncher(this), 1500);
	}
}
