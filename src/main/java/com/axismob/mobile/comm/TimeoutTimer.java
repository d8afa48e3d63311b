/*
 * One-shot timer on the main looper: start schedules onTimeout after interval milliseconds,
 * replacing any pending run, and cancel drops the pending run.
 */
package com.axismob.mobile.comm;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTimeout on the main thread once the interval has passed after start, unless cancelled.
 */
public abstract class TimeoutTimer {
	private final long interval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A single Runnable instance is kept so that removeCallbacks can find the one that was posted;
	 * a new method reference each time would not match it.
	 */
	private final Runnable timeout = this::onTimeout;

	public TimeoutTimer(final long interval) {
		this.interval = interval;
	}

	public void start() {
		// Removing first means a second start restarts the interval instead of firing twice.
		handler.removeCallbacks(timeout);
		handler.postDelayed(timeout, interval);
	}

	public void cancel() {
		handler.removeCallbacks(timeout);
	}

	public abstract void onTimeout();
}
