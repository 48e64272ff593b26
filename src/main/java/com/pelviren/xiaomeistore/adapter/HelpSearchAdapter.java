/*
 * Shows each help article found by a search as one row with its title.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.HelpSearchResultMode;

import java.util.List;

/**
 * Titles of the help articles a search found.
 */
public class HelpSearchAdapter extends TextRowAdapter<HelpSearchResultMode> {

	public HelpSearchAdapter(List<HelpSearchResultMode> list, Context context) {
		super(list, context, R.layout.help_search_item, R.id.help_search_item_title);
	}

	@Override
	protected String getText(HelpSearchResultMode item) {
		// The title is the only text the row shows.
		return item.getTitle();
	}
}
