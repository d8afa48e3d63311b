/*
 * Handles the edit dialog's negative button by putting the speech screen back into its ready
 * state: recognized flag cleared, OK enabled with label B0059, progress hidden and the resting
 * wave image shown. As sessionTask is not recording then, the next OK press starts a new
 * recording.
 */
package com.dortedex.mobile.chapters.trans;

import android.content.DialogInterface;
import android.view.View;

class SpeechCancelDialogListener implements DialogInterface.OnClickListener {

    final SpeechButtonListener buttonListener;

    SpeechCancelDialogListener(SpeechButtonListener buttonListener) {

        this.buttonListener = buttonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.buttonListener.activity.viewHolder.setRecognized(false);
        this.buttonListener.activity.viewHolder.getOkButton().setEnabled(true);
        this.buttonListener.activity.viewHolder.getOkButton().setText(R.string.B0059);
        this.buttonListener.activity.viewHolder.getTitleView().setText(R.string.T0058);
        this.buttonListener.activity.viewHolder.getProgressBar().setVisibility(View.INVISIBLE);
        this.buttonListener.activity.viewHolder.getWaveImage().setVisibility(View.VISIBLE);
        this.buttonListener.activity.viewHolder.getWaveImage().setImageResource(R.drawable.speech_wave);
        // The dialog is closed only after the screen is reset.
        dialog.dismiss();
    }
}
