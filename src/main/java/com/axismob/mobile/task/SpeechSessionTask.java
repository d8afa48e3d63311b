/*
 * startRecording opens the microphone and the file on the caller's thread, then hands both to a
 * worker thread. The worker reads, writes and reports levels until the volatile recording flag is
 * cleared. stopRecording clears the flag and joins, so the worker has stopped and released the
 * recorder and closed the file before it returns. setOutputFile must be called before
 * startRecording.
 */
package com.axismob.mobile.task;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records 16-bit mono PCM from the microphone into the output file on its own thread, sending
 * the level of each read to the handler as message 201212 (about 0 to 90 dB).
 */
public class SpeechSessionTask {
	static final int SAMPLE_RATE = 16000;

	private final Handler handler;
	private String outputFile;
	private volatile boolean recording;
	private Thread thread;

	public SpeechSessionTask(final Handler handler) {
		this.handler = handler;
	}

	public void setOutputFile(final String outputFile) {
		this.outputFile = outputFile;
	}

	public String getOutputFile() {
		return outputFile;
	}

	public boolean isRecording() {
		return recording;
	}

	/** Starts recording; returns the sample rate, or 0 when recording cannot start. */
	public int startRecording() {
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// A negative size is one of AudioRecord's error codes, meaning this rate or format is
		// unsupported.
		if (size <= 0) {
			return 0;
		}
		final AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2);
		final OutputStream out;
		try {
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IOException("no microphone");
			}
			out = new FileOutputStream(outputFile);
			recorder.startRecording();
		} catch (IOException | RuntimeException ex) {
			recorder.release();
			return 0;
		}
		final byte[] buffer = new byte[size];
		recording = true;
		thread = new Thread(() -> {
			try (OutputStream file = out) {
				while (recording) {
					int n = recorder.read(buffer, 0, buffer.length);
					if (n > 0) {
						file.write(buffer, 0, n);
						handler.obtainMessage(201212, level(buffer, n)).sendToTarget();
					}
				}
			} catch (IOException ex) {
				// A write failure ends the loop and makes isRecording report false.
				recording = false;
			} finally {
				recorder.stop();
				recorder.release();
			}
		});
		thread.start();
		return SAMPLE_RATE;
	}

	/** Stops recording once the file is complete. */
	public void stopRecording() {
		recording = false;
		try {
			thread.join();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	/** The level in dB of little-endian 16-bit samples: 0 for silence, 90 for full scale. */
	static float level(final byte[] data, final int length) {
		double sum = 0;
		// Bytes are paired low then high, and a trailing odd byte is skipped. For example, bytes
		// 0x00, 0x80 give (short) 0x8000, which is -32768.
		for (int i = 0; i + 1 < length; i += 2) {
			int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
			sum += (double) sample * sample;
		}
		// Dividing by at least 1 keeps a read of 0 or 1 bytes from dividing by zero. An RMS below
		// 1 returns 0, and full scale 32767 gives about 90.3.
		double rms = Math.sqrt(sum / Math.max(1, length / 2));
		return rms < 1 ? 0f : (float) (20 * Math.log10(rms));
	}
}
