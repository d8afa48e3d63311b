/*
 * Shows chat messages in two-line list rows and wires a context menu onto each row's two text
 * views. getView lets ArrayAdapter inflate or recycle the row, overwrites both lines from the
 * message, and attaches menu listeners that carry the row's position.
 */
package com.axismob.mobile.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.axismob.mobile.model.ChatMessage;
import com.dortedex.mobile.chapters.trans.R;

import java.util.List;

/**
 * A row per message: the source text, then the target language's name and the translation. A
 * long press on either text opens its menu: the group id is the row's position, the item id 0 for
 * the source text and 1 for the translation, and the orders 0 delete, 1 copy, 2 share.
 */
public class ChatListAdapter extends ArrayAdapter<ChatMessage> {

	/**
	 * The list is shared with the adapter rather than copied. text1 is the field ArrayAdapter
	 * fills with the item's toString, which getView then overwrites.
	 */
	public ChatListAdapter(final Context context, final List messages) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, messages);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		ChatMessage message = getItem(position);
		TextView source = (TextView) row.findViewById(android.R.id.text1);
		TextView translation = (TextView) row.findViewById(android.R.id.text2);
		source.setText(message.getSourceText());
		translation.setText(message.getTargetLangName() + ": " + message.getTranslatedText());
		// Listeners are set on every bind because a recycled row still holds the listeners for its
		// previous position.
		source.setOnCreateContextMenuListener((menu, view, info) -> addItems(menu, position, 0));
		translation.setOnCreateContextMenuListener((menu, view, info) -> addItems(menu, position, 1));
		return row;
	}

	/**
	 * All three entries share the position and item id, so a menu handler can tell the actions
	 * apart only by their order.
	 */
	private static void addItems(final ContextMenu menu, final int position, final int itemId) {
		menu.add(position, itemId, 0, R.string.M0001);
		menu.add(position, itemId, 1, R.string.M0002);
		menu.add(position, itemId, 2, R.string.M0005);
	}
}
