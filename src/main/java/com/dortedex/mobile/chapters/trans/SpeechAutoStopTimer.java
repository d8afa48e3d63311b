/*
 * Timer that, on timeout, presses the speech screen's OK button from code, acting just like a user
 * tap on it.
 */
package com.dortedex.mobile.chapters.trans;

import com.axismob.mobile.comm.TimeoutTimer;

class SpeechAutoStopTimer extends TimeoutTimer {

    final SpeechActivity activity;

    public SpeechAutoStopTimer(SpeechActivity activity, long checkInterval) {
        // checkInterval goes unchanged to TimeoutTimer.
        super(checkInterval);
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        this.activity.viewHolder.getOkButton().performClick();
    }
}
