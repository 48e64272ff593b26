package com.pelviren.xiaomeistore.adapter;

import android.content.Context;

/**
 * The cover-flow pictures of the classify page, as ImageAdapter.
 */
public class ClassifyImageAdapter extends ImageAdapter {

	/**
	 * Call createReflectedImages before showing; until then every picture is null.
	 */
	public ClassifyImageAdapter(Context context, Integer[] imageIds) {
		super(context, imageIds);
	}
}
