/*
 * Shows typed-word suggestions, with the hot-word text mapping and its own row layout.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.SmartAssociated;

import java.util.ArrayList;

/**
 * Search suggestions for the typed word.
 */
public class LinkAssociativeAdapter extends AssociativeSmartAdapter {

	public LinkAssociativeAdapter(ArrayList<SmartAssociated> list, Context context) {
		// Only the row layout and the text view id differ from the parent.
		super(list, context, R.layout.link_smart_item, R.id.link_smart_associat_tx);
	}
}
