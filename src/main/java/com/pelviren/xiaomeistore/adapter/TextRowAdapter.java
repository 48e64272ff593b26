/*
 * Base of the adapters that show one text per row. A subclass gives the row layout, the id of its
 * TextView and getText, which maps an item to the string shown.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a layout whose one TextView shows a text of the item; the list is kept in order.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
	protected final List<T> list;
	protected final Context context;
	private final int layout, textId;

	protected TextRowAdapter(List<T> list, Context context, int layout, int textId) {
		this.list = list;
		this.context = context;
		this.layout = layout;
		this.textId = textId;
	}

	/**
	 * Subclasses return the text for one item.
	 */
	protected abstract String getText(T item);

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is none to reuse; reused rows only have their text
			// replaced.
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		((TextView) convertView.findViewById(textId)).setText(getText(getItem(position)));
		return convertView;
	}
}
