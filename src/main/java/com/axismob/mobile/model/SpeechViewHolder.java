/*
 * Holds the speech screen's views together with the state of its recognition, so the code that
 * handles recognition events can reach both through one object.
 */
package com.axismob.mobile.model;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of the speech screen and the state of its recognition.
 */
public class SpeechViewHolder {
	/**
	 * getContext hands this activity back as a Context, and returns null until setActivity has
	 * run.
	 */
	private Activity activity;
	private TextView titleView;
	private Button okButton;
	private Button cancelButton;
	private ProgressBar progressBar;
	private ImageView waveImage;
	/**
	 * Starts false; nothing in this class sets it on its own.
	 */
	private boolean recognized;
	/**
	 * Starts empty rather than null, so it can be read before any result arrives.
	 */
	private String resultText = "";

	public Context getContext() { return activity; }
	public void setActivity(Activity activity) { this.activity = activity; }
	public TextView getTitleView() { return titleView; }
	public void setTitleView(TextView titleView) { this.titleView = titleView; }
	public Button getOkButton() { return okButton; }
	public void setOkButton(Button okButton) { this.okButton = okButton; }
	public Button getCancelButton() { return cancelButton; }
	public void setCancelButton(Button cancelButton) { this.cancelButton = cancelButton; }
	public ProgressBar getProgressBar() { return progressBar; }
	public void setProgressBar(ProgressBar progressBar) { this.progressBar = progressBar; }
	public ImageView getWaveImage() { return waveImage; }
	public void setWaveImage(ImageView waveImage) { this.waveImage = waveImage; }
	public boolean isRecognized() { return recognized; }
	public void setRecognized(boolean recognized) { this.recognized = recognized; }
	public String getResultText() { return resultText; }
	public void setResultText(String resultText) { this.resultText = resultText; }
}
