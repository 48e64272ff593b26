package com.common.custom.control.swipemenu.listview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * The items a row of a {@link SwipeMenuListView} shows when swiped open.
 */
public class SwipeMenu {

	final Context context;
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
