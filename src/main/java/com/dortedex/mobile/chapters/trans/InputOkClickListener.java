/*
 * Ends the text input screen: trimmed non-blank text goes back to the caller as the TRANSTEXT
 * extra with RESULT_OK, while blank text only closes the screen without setting a result.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class InputOkClickListener implements View.OnClickListener {

    final InputActivity activity;

    InputOkClickListener(InputActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_ok:
                String argText = this.activity.editText.getText().toString().trim();
                // Whitespace-only input such as "  " trims to "" and takes this branch, so the
                // caller receives no extra.
                if (argText.equals("")) {
                    this.activity.finish();
                } else {
                    Intent intent = new Intent(this.activity, MainActivity.class);
                    intent.putExtra("TRANSTEXT", argText);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                }
                break;
        }
    }
}
