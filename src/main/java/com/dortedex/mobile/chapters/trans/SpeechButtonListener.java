/*
 * Drives the speech screen. OK starts recording to record_temp.raw, or, if already recording,
 * stops and starts a SpeechRecognizerHelper with the audio path, language code and wave level.
 * Cancel stops any recording, then returns the recognized text, offers it for editing in a dialog,
 * or cancels recognition, and closes the screen. The text label toggles an option checkbox and
 * saves it. sessionTask, countdownTimer, viewHolder and recognizerHelper live on the activity, so
 * its recording and recognized states pick each branch.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.axismob.mobile.comm.DatabaseHelper;
import com.axismob.mobile.comm.ResourceUtils;
import com.axismob.mobile.dao.TaskCallback;
import com.axismob.mobile.task.SpeechRecognizerHelper;

class SpeechButtonListener implements View.OnClickListener {

    final SpeechActivity activity;

    SpeechButtonListener(SpeechActivity activity) {

        this.activity = activity;
    }

    // 重写OnClickListener接口中的onClick抽象方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // One button toggles: not recording means start, recording means stop and
                // recognize.
                if (!this.activity.sessionTask.isRecording()) {
                    this.activity.sessionTask.setOutputFile(ResourceUtils.getFilePath(this.activity, "record_temp.raw"));
                    this.activity.waveLevel = this.activity.sessionTask.startRecording();
                    // A wave level of 0 from startRecording counts as a failed start: the toast
                    // shows and no timer or UI change follows.
                    if (this.activity.waveLevel == 0) {
                        Toast.makeText(this.activity, this.activity.getText(R.string.T0150), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    this.activity.countdownTimer.start();
                    this.activity.viewHolder.getWaveImage().setImageResource(R.drawable.speech_wave0);
                    this.activity.viewHolder.getOkButton().setText(R.string.B0058);
                    this.activity.viewHolder.getTitleView().setText(R.string.T0055);
                } else {
                    // Disabling OK blocks a second stop while recognition runs.
                    this.activity.viewHolder.getOkButton().setEnabled(false);
                    this.activity.viewHolder.getProgressBar().setVisibility(View.VISIBLE);
                    this.activity.viewHolder.getWaveImage().setVisibility(View.INVISIBLE);
                    this.activity.viewHolder.getTitleView().setText(R.string.T0057);
                    this.activity.countdownTimer.cancel();
                    this.activity.sessionTask.stopRecording();
                    this.activity.audioPath = this.activity.sessionTask.getOutputFile();
                    this.activity.recognizerHelper = new SpeechRecognizerHelper(this.activity.viewHolder);
                    // From API 11, execute() runs tasks one at a time on a shared serial executor,
                    // so the thread pool lets recognition start at once; older versions use plain
                    // execute().
                    if (Build.VERSION.SDK_INT >= 11)
                        this.activity.recognizerHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.activity.audioPath, this.activity.langCode, this.activity.waveLevel);
                    else
                        this.activity.recognizerHelper.execute(this.activity.audioPath, this.activity.langCode, this.activity.waveLevel);
                }
                break;
            case R.id.btn_cancel:
                // Recording is stopped first, so audioPath holds the file even when the screen is
                // cancelled mid-recording.
                if (this.activity.sessionTask.isRecording()) {
                    this.activity.sessionTask.stopRecording();
                    this.activity.countdownTimer.cancel();
                    this.activity.audioPath = this.activity.sessionTask.getOutputFile();
                }
                if (this.activity.viewHolder.isRecognized()) {
                    // With the option box checked, the text goes into an editable dialog and the
                    // break skips finish below; the dialog's buttons decide what follows.
                    if (this.activity.keyOptionBox.isChecked()) {
                        EditText editText = new EditText(this.activity);
                        editText.append(this.activity.viewHolder.getResultText());
                        AlertDialog.Builder waitDialog = new AlertDialog.Builder(this.activity);
                        waitDialog.setTitle(this.activity.getText(R.string.T0031)).setCancelable(false).setIcon(android.R.drawable.ic_dialog_info)
                                .setView(editText).setPositiveButton(this.activity.getText(R.string.B0007), new SpeechSaveDialogListener(this, editText))
                                .setNegativeButton(this.activity.getText(R.string.B0008), new SpeechCancelDialogListener(this));
                        // Showing a dialog on a finishing activity can fail, so it is skipped
                        // then.
                        if (!this.activity.isFinishing())
                            waitDialog.show();
                        break;
                    }
                    // Without the option, the recognized text is returned unchanged as TRANSTEXT.
                    Intent intent = new Intent(this.activity, MainActivity.class);
                    intent.putExtra("TRANSTEXT", this.activity.viewHolder.getResultText());
                    this.activity.setResult(Activity.RESULT_OK, intent);
                } else if (this.activity.recognizerHelper != null) {
                    this.activity.recognizerHelper.cancel(true);
                    TaskCallback.submit(new DatabaseHelper(this.activity.viewHolder.getContext()));
                }
                this.activity.finish();
                break;
            case R.id.chTextView:
                this.activity.keyOptionBox.toggle();
                // The new checkbox state is committed right after the toggle, under keyOptionName.
                this.activity.prefs.edit().putBoolean(this.activity.keyOptionName, this.activity.keyOptionBox.isChecked()).commit();
                break;
        }
    }
}
