/*
 * Handles the edit dialog's positive button: non-blank edited text is returned to the caller as
 * TRANSTEXT with RESULT_OK and the speech screen closes.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

class SpeechSaveDialogListener implements DialogInterface.OnClickListener {

    final SpeechButtonListener buttonListener;
    private final EditText editText;

    SpeechSaveDialogListener(SpeechButtonListener buttonListener, EditText editText) {

        this.buttonListener = buttonListener;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimming makes an edit like "  " count as blank; then nothing here runs, no result is
        // set, the screen stays open and the recognized flag keeps its value.
        String argText = this.editText.getText().toString().trim();
        if (!argText.equals("")) {
            // The flag is cleared before the screen finishes.
            this.buttonListener.activity.viewHolder.setRecognized(false);
            dialog.dismiss();
            Intent intent = new Intent(this.buttonListener.activity, MainActivity.class);
            intent.putExtra("TRANSTEXT", argText);
            this.buttonListener.activity.setResult(Activity.RESULT_OK, intent);
            this.buttonListener.activity.finish();
        }
    }
}
