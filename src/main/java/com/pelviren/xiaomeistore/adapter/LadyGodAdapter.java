/*
 * Binds home-page product entries to grid cells. Each cell shows a BitmapUtils thumbnail, or a
 * placeholder when the thumbnail path is empty, and the name plus specs. Tapping a cell opens the
 * details screen with the goods id. Each cell's left and top divider lines are hidden according to
 * its position.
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
import com.pelviren.xiaomeistore.mode.HomeLadyModel;
import com.pelviren.xiaomeistore.utils.PublicParam;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class LadyGodAdapter extends BaseAdapter {
    private BitmapUtils bitmapUtils;
	private LinearLayout learblayout;
	private List<HomeLadyModel> list;
	private Context context;
	private TextView textView;
	private TextView grid_sectext;
	private ImageView ladyimg;
	/**
	 * Keeps the caller's list reference. ARGB_4444 halves bitmap memory compared with ARGB_8888.
	 */
	public LadyGodAdapter(List<HomeLadyModel> list, Context context) {
	    this.list=list;
	    this.context=context;
	    bitmapUtils = new BitmapUtils(context);
	    bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= getCount() ? null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh cell on every call and ignores convertView, so the fields only refer to
		// the cell bound last.
		View view= LayoutInflater.from(context).inflate(R.layout.gridview, null);
		learblayout=(LinearLayout)view.findViewById(R.id.ladygvll); 
		grid_sectext=(TextView)view.findViewById(R.id.grid_sectext);
		ladyimg = (ImageView)view.findViewById(R.id.ladyimg);
		// An empty thumbnail path shows the placeholder. A null path would throw here.
		if (list.get(position).getGoods_thumb().equals("")) {
			 ladyimg.setImageResource(R.drawable.oin);
		}else {
			 bitmapUtils.display(ladyimg, PublicParam.relativepathInterface+list.get(position).getGoods_thumb());
		}
		
		 // Name and specs are joined with no separator.
		 grid_sectext.setText(list.get(position).getGoods_name()+list.get(position).getGoods_specs());
		 
		 learblayout.setOnClickListener(new View.OnClickListener() {
			 
				@Override
				public void onClick(View v) {
					Intent toIntent = new Intent(context,GoodsDetailsActivity.class);
					toIntent.putExtra("GoodsDetailsID", list.get(position).getGoods_id());
					context.startActivity(toIntent);
					
				}
			});
		 
		 View lineTop = view.findViewById(R.id.lineTop);
	        View lineLeft = view.findViewById(R.id.lineLeft);
	        View lineBottom = view.findViewById(R.id.lineBottom);
	        View lineRight = view.findViewById(R.id.lineRight);
	        // The left line stays only at positions 0 and 3. Positions 1, 2 and 4 onward hide it.
	        if (position>=1&&position!=3)
	        {
	        	lineLeft.setVisibility(View.GONE);
	        }
	        // The top line stays only for positions 0 to 2.
	        if (position>=3){
	        	lineTop.setVisibility(View.GONE);
	        	
	        }
	        
		return view;
	}
    /**
     * Replaces the list reference and redraws.
     */
    public void setNotifichange(List<HomeLadyModel>homeLadyModel){
        this.list = homeLadyModel;
        notifyDataSetChanged();

    }

}
