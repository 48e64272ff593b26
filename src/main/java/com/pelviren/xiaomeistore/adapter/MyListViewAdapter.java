/*
 * Shows the goods lines of one order, such as thumbnail, name, specs, price and quantity, as rows
 * of a nested list. LogisticsAdapter creates one instance per order row and passes in that order's
 * goods. Rows reuse views through a static ViewHolder kept in each view's tag. Images load through
 * a BitmapUtils instance owned by this adapter, and missing text fields show as blank or as their
 * bare prefix.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.OrderListItemModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class MyListViewAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater myListInflater;
	/**
	 * Package-private, so other classes in this package can read or replace the list directly.
	 */
	ArrayList<OrderListItemModel> myOrderListMode1;
	private BitmapUtils bitmapUtils;
	

	
	public MyListViewAdapter(Context mContext,
			ArrayList<OrderListItemModel> myOrderListMode1) {
		super();
		this.mContext = mContext;
		this.myOrderListMode1 = myOrderListMode1;
		myListInflater = LayoutInflater.from(mContext);
		
		bitmapUtils = new BitmapUtils(mContext);
		// ARGB_4444 stores two bytes per pixel instead of four, which halves the memory each
		// decoded thumbnail takes.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
	}

	@Override
	public int getCount() {
		return myOrderListMode1==null?0:myOrderListMode1.size();
	}

	@Override
	public Object getItem(int position) {
		// Checks only for a null list; a position outside the list is passed straight to List.get.
		return myOrderListMode1==null?null:myOrderListMode1.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
		// Read before the null check below; with a null list getCount is 0, so the list view does
		// not ask for rows.
		OrderListItemModel entity = myOrderListMode1.get(position);
		ViewHolder viewholder;
		// The layout is inflated only when there is no recycled view; otherwise the holder cached
		// in the tag is reused.
		if(convertView == null){
			convertView = myListInflater.inflate(R.layout.allorder_mylist_item, null);
			viewholder = new ViewHolder();
			viewholder.ordDetLayout = (LinearLayout)convertView.findViewById(R.id.allorder_mylist_item_linear);
			viewholder.ordDetImg = 	(ImageView)convertView.findViewById(R.id.order_goods_imgView);
			viewholder.ordDetTx1 = (TextView)convertView.findViewById(R.id.order_goods_mylisttx1);
			viewholder.ordDetTx2 = (TextView)convertView.findViewById(R.id.order_goods_mylisttx2);
			viewholder.ordDetTx3 = (TextView)convertView.findViewById(R.id.order_goods_mylisttx3);
			viewholder.ordDetTx4 = (TextView)convertView.findViewById(R.id.order_goods_mylisttx4);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		if(myOrderListMode1 != null){
			if(entity.getGoods_thumb() != null){
				// BitmapUtils loads the thumbnail from the given URI into the row's ImageView.
				bitmapUtils.display(viewholder.ordDetImg, entity.getGoods_thumb());
			}else{
				// With no thumbnail, only the shared BitmapUtils defaults change, and they apply
				// to later display calls from this adapter; this row's ImageView is not touched
				// here.
				bitmapUtils.configDefaultLoadingImage(R.drawable.nanshi);		
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.nanshi);
			}if(entity.getGoods_name() != null){
					viewholder.ordDetTx1.setText(entity.getGoods_name());
				}else{
					viewholder.ordDetTx1.setText("");
				}if(entity.getSpecs() != null){
					// A specs value of "L" shows as "规格:L"; null clears the field.
					viewholder.ordDetTx2.setText("规格:"+entity.getSpecs());
				}else{
					viewholder.ordDetTx2.setText("");
				}if(entity.getGoods_price() != null){
					// A price of "99.00" shows as "￥99.00"; null leaves just the currency sign.
					viewholder.ordDetTx3.setText("￥"+entity.getGoods_price());
				}else{
					viewholder.ordDetTx3.setText("￥");
				}if(entity.getGoods_number()!= null){	
					// A quantity of "2" shows as "x2"; null leaves just "x".
					viewholder.ordDetTx4.setText("x"+entity.getGoods_number());
				}else{
					viewholder.ordDetTx4.setText("x");
				}
			
		}
		
		
		return convertView;
	}
	static class ViewHolder{
		public LinearLayout ordDetLayout;
		public ImageView ordDetImg;
		public TextView ordDetTx1;
		public TextView ordDetTx2;
		public TextView ordDetTx3;
		public TextView ordDetTx4;
		}

}
