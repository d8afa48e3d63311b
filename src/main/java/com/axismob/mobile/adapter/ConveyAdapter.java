/*
 * Feeds an expandable list from a list of ConveyItem objects: each group row shows the item's
 * text, and each child row shows one ConveyPart translation. Group and child lookups go through
 * getGroup, which casts the raw list's element. Both row builders share row(), which reuses
 * convertView or inflates a platform layout whose root is a TextView.
 */
package com.axismob.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.axismob.mobile.comm.ResourceUtils;
import com.axismob.mobile.model.ConveyItem;
import com.axismob.mobile.model.ConveyPart;

import java.util.List;

/**
 * Groups are the conversation's texts, children their translations (language name and text).
 */
public class ConveyAdapter extends BaseExpandableListAdapter {
	private final Context context;
	/**
	 * Raw list: every element must be a ConveyItem, and each item's translations must hold
	 * ConveyPart objects, or the casts in getGroup and getChild fail.
	 */
	private final List conveys;

	public ConveyAdapter(final Context context, final List conveys) {
		this.context = context;
		this.conveys = conveys;
	}

	@Override
	public int getGroupCount() {
		return conveys.size();
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		return getGroup(groupPosition).getTranslations().size();
	}

	@Override
	public ConveyItem getGroup(final int groupPosition) {
		return (ConveyItem) conveys.get(groupPosition);
	}

	@Override
	public ConveyPart getChild(final int groupPosition, final int childPosition) {
		return (ConveyPart) getGroup(groupPosition).getTranslations().get(childPosition);
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are positions, so they shift when items are added or removed, and this therefore reports
	 * false.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			final View convertView, final ViewGroup parent) {
		return row(android.R.layout.simple_expandable_list_item_1, convertView, parent,
				getGroup(groupPosition).getText());
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, final View convertView, final ViewGroup parent) {
		ConveyPart part = getChild(groupPosition, childPosition);
		// A code with no string resource of that name gives 0, and the row then shows the code
		// itself, e.g. "xx: text" instead of the language's name.
		int name = ResourceUtils.getSpeechPrompt(part.getLangCode());
		// A translation not yet filled in shows as nothing after the colon rather than as "null".
		String text = part.getText() == null ? "" : part.getText();
		return row(android.R.layout.simple_list_item_1, convertView, parent,
				(name == 0 ? part.getLangCode() : context.getString(name)) + ": " + text);
	}

	private View row(final int layout, final View convertView, final ViewGroup parent,
			final String text) {
		// Reusing a recycled view as a TextView works because the list recycles group views and
		// child views separately, and both platform layouts are single TextViews.
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layout, parent, false));
		row.setText(text);
		return row;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		// Returning true lets the list deliver clicks on translation rows.
		return true;
	}
}
