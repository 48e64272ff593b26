/*
 * Shows the items an order can be reviewed for: each row holds a thumbnail, an editable comment, a
 * star rating and a check box. getView inflates a fresh item_publish_eval view on every call and
 * fills it from the PublicEvaluateModel at that position. The view fields on the adapter are
 * overwritten by each call, so they always point at the last row that was built.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.PublicEvaluateModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PublicEvaluateAdapter extends BaseAdapter {
	private Context context;
	private List<PublicEvaluateModel> publicEvaModel;
	/**
	 * One loader per adapter, configured for ARGB_4444 so each bitmap uses two bytes per pixel.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Shared across all rows; after getView returns, these refer to the views of the most recently
	 * built row.
	 */
	private ImageView eva_img;
	private EditText eva_comment;
	private RatingBar eva_ratingbar;
	private CheckBox evaluate_check;

	public PublicEvaluateAdapter(Context context,
			List<PublicEvaluateModel> publicEvaModel) {
		this.context = context;
		this.publicEvaModel = publicEvaModel;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
	}

	@Override
	public int getCount() {
		return publicEvaModel == null ? 0 : publicEvaModel.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return position >= getCount() ? null : publicEvaModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new layout.
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_publish_eval, null);
		eva_img = (ImageView) itemView.findViewById(R.id.eva_img);
		eva_comment = (EditText) itemView.findViewById(R.id.eva_comment);
		eva_ratingbar = (RatingBar) itemView.findViewById(R.id.eval_ratingbar);
		evaluate_check = (CheckBox) itemView.findViewById(R.id.evaluate_check);
		
		// The star count is a string parsed with Float.parseFloat: "4" gives 4.0 and "3.5" gives
		// 3.5. A non-numeric value throws NumberFormatException and null throws
		// NullPointerException.
		eva_ratingbar.setRating(Float.parseFloat(publicEvaModel.get(position).getEva_star()));
		eva_comment.setText(publicEvaModel.get(position).getEva_comment());
		bitmapUtils.display(eva_img, publicEvaModel.get(position).getEva_img());

		return itemView;
	}
}
