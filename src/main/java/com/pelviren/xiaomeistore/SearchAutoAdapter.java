package com.pelviren.xiaomeistore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelviren.xiaomeistore.mode.SearchAutoData;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history, newest first, as AssociativeSearchActivity stores it. A tap on a row calls
 * the given listener with the row's SearchAutoData as the view's tag.
 */
public class SearchAutoAdapter extends BaseAdapter {
	private final Context context;
	/** At most this many rows; -1 for all. */
	private final int maxMatch;
	private final View.OnClickListener onClickListener;
	private final List<SearchAutoData> history = new ArrayList<SearchAutoData>();

	public SearchAutoAdapter(Context context, int maxMatch, View.OnClickListener onClickListener) {
		this.context = context;
		this.maxMatch = maxMatch;
		this.onClickListener = onClickListener;
		initSearchHistory();
	}

	/** Reloads the history. */
	public void initSearchHistory() {
		String stored = context.getSharedPreferences(AssociativeSearchActivity.SEARCH_HISTORY, 0)
				.getString(AssociativeSearchActivity.SEARCH_HISTORY, "");
		history.clear();
		for (String word : stored.split(",")) {
			if (word.length() > 0 && (maxMatch < 0 || history.size() < maxMatch)) {
				SearchAutoData data = new SearchAutoData();
				data.setContent(word);
				history.add(data);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public SearchAutoData getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.auto_seach_list_item, null);
			convertView.setOnClickListener(onClickListener);
		}
		((TextView) convertView.findViewById(R.id.auto_content)).setText(getItem(position).getContent());
		convertView.setTag(getItem(position));
		return convertView;
	}
}
