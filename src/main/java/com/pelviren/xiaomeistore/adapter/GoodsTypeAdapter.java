/*
 * Shows each top-level category as a titled block whose grid lists its subcategories through
 * GoodsTypeDetailsAdapter. secList is read by the same index as firList, so entry i of secList
 * holds the subcategories of category i. Tapping a block's header opens GoodsTypeListActivity with
 * that category's parent and category ids. setNotifichange swaps both lists together and redraws.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.GoodsTypeListActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.GoodsTypeDeatilModel;
import com.pelviren.xiaomeistore.mode.GoodsTypeModel;

import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter {

	private List<GoodsTypeModel> firList;
	private List<List<GoodsTypeDeatilModel>> secList;
	private Context context;
	/**
	 * These view fields are reassigned on every getView call and hold only the views of the most
	 * recently bound block.
	 */
	private TextView goodstype_tx;
	private GridView gdtypede_listview;
	private LinearLayout gdtypede_ll1;

	public GoodsTypeAdapter(List<GoodsTypeModel> firList,
			List<List<GoodsTypeDeatilModel>> secList, Context context) {
		this.firList = firList;
		this.secList = secList;
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		return position >= getCount() ? null : firList.get(position);
	}

	@Override
	public int getCount() {
		return firList == null ? 0 : firList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new block and ignores convertView, so the nested grid adapter is
		// also rebuilt on each bind.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.goodstypedeatils, null);
		goodstype_tx = (TextView) convertView.findViewById(R.id.goodstype_tx);
		gdtypede_listview = (GridView) convertView
				.findViewById(R.id.gdtypede_listview);
		goodstype_tx.setText(firList.get(position).getCat_name());
		gdtypede_ll1 = (LinearLayout) convertView
				.findViewById(R.id.gdtypede_ll1);
		// A null secList leaves the grid empty. A non-null one needs an entry for every position
		// in firList, or get throws.
		if (secList != null) {
			List<GoodsTypeDeatilModel> twolist = secList.get(position);
			GoodsTypeDetailsAdapter adapter = new GoodsTypeDetailsAdapter(
					twolist, context);
			gdtypede_listview.setAdapter(adapter);
		}
		gdtypede_ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gtyAdtIntent = new Intent(context,
						GoodsTypeListActivity.class);
				// These extra keys match the ones sent by GoodsTypeDetailsAdapter, so the list
				// screen receives category ids the same way from either level.
				gtyAdtIntent.putExtra("GodTyDtsParentId", firList.get(position)
						.getParent_id());
				gtyAdtIntent.putExtra("GodTyDtsCatId", firList.get(position)
						.getCat_id());
				context.startActivity(gtyAdtIntent);
			}
		});
		return convertView;

	}

	public void setNotifichange(List<GoodsTypeModel> firList,
			List<List<GoodsTypeDeatilModel>> secList) {
		this.firList = firList;
		this.secList = secList;
		this.notifyDataSetChanged();
	}
}
