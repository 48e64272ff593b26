/*
 * Lists shipping options as distribution_item rows, each showing a shipping name and its fee from
 * a DistributionModel. getView reuses a supplied convertView, keeping its two TextViews in a
 * ViewHolder stored in the view's tag, and rebinds both texts on every call.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.DistributionModel;

import java.util.List;

public class DistributionAdapter extends BaseAdapter{
	private ViewHolder viewHolder;
	private List<DistributionModel> dbmlist;
	private Context context;
	private LayoutInflater distributionInflate;
	
	public DistributionAdapter(List<DistributionModel> dbmlist,Context context){
		this.dbmlist = dbmlist;
		this.context = context;
		distributionInflate = LayoutInflater.from(context);
	}
	@Override
	public int getCount() { 
		// A null list is treated as empty.
		return dbmlist == null ? 0 : dbmlist.size();
	}

	@Override
	public DistributionModel getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		return position >= getCount() ? null : dbmlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		// A row is inflated only when no recycled view is supplied; otherwise its cached holder is
		// taken from the tag.
		if (convertView == null) {
			convertView = distributionInflate.inflate(
					R.layout.distribution_item, null);
			viewHolder = new ViewHolder();
			viewHolder.distribution_item_tx = (TextView) convertView
					.findViewById(R.id.distribution_item_tx);
			viewHolder.distribution_item_tx1=(TextView) convertView
					.findViewById(R.id.distribution_item_tx1);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setId(position);
		// Both texts are set on every call, so a recycled row never keeps the previous option's
		// values.
		viewHolder.distribution_item_tx.setText(dbmlist.get(position).getShipping_name());
		viewHolder.distribution_item_tx1.setText(dbmlist.get(position).getShipping_fee());
		 
		return convertView;
	}

	class ViewHolder {
		public TextView distribution_item_tx;
		public TextView distribution_item_tx1;
	}
}
