/*
 * Renders text-only reviews from a list of EvaluateModel: specs, time, content, nickname, a star
 * rating and the reviewer's avatar. Each getView call inflates a fresh item_evaluate_no_picture
 * row and looks up its widgets into fields shared across calls. It fills them from the model at
 * that position and hands the avatar address to the xUtils BitmapUtils. The widget fields only
 * ever refer to the latest row's views.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.EvaluateModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class EvaluateNoPictureAdapter extends BaseAdapter {
	private List<EvaluateModel> evaluateModel;
	private Context context;
	private TextView tv_net_content;
	private TextView tv_evaluate_content;
	private TextView tv_evaluate_name;
	private ImageView img_evaluate_head_portrait;
	private RatingBar ratingbar;
	private BitmapUtils bitmapUtils;
	private TextView tv_time;

	public EvaluateNoPictureAdapter(Context context,
			List<EvaluateModel> evaluateModel) {
		this.context = context;
		this.evaluateModel = evaluateModel;
		bitmapUtils = new BitmapUtils(context);
		// ARGB_4444 stores 2 bytes per pixel instead of ARGB_8888's 4, halving decoded avatar
		// memory at lower color depth.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return evaluateModel == null ? 0 : evaluateModel.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= getCount() ? null : evaluateModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The supplied view is ignored and a new row is inflated on every call, so no state
		// carries over between positions.
		view = LayoutInflater.from(context).inflate(
				R.layout.item_evaluate_no_picture, null);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_evaluate_content = (TextView) view
				.findViewById(R.id.tv_evaluate_content);
		tv_net_content = (TextView) view.findViewById(R.id.tv_net_content);
		tv_evaluate_name = (TextView) view.findViewById(R.id.tv_evaluate_name);
		ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
		img_evaluate_head_portrait = (ImageView) view
				.findViewById(R.id.img_evaluate_head_portrait);
		tv_net_content.setText(evaluateModel.get(position).getSpecs());
		tv_time.setText(evaluateModel.get(position).getAdd_time());
		tv_evaluate_content.setText(evaluateModel.get(position).getContent());
		tv_evaluate_name.setText(evaluateModel.get(position).getNickname());
		// comment_rank must be numeric text: "4" gives four stars, non-numeric text throws
		// NumberFormatException, and null throws NullPointerException.
		ratingbar.setRating(Float.parseFloat(evaluateModel.get(position)
				.getComment_rank()));
		// BitmapUtils fills the ImageView from the user_img address.
		bitmapUtils.display(img_evaluate_head_portrait,
				evaluateModel.get(position).getUser_img());
		return view;
	}
}
