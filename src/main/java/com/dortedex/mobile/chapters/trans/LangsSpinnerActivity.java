/*
 * Loads every language into items and lists them one per row, each labelled by its toString. A tap
 * goes to LangsSpinnerItemListener, which receives this activity.
 */
package com.dortedex.mobile.chapters.trans;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.axismob.mobile.comm.DatabaseHelper;
import com.axismob.mobile.db.AppDb;
import com.axismob.mobile.model.LanguageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one language; the code goes back as SPINNERLANGCODE.
 */
public class LangsSpinnerActivity extends Activity {

	SharedPreferences prefs;
	/**
	 * Filled in the order AppDb.loadLanguages gives, so a row position is also an index into this
	 * list; ChatTest relies on this to tap a language by its code.
	 */
	List<LanguageItem> items = new ArrayList<LanguageItem>();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.langs_spinner);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppDb.loadLanguages(new DatabaseHelper(this), items);
		ListView list = (ListView) findViewById(R.id.lv_langs);
		list.setAdapter(new ArrayAdapter<LanguageItem>(this, android.R.layout.simple_list_item_1,
				items));
		list.setOnItemClickListener(new LangsSpinnerItemListener(this));
	}
}
