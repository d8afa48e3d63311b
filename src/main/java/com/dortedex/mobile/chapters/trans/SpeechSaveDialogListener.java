package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

class SpeechSaveDialogListener implements DialogInterface.OnClickListener {

    /**
     * This holds the button listener. The SpeechActivity is reached through its own activity
     * field.
     */
    final SpeechButtonListener activity;
    private final EditText editText;

    SpeechSaveDialogListener(SpeechButtonListener activity, EditText editText) {

        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String argText = this.editText.getText().toString().trim();
        // Whitespace-only text sets no result and leaves the activity open.
        if (!argText.equals("")) {
            // The flag is cleared before finishing, then the trimmed text is returned as
            // TRANSTEXT.
            this.activity.activity.viewHolder.setRecognized(false);
            dialog.dismiss();
            Intent intent = new Intent(this.activity.activity, MainActivity.class);
            intent.putExtra("TRANSTEXT", argText);
            this.activity.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.activity.finish();
        }
    }
}
