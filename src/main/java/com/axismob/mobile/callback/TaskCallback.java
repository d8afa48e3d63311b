/*
 * Callbacks through which a background task hands back its result or failure.
 */
package com.axismob.mobile.callback;

/**
 * What a background task reports to its screen.
 */
public interface TaskCallback {

	void onTaskSuccess(Object result);

	void onDataLoaded(Object result);

	void onTaskFailed(Object result);
}
