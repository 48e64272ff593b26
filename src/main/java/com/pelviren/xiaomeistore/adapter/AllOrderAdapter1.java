/*
 * Lists all orders, handing each row to one of three adapters that share the same order list, so a
 * position means the same order in all of them. The order's type picks the adapter, and also
 * serves as the view type, which keeps recycled rows within one type.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelviren.xiaomeistore.DetailedIntroductionActivity;
import com.pelviren.xiaomeistore.mode.OrderModle1;

import java.util.List;

/**
 * All orders: each row is drawn by the adapter of its order type's tab (3 to receive, 4 to
 * evaluate, the others SendTheGoodsAdapter), and rows are recycled only among orders of one type.
 */
public class AllOrderAdapter1 extends BaseAdapter {
	/**
	 * View types run 0 to 5, so every order_type must parse to a number in that range.
	 */
	private static final int ORDER_TYPES = 6;
	private final List<OrderModle1> orderModle;
	private final BaseAdapter sendTheGoods, forTheReceive, forTheEvaluate;

	public AllOrderAdapter1(Context context, List<OrderModle1> orderModle,
			DetailedIntroductionActivity mDetailedIntroduction, String name) {
		this.orderModle = orderModle;
		sendTheGoods = new SendTheGoodsAdapter(context, orderModle, mDetailedIntroduction, name);
		forTheReceive = new ForTheReceiveAdapter(context, orderModle, mDetailedIntroduction, name);
		forTheEvaluate = new ForTheEvaluateAdapter(context, orderModle, mDetailedIntroduction, name);
	}

	@Override
	public int getCount() {
		return orderModle == null ? 0 : orderModle.size();
	}

	@Override
	public OrderModle1 getItem(int position) {
		// Returns null past the end instead of throwing.
		return position >= getCount() ? null : orderModle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return ORDER_TYPES;
	}

	@Override
	public int getItemViewType(int position) {
		// The order_type string is parsed here; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(getItem(position).getOrder_type());
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int type = getItemViewType(position);
		// Type 3 goes to the receive adapter and type 4 to the evaluate adapter; types 0, 1, 2 and
		// 5 go to the send-goods adapter.
		BaseAdapter adapter = type == 3 ? forTheReceive : type == 4 ? forTheEvaluate : sendTheGoods;
		return adapter.getView(position, view, parent);
	}
}
