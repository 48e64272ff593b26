/*
 * Binds RankingDeatilModel entries to ranking rows. Each getView call inflates a fresh row, gives
 * the second and third positions their own badge images, loads the thumbnail into the row
 * container through xUtils BitmapUtils, and opens GoodsDetailsActivity with the item id when the
 * row is tapped. setNotifichange swaps in a new list and refreshes the attached list view.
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
import android.widget.TextView;

import com.pelviren.xiaomeistore.GoodsDetailsActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.RankingDeatilModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SecRankingAdapter extends BaseAdapter {
	private ImageView rankingdeatil_img;
	private LinearLayout rankingdeatil_ll;
	List<RankingDeatilModel> list;
	private BitmapUtils bitmapUtils;
	private View shuxian;
	private TextView test;

	private Context context;

	public SecRankingAdapter(List<RankingDeatilModel> list, Context context) {
		this.list = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		// ARGB_4444 decodes at two bytes per pixel instead of four, halving thumbnail memory at
		// the cost of color depth.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing, so position 5 on a
		// five-item list yields null.
		return position >= getCount() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(
				R.layout.rankingdeatilitem, null);
		rankingdeatil_ll = (LinearLayout) view
				.findViewById(R.id.rankingdeatil_ll);
		rankingdeatil_img = (ImageView) view
				.findViewById(R.id.rankingdeatil_img);
		View shuxian=view
				.findViewById(R.id.shuxian);
		// Only positions 1 and 2 get a badge. Position 2 also hides the shuxian divider, and every
		// other row keeps the layout defaults.
		if (position == 1) {
			rankingdeatil_img.setBackgroundResource(R.drawable.hot2);
		} else if (position == 2) {
			rankingdeatil_img.setBackgroundResource(R.drawable.hot3);

			shuxian.setVisibility(View.INVISIBLE);
		}
		// The thumb must be non-null because equals is called on it. An empty string shows the oin
		// placeholder instead of starting a network load.
		if (list.get(position).getThumb().equals("")) {
			rankingdeatil_ll.setBackgroundResource(R.drawable.oin);
		} else {
			bitmapUtils.display(rankingdeatil_ll,list.get(position)
					.getThumb());
		}
		rankingdeatil_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent toIntent=new Intent(context, GoodsDetailsActivity.class);
				// The listener reads the item through the list field when the tap happens, so
				// after setNotifichange it uses the newer list at the same position.
				toIntent.putExtra("GoodsDetailsID", list.get(position).getId());
				context.startActivity(toIntent);
			}
		});
		return view;
	}

	public void setNotifichange(List<RankingDeatilModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
