package com.pelviren.xiaomeistore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelviren.xiaomeistore.R;

/**
 * The rows under the logistics header: one line each of what the screen is given (carrier,
 * tracking number, shipping time).
 */
public class LogisticsListviewAdapter extends BaseAdapter {
	private final String[] lines;

	public LogisticsListviewAdapter(String[] lines) {
		// The array is kept, not copied. Its order is the row order.
		this.lines = lines;
	}

	@Override
	public int getCount() {
		return lines.length;
	}

	@Override
	public Object getItem(int position) {
		return lines[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be a TextView. A recycled row is reused with only its text
		// replaced.
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.logistics_mylist_item, parent, false));
		row.setText(lines[position]);
		return row;
	}
}
