/*
 * Builds the long-press menu for the convey list. Every item has id 0, and items are told apart by
 * their order. Orders 0, 1 and 3 are always added, and order 2 only on a group row.
 * TranslateConveyFragment.onContextItemSelected acts on these orders.
 */
package com.dortedex.mobile.chapters.trans;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

class ConveyContextMenuListener implements View.OnCreateContextMenuListener {
	final TranslateConveyFragment fragment;
	
	ConveyContextMenuListener(TranslateConveyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)menuInfo;	
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		menu.add(0, 0, 0, R.string.M0001);
		menu.add(0, 0, 1, R.string.M0002);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
			menu.add(0, 0, 2, R.string.M0003);
		menu.add(0, 0, 3, R.string.M0005);
	}
}
