/*
 * Feeds a list of logistics orders to a ListView, one row per OrderModle1 entry. Each row inflates
 * item_wuliu once, keeps its child views in a ViewHolder stored in the row's tag, and reuses that
 * holder when the row is recycled. On every call to getView the row's embedded MyListView is given
 * a new MyListViewAdapter built from that order's goods list, so each row renders its own nested
 * list of items.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.OrderModle1;
import com.pelviren.xiaomeistore.utils.MyListView;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The order list as passed in; a null list is treated as empty by getCount.
	 */
	private List<OrderModle1> orderModel1;
	private LayoutInflater minflater;
	
	public LogisticsAdapter(Context context, List<OrderModle1> orderModel1) {
		this.context = context;
		this.orderModel1 = orderModel1;
		minflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Null counts as zero rows, so the list view never calls getView against a null list.
		return orderModel1==null?0:orderModel1.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing; a negative position still
		// reaches List.get.
		return position>=getCount()?null:orderModel1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// The entry is read before the view is built, so the position must lie inside the list.
		OrderModle1 entity = orderModel1.get(position);
		ViewHolder viewholder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are found once and cached in the tag; a recycled row reuses the holder.
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.item_wuliu, null);
			viewholder = new ViewHolder();

			viewholder.logistics_check = (ImageView) convertView.findViewById(R.id.logistics_check);
			viewholder.logistics_name = (TextView) convertView.findViewById(R.id.logistics_name);
			viewholder.goodsList = (MyListView) convertView	.findViewById(R.id.list_wuliu);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The row's view id is set to its position, so recycled rows always carry the id of the
		// position they currently show.
		convertView.setId(position);
			
			// A new nested adapter is created only when the order has goods; the block below
			// attaches another adapter built from the same goods list.
			if(entity.getGoods() != null){
				MyListViewAdapter myListViewAdapter = new MyListViewAdapter(context, entity.getGoods());
				viewholder.goodsList.setAdapter(myListViewAdapter);
			}

		
		if(orderModel1!=null){
			MyListViewAdapter myListViewAdapter = new MyListViewAdapter(context,orderModel1.get(position).getGoods());
			viewholder.goodsList.setAdapter(myListViewAdapter);
			
		}
		// Tagging the nested list with the row position lets code that receives only that view
		// find its order.
		viewholder.goodsList.setTag(position);
		
		
		return convertView;
	}
	
	
	/**
	 * Inner (non-static) holder; only goodsList is read after creation.
	 */
	class ViewHolder{
		private ImageView logistics_check;
		private TextView logistics_name;
		public MyListView goodsList;
	}
}
