package com.pelviren.xiaomeistore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelviren.xiaomeistore.adapter.TextRowAdapter;
import com.pelviren.xiaomeistore.mode.SearchAutoData;

import java.util.ArrayList;

/**
 * The search history, newest first, as AssociativeSearchActivity stores it. A tap on a row calls
 * the given listener with the row's SearchAutoData as the view's tag.
 */
public class SearchAutoAdapter extends TextRowAdapter<SearchAutoData> {
	/** At most this many rows; -1 for all. */
	private final int maxMatch;
	private final View.OnClickListener onClickListener;

	public SearchAutoAdapter(Context context, int maxMatch, View.OnClickListener onClickListener) {
		super(new ArrayList<SearchAutoData>(), context, R.layout.auto_seach_list_item, R.id.auto_content);
		this.maxMatch = maxMatch;
		this.onClickListener = onClickListener;
		initSearchHistory();
	}

	/** Reloads the history. */
	public void initSearchHistory() {
		String stored = context.getSharedPreferences(AssociativeSearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE)
				.getString(AssociativeSearchActivity.SEARCH_HISTORY, "");
		list.clear();
		// The history is one comma-joined string. Empty pieces, from "" or ",,", are skipped, so
		// no stored history gives an empty list.
		for (String word : stored.split(",")) {
			// Rows are taken in stored order up to the cap. A maxMatch of 3 keeps the first three,
			// and any negative value keeps all.
			if (word.length() > 0 && (maxMatch < 0 || list.size() < maxMatch)) {
				SearchAutoData data = new SearchAutoData();
				data.setContent(word);
				list.add(data);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected String getText(SearchAutoData item) {
		return item.getContent();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Listener and tag are set on every call, because a recycled row still carries the
		// previous item's tag.
		row.setOnClickListener(onClickListener);
		row.setTag(getItem(position));
		return row;
	}
}
