/*
 * Supplies a fixed five item_evaluate_picture rows to a list view. getView inflates a new row each
 * call and looks up its time, content, name, rating and avatar widgets into fields, setting no
 * content on them, so each row shows the layout as defined.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelviren.xiaomeistore.R;

public class EvaluatePictureAdapter extends BaseAdapter {

	private Context context;
	private TextView tv_net_content;
	private TextView tv_evaluate_content;
	private TextView tv_evaluate_name;
	private ImageView img_evaluate_head_portrait;
	private RatingBar ratingbar;
	private TextView tv_time, tv_time2;

	public EvaluatePictureAdapter(Context context) {
		this.context = context;

	}

	@Override
	public int getCount() {
		// Fixed at 5, whatever data exists.
		return 5;
	}

	@Override
	public Object getItem(int postion) {
		// There is no backing data, so every position returns null.
		return null;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		// The supplied view is ignored; each call inflates a new row and overwrites the widget
		// fields with that row's views.
		view = LayoutInflater.from(context).inflate(
				R.layout.item_evaluate_picture, null);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
		tv_evaluate_content = (TextView) view
				.findViewById(R.id.tv_evaluate_content);
		tv_net_content = (TextView) view.findViewById(R.id.tv_net_content);
		tv_evaluate_name = (TextView) view.findViewById(R.id.tv_evaluate_name);
		ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
		img_evaluate_head_portrait = (ImageView) view
				.findViewById(R.id.img_evaluate_head_portrait);
		return view;
	}

}
