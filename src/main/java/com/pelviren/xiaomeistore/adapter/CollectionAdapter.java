/*
 * Lists favourited goods, each with name, market price, thumbnail and a checkbox. The selection
 * lives in MyCollectionActivity's inCartMap, keyed by goods id. Each bind reads the map to set the
 * checkbox and then installs a listener. The listener adds or removes the id, keeps the activity's
 * select-all checkbox in step with whether every item is selected, and finally calls
 * updSelectGoodsCount. The activity is reached through a weak reference that is dereferenced
 * without a null check, so binding and clicks assume the activity is still alive.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.MyCollectionActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.CollectionModel;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	WeakReference<MyCollectionActivity> myCollectionActivity = null;
	private List<CollectionModel> list;
	private Context context;
	/**
	 * These view fields are reassigned on every getView call, so they only point at the row bound
	 * last.
	 */
	private TextView collection_title1;
	private TextView collection_title2;
	private ImageView collection_img;
	private CheckBox collection_check;
	private BitmapUtils bitmapUtils;

	public CollectionAdapter(MyCollectionActivity myCollectionActivity,
			List<CollectionModel> list, Context context) {
		this.myCollectionActivity = new WeakReference<MyCollectionActivity>(
				myCollectionActivity);
		this.list = list;
		this.context = context;
		// BitmapUtils loads the thumbnails asynchronously; ARGB_4444 uses two bytes per pixel
		// instead of four for ARGB_8888, at the cost of colour depth.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public CollectionModel getItem(int position) {
		return position >= getCount() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView collection_title1;
		public TextView collection_title2;
		public ImageView collection_img;
		public CheckBox collection_check;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a new row is inflated on every call, so no check state or
		// listener carries over from another position.
		View row = LayoutInflater.from(context).inflate(
				R.layout.collection_listitem, null);

		collection_img = (ImageView) row
				.findViewById(R.id.collection_img);
		collection_check = (CheckBox) row
				.findViewById(R.id.collection_check);
		collection_title1 = (TextView) row
				.findViewById(R.id.collection_title1);
		collection_title2 = (TextView) row
				.findViewById(R.id.collection_title2);
		row.setId(position);
		collection_title1.setText(list.get(position).getGoods_name());
		collection_title2.setText(list.get(position).getMarket_price());
		bitmapUtils.display(collection_img, list.get(position).getGoods_thumb());
		Boolean isChecked = myCollectionActivity.get().inCartMap.get(list
				.get(position).getGoods_id());// 获取选中状态
		// A goods id missing from the map and one mapped to false both show as unchecked.
		if (isChecked == null || isChecked.booleanValue() == false) {
			collection_check.setChecked(false);
		} else {
			collection_check.setChecked(true);
		}

		// The listener is attached after the initial setChecked, so restoring the state from the
		// map does not fire it on this fresh checkbox.
		collection_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							myCollectionActivity.get().inCartMap.put(
									list.get(position).getGoods_id(),
									isChecked); // 添加购物车中的商品
							// Once every item is in the map, the select-all box is ticked with
							// its listener detached, and then the listener is reattached.
							if ((myCollectionActivity.get().inCartMap.size()) == list
									.size()) {
								myCollectionActivity.get().collection_checkbox
										.setOnCheckedChangeListener(null);
								myCollectionActivity.get().collection_checkbox
										.setChecked(true);
								myCollectionActivity.get().collection_checkbox
										.setOnCheckedChangeListener(myCollectionActivity
												.get().checkAllListener);
							}
						} else {

							// The size check runs before the removal below, so it is true only
							// when every item was selected. For example, with 3 items all selected
							// the map holds 3, the select-all box is cleared, and then the removal
							// leaves 2; reversing the order would compare 2 with 3 and never clear
							// it.
							if ((myCollectionActivity.get().inCartMap.size()) == list
									.size()) {
								// The listener is detached first so that changing the select-all
								// box does not run checkAllListener and clear every item.
								myCollectionActivity.get().collection_checkbox
										.setOnCheckedChangeListener(null);
								myCollectionActivity.get().collection_checkbox
										.setChecked(false);
								myCollectionActivity.get().collection_checkbox
										.setOnCheckedChangeListener(myCollectionActivity
												.get().checkAllListener);
							}

							myCollectionActivity.get().inCartMap.remove(list
									.get(position).getGoods_id());// 将商品从购物车中移除
						}

						// Runs after both adding and removing, so the activity's selected count
						// always reflects the map after this change.
						myCollectionActivity.get().updSelectGoodsCount();
					}
				});

		return row;
	}
}
