package com.pelviren.xiaomeistore.adapter;

import android.content.Context;

import com.pelviren.xiaomeistore.R;

import java.util.List;

/**
 * Refund reasons for the spinner of the refund form; an item is its reason.
 */
public class ReplyForMoneyAdapter extends TextRowAdapter<String> {

	public ReplyForMoneyAdapter(List<String> list, Context context) {
		super(list, context, R.layout.item_reply_money, R.id.tv_item);
	}

	@Override
	protected String getText(String item) {
		// The item is shown as it is.
		return item;
	}
}
