/*
 * Turns an Enter key event from a text field into a press of the input screen's OK button, so
 * typing Enter ends input the same way a tap on OK does.
 */
package com.dortedex.mobile.chapters.trans;

import android.view.KeyEvent;
import android.widget.TextView;

// 处理回车键的Listener类
class InputEnterKeyListener implements TextView.OnEditorActionListener {

    final InputActivity activity;

    InputEnterKeyListener(InputActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Editor actions from the soft keyboard can arrive with a null event; those return false
        // so the system's default handling runs.
        if (event != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                this.activity.okButton.performClick();
                handled = true;
            }
        }
        return handled;
    }
}
