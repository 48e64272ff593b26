package com.pelviren.xiaomeistore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.TreeMap;

/**
 * A row of check items of which one at most is checked; keys of the data are the positions.
 */
public class SingleSelectCheckBoxs extends LinearLayout {
	private OnSelectListener onSelectListener;

	public interface OnSelectListener {
		void onSelect(int position);
	}

	public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Replaces the items with the labels of the map, in key order; the map is not kept. */
	public void setData(Map<Integer, String> data) {
		removeAllViews();
		// The TreeMap copy orders the items by key, whatever order the caller's map uses.
		for (Map.Entry<Integer, String> entry : new TreeMap<Integer, String>(data).entrySet()) {
			View item = LayoutInflater.from(getContext()).inflate(R.layout.item_single_select, this, false);
			CheckBox chk = (CheckBox) item.findViewById(R.id.single_select_chk);
			chk.setText(entry.getValue());
			// Captured per item, so each click reports its own key.
			final int position = entry.getKey();
			chk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
				}
			});
			addView(item);
		}
	}

	/**
	 * Checks exactly the child whose index equals position and clears all others, then notifies
	 * the listener.
	 */
	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((CheckBox) getChildAt(i).findViewById(R.id.single_select_chk)).setChecked(i == position);
		}
		if (onSelectListener != null) {
			onSelectListener.onSelect(position);
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}
}
