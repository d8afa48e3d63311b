/*
 * Loads the input layout and wires its OK image and the edit field's editor action to listeners,
 * each of which receives this activity.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Typed input: OK or Enter returns the text as TRANSTEXT.
 */
public class InputActivity extends Activity {

	/**
	 * Left package-private so ChatTest can set the text and press OK directly.
	 */
	EditText editText;
	ImageView okButton;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_page);
		editText = (EditText) findViewById(R.id.et_input);
		okButton = (ImageView) findViewById(R.id.iv_btn_ok);
		okButton.setOnClickListener(new InputOkClickListener(this));
		editText.setOnEditorActionListener(new InputEnterKeyListener(this));
	}
}
