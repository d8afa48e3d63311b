/*
 * Binds SessionItem objects to two-line list rows, the title above the creation time, on top of
 * ArrayAdapter's row inflation and recycling.
 */
package com.axismob.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.axismob.mobile.model.SessionItem;

import java.util.List;

/**
 * A row per session: its title, then when it was created. The adapter shares the caller's list.
 */
public class SessionListAdapter extends ArrayAdapter<SessionItem> {

	public SessionListAdapter(final Context context, final List sessions) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, sessions);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// The superclass first sets text1 from the item's toString; the next two lines replace
		// both lines with the session's fields.
		View row = super.getView(position, convertView, parent);
		SessionItem item = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
		((TextView) row.findViewById(android.R.id.text2)).setText(item.getCreated());
		return row;
	}
}
