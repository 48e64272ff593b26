/*
 * Shows each hot search word in a row whose one text view holds the word's string.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.SmartAssociated;

import java.util.ArrayList;

/**
 * Hot search words, shown in the horizontal list of the search page.
 */
public class AssociativeSmartAdapter extends TextRowAdapter<SmartAssociated> {

	public AssociativeSmartAdapter(ArrayList<SmartAssociated> list, Context context) {
		this(list, context, R.layout.smart_associative_item, R.id.smart_associat_tx);
	}

	/**
	 * Lets a subclass reuse the text mapping with its own row layout and text view.
	 */
	protected AssociativeSmartAdapter(ArrayList<SmartAssociated> list, Context context, int layout, int textId) {
		super(list, context, layout, textId);
	}

	@Override
	protected String getText(SmartAssociated item) {
		// The row shows only this string.
		return item.getString();
	}
}
