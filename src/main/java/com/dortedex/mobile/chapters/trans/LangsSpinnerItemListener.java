/*
 * Picks one language from a list: the tapped position indexes activity.items, and its code is
 * saved through ChatDao and returned as SPINNERLANGCODE before the screen closes.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.axismob.mobile.db.ChatDao;

class LangsSpinnerItemListener implements AdapterView.OnItemClickListener {

    final LangsSpinnerActivity activity;

    LangsSpinnerItemListener(LangsSpinnerActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View view, int position, long id) {
        // The position comes from the list view, so the adapter's order must match items or a
        // different code is chosen.
        String langCode = activity.items.get(position).getCode();
        ChatDao.saveLangCode(this.activity.prefs, langCode);
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.putExtra("SPINNERLANGCODE", langCode);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
