package com.dortedex.mobile.chapters.trans;

import android.content.DialogInterface;
import android.view.View;

class SpeechCancelDialogListener implements DialogInterface.OnClickListener {

    final SpeechButtonListener activity;

    SpeechCancelDialogListener(SpeechButtonListener activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing the flag means the next Cancel finishes without this dialog.
        this.activity.activity.viewHolder.setRecognized(false);
        // Restores the ready state: OK is re-enabled with B0059, the progress view is hidden, and
        // the wave image is reset.
        this.activity.activity.viewHolder.getOkButton().setEnabled(true);
        this.activity.activity.viewHolder.getOkButton().setText(R.string.B0059);
        this.activity.activity.viewHolder.getTitleView().setText(R.string.T0058);
        this.activity.activity.viewHolder.getProgressBar().setVisibility(View.INVISIBLE);
        this.activity.activity.viewHolder.getWaveImage().setVisibility(View.VISIBLE);
        this.activity.activity.viewHolder.getWaveImage().setImageResource(R.drawable.speech_wave);
        dialog.dismiss();
    }
}
