/*
 * Fills the subcategory grid inside each category block. Each cell shows one subcategory name, and
 * tapping a cell opens GoodsTypeListActivity with that subcategory's parent and category ids.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.GoodsTypeListActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.GoodsTypeDeatilModel;

import java.util.List;

public class GoodsTypeDetailsAdapter extends BaseAdapter {

	private List<GoodsTypeDeatilModel> list;
	private Context context;
	private TextView gdtype_detitem;
	private LinearLayout goodstype_details_ll;

	public GoodsTypeDetailsAdapter(List<GoodsTypeDeatilModel> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		return position >= getCount() ? null : list.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on each call and convertView is ignored. gdtype_detitem and
		// goodstype_details_ll are overwritten each time and hold only the last cell's views.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.goodstype_details_item, null);
		goodstype_details_ll = (LinearLayout) convertView
				.findViewById(R.id.goodstype_details_ll);
		goodstype_details_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read at tap time, so the ids come from whatever list the adapter
				// holds then, at the captured position.
				Intent gtyAdtIntent = new Intent(context,
						GoodsTypeListActivity.class);
				gtyAdtIntent.putExtra("GodTyDtsParentId", list.get(position)
						.getParent_id());
				gtyAdtIntent.putExtra("GodTyDtsCatId", list.get(position)
						.getCat_id());
				context.startActivity(gtyAdtIntent);
			}
		});
		gdtype_detitem = (TextView) convertView
				.findViewById(R.id.gdtype_detitem);
		gdtype_detitem.setText(list.get(position).getCat_name());
		return convertView;

	}

}
