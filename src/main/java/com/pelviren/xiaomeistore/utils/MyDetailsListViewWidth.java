/*
 * Same full-height measuring as MyListView, taken over unchanged; only the class name differs.
 */
package com.pelviren.xiaomeistore.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A full-height ListView, as MyListView.
 */
public class MyDetailsListViewWidth extends MyListView {

	public MyDetailsListViewWidth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
