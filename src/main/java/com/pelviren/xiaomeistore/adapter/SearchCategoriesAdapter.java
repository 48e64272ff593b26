/*
 * Shows goods search results for a category, one row per SearchCategoriesModel. Each row has a
 * thumbnail, brief, price, a "paid" count, a positive-review percentage and a people count.
 * getView inflates a fresh item_search_categories view on every call and writes all fields from
 * the item at that position. The view fields on the adapter are overwritten each time, so they
 * only matter while a row is being built.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.SearchCategoriesModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SearchCategoriesAdapter extends BaseAdapter {

	private List<SearchCategoriesModel> list;
	private Context context;
	private ImageView item_search_img;
	private TextView item_searchcat_intro, item_searchcat_money, item_searchcat_pay,item_searchcat_comment,item_searchcat_people;
	
	/**
	 * Configured for ARGB_4444 so each thumbnail bitmap uses two bytes per pixel.
	 */
	private BitmapUtils bitmapUtils;

	public SearchCategoriesAdapter(List<SearchCategoriesModel> list, Context context) {
		this.list = list;
		this.context = context;
		
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Positions at or past the end give null instead of throwing.
		return arg0 >= getCount() ? null : list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new layout.
		View infla = LayoutInflater.from(context).inflate(R.layout.item_search_categories, null);
		
		item_search_img = (ImageView) infla.findViewById(R.id.item_search_img);
		item_searchcat_intro = (TextView) infla.findViewById(R.id.item_searchcat_intro);
		item_searchcat_money = (TextView) infla.findViewById(R.id.item_searchcat_money);
		item_searchcat_pay = (TextView) infla.findViewById(R.id.item_searchcat_pay);
		item_searchcat_comment = (TextView) infla.findViewById(R.id.item_searchcat_comment);
		item_searchcat_people = (TextView) infla.findViewById(R.id.item_searchcat_people);
		
		item_searchcat_intro .setText(list.get(position).getGoods_brief());
		item_searchcat_money.setText("¥"+list.get(position).getShop_price());
		// The "人付款" (paid) label shows getComment_num: a value of 30 reads "30人付款".
		item_searchcat_pay.setText(list.get(position).getComment_num()+"人付款");
		
		// A comment rank of 95 shows as "好评95%", treated as a percentage.
		item_searchcat_comment.setText("好评"+list.get(position).getComment_rank()+"%");
		item_searchcat_people.setText(list.get(position).getSalesnum()+"人");
		
		// Set last, after the text; BitmapUtils loads the thumbnail into this row's new ImageView.
		bitmapUtils.display(item_search_img,list.get(position).getGoods_thumb());
		
		return infla;
	}
}
