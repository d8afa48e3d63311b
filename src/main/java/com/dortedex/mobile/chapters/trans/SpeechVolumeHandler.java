/*
 * Turns volume messages into one of four wave levels on the speech screen, holding the activity
 * weakly so a pending message does not keep it alive.
 */
package com.dortedex.mobile.chapters.trans;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpeechVolumeHandler extends Handler {

    WeakReference<SpeechActivity> activityRef;

    SpeechVolumeHandler(SpeechActivity activity) {
        this.activityRef = new WeakReference<SpeechActivity>(activity);
    }

    // 重写handleMessage方法，根据msg中what的值判断是否执行后续操作
    @Override
    public void handleMessage(Message msg) {
        SpeechActivity activity = activityRef.get();
        switch (msg.what) {
            case 201212:
                // msg.obj is parsed from its string form: above 57 gives 3, above 45 gives 2,
                // above 35 gives 1, else 0, so 50 maps to 2 and exactly 45 to 1.
                float level = Float.parseFloat(msg.obj.toString());
                // The activity may already be collected; the level is then dropped.
                if (activity != null)
                    activity.showWave(level > 57 ? 3 : (level > 45 ? 2 : (level > 35 ? 1 : 0)));
                break;
        }
    }
}
