/*
 * Loads every language into items and marks each one selected when the preference under its code
 * is true (false when absent), then lists them with checkboxes. Row taps go to
 * LangsToggleItemListener and both buttons to one shared LangsSelectButtonListener; each receives
 * this activity and so reaches its fields.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.axismob.mobile.comm.DatabaseHelper;
import com.axismob.mobile.db.AppDb;
import com.axismob.mobile.model.LanguageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticks the target languages of conversation mode; each tick is kept in the preferences under
 * the language's code.
 */
public class LangsSelectActivity extends Activity {

	SharedPreferences prefs;
	List<LanguageItem> items = new ArrayList<LanguageItem>();
	ArrayAdapter<LanguageItem> adapter;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.langs_select);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppDb.loadLanguages(new DatabaseHelper(this), items);
		for (LanguageItem item : items) {
			item.setSelected(prefs.getBoolean(item.getCode(), false));
		}
		// Each row is labelled with the LanguageItem's toString, as ArrayAdapter does by default.
		adapter = new ArrayAdapter<LanguageItem>(this,
				android.R.layout.simple_list_item_multiple_choice, items) {
			@Override
			public View getView(final int position, final View convertView, final ViewGroup parent) {
				// The tick is taken from the item's selected flag on every bind rather than from
				// the ListView's choice state. A recycled row therefore never keeps another
				// language's tick, and changing the flag and then refreshing the adapter is enough
				// for the row to follow.
				CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
				row.setChecked(getItem(position).isSelected());
				return row;
			}
		};
		ListView list = (ListView) findViewById(R.id.lv_langs);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new LangsToggleItemListener(this));
		LangsSelectButtonListener listener = new LangsSelectButtonListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(listener);
		findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}
}
