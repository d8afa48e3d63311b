/*
 * Handles the OK and Cancel buttons of the language selection screen, saving each language's
 * selected flag to the activity's preferences and returning how many are selected.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.axismob.mobile.model.LanguageItem;

class LangsSelectButtonListener implements View.OnClickListener {

    final LangsSelectActivity activity;

    LangsSelectButtonListener(LangsSelectActivity activity) {

        this.activity = activity;
    }

    // 重写OnClickListener接口中的onClick抽象方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Every item's flag is written under its code, even when none are selected, so a
                // zero selection is still saved; items sharing one code keep the last value
                // written.
                SharedPreferences.Editor editor = activity.prefs.edit();
                int langCount = 0;
                for (LanguageItem item : activity.items) {
                    editor.putBoolean(item.getCode(), item.isSelected());
                    if (item.isSelected())
                        langCount++;
                }
                editor.commit();
                // With nothing selected the toast shows and the screen stays open; with, say, 2 of
                // 3 items selected, LANGCOUNT is 2.
                if (langCount == 0) {
                    Toast.makeText(activity, this.activity.getText(R.string.T0025), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this.activity, MainActivity.class);
                intent.putExtra("LANGCOUNT", langCount);
                this.activity.setResult(Activity.RESULT_OK, intent);
            // There is no break above, so a valid OK falls through here and finish delivers the
            // result just set.
            case R.id.btn_cancel:
                this.activity.finish();
                break;
        }
    }
}
