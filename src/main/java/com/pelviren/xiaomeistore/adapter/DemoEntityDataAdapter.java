/*
 * Shows each article of a help category as one row with its title.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.DemoEntityDataList;

import java.util.List;

/**
 * Titles of the articles of a help category.
 */
public class DemoEntityDataAdapter extends TextRowAdapter<DemoEntityDataList> {

	public DemoEntityDataAdapter(Context context, List<DemoEntityDataList> list) {
		super(list, context, R.layout.demoentitydata_item, R.id.textView1);
	}

	@Override
	protected String getText(DemoEntityDataList item) {
		// Reads the public title field directly.
		return item.title;
	}
}
