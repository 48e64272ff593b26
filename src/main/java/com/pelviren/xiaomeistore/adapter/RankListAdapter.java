/*
 * Builds the ranking list of goods. Each row shows its rank, thumbnail, name, specs, star rating,
 * comment count and promotional price. The first three positions get badge images in place of
 * numbers. Tapping a row opens GoodsDetailsActivity with that item's id. getView inflates a fresh
 * ranklist_detail_item for every call and stores its child views in adapter fields, which
 * therefore always hold the last row that was built.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelviren.xiaomeistore.GoodsDetailsActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.RankListModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

	private List<RankListModel> list;
	private Context context;
	/**
	 * Overwritten on every getView; they are used only while one row is being built.
	 */
	private TextView ranklist_detail_tx0, ranklist_detail_tx,
			ranklist_detail_tx1, ranklist_detail_tx2, ranklist_detail_price;
	private RatingBar ranklist_ratingbar;
	private ImageView ranklist_detail_img;
	private BitmapUtils bitmapUtils;
	private LinearLayout ranklist_ll;

	public RankListAdapter(List<RankListModel> list, Context context) {
		this.list = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		// Runs while the adapter is still being constructed, before any view can be observing it.
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each row is a newly inflated layout.
		View infla = LayoutInflater.from(context).inflate(
				R.layout.ranklist_detail_item, null);

		ranklist_ll = (LinearLayout) infla.findViewById(R.id.ranklist_ll);
		ranklist_detail_tx0 = (TextView) infla
				.findViewById(R.id.ranklist_detail_tx0);
		ranklist_detail_img = (ImageView) infla
				.findViewById(R.id.ranklist_detail_img);
		ranklist_detail_tx = (TextView) infla
				.findViewById(R.id.ranklist_detail_tx);
		ranklist_detail_tx1 = (TextView) infla
				.findViewById(R.id.ranklist_detail_tx1);
		ranklist_detail_tx2 = (TextView) infla
				.findViewById(R.id.ranklist_detail_tx2);
		ranklist_detail_price = (TextView) infla
				.findViewById(R.id.ranklist_detail_price);
		ranklist_ratingbar = (RatingBar) infla
				.findViewById(R.id.ranklist_ratingbar);

		// Positions 0, 1 and 2 show the hot1, hot2 and hot3 badges as background with empty text,
		// so only the image marks the top three.
		if (position == 0) {
			ranklist_detail_tx0.setBackgroundResource(R.drawable.hot1);
			ranklist_detail_tx0.setText("");
		} else if (position == 1) {
			ranklist_detail_tx0.setBackgroundResource(R.drawable.hot2);
			ranklist_detail_tx0.setText("");
		} else if (position == 2) {
			ranklist_detail_tx0.setBackgroundResource(R.drawable.hot3);
			ranklist_detail_tx0.setText("");
		} else {
			// The addition runs before the string join, so position 3 shows "4", not "31".
			ranklist_detail_tx0.setText(position + 1 + "");
		}

		bitmapUtils.display(ranklist_detail_img, list.get(position).getThumb());
		ranklist_detail_tx.setText(list.get(position).getName());
		ranklist_detail_tx1.setText(list.get(position).getSpecs());
		// The row's star rating is the item's getSum_comment value.
		ranklist_ratingbar.setRating(list.get(position).getSum_comment());
		// A count of 12 shows as "(12条评论)".
		ranklist_detail_tx2.setText("(" + list.get(position).getCout_comment()
				+ "条评论)");
		ranklist_detail_price.setText("¥"
				+ list.get(position).getPromote_price());

		// A new listener is set on each new row; the final position it captures selects which
		// item's id is passed on.
		ranklist_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent toIntent = new Intent(context,
						GoodsDetailsActivity.class);
				// GoodsDetailsActivity reads the id under the extra key "GoodsDetailsID"; the same
				// key is used by RecommendAdapter.
				toIntent.putExtra("GoodsDetailsID", list.get(position)
						.getId());
				context.startActivity(toIntent);
			}
		});
		return infla;
	}
}
