/*
 * Flips the selected flag of the tapped language in memory and redraws the list; the flags reach
 * storage only when the OK handler runs.
 */
package com.dortedex.mobile.chapters.trans;

import android.view.View;
import android.widget.AdapterView;

class LangsToggleItemListener implements AdapterView.OnItemClickListener {

    final LangsSelectActivity activity;

    LangsToggleItemListener(LangsSelectActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View view, int position, long id) {

        boolean isLangSelected = this.activity.items.get(position).isSelected();
        this.activity.items.get(position).setSelected(!isLangSelected);
        // Without this call the list keeps showing the old check state.
        this.activity.adapter.notifyDataSetChanged();
    }
}
