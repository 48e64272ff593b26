/*
 * Shows ranking categories as rows, each with the category name over a grid of that category's
 * detail items. getView inflates a new row on every call, takes the title from firList and, when
 * secList is set, backs the grid with a SecRankingAdapter over secList's list at the same
 * position, so the two lists must line up by index. Each grid built is kept in gridViewList.
 * setNotifichange swaps both lists and asks the list view to redraw.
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

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.RankListActivity;
import com.pelviren.xiaomeistore.mode.RankingDeatilModel;
import com.pelviren.xiaomeistore.mode.RankingListModel;

import java.util.ArrayList;
import java.util.List;

public class FirRankingAdapter extends BaseAdapter {
	
	//一级列表的数据源
	private List<RankingListModel> firList;
	//每一项里网格的数据源
	private List<List<RankingDeatilModel>> secList;	
	private LinearLayout ranking_deatils_ll;
	private Context context;
	/**
	 * Grows in order of first bind; a later bind of a position below its size overwrites that slot
	 * instead of adding.
	 */
	private List<View> gridViewList = new ArrayList<View>();
	private AdPageAdapter adapter;
	
	
	public FirRankingAdapter(List<RankingListModel> firList,List<List<RankingDeatilModel>> secList, Context context) {
		
		this.firList = firList;
		this.secList = secList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for one.
		return firList == null ? 0 : firList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end instead of throwing.
		return position >= getCount() ? null : firList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rootView = null;
		// convertView is ignored, so every bind builds a fresh row and a fresh grid.
		rootView = LayoutInflater.from(context).inflate(R.layout.rankingdeatil, null);
		
		ranking_deatils_ll = (LinearLayout) rootView.findViewById(R.id.ranking_deatils_ll);
		TextView rk_ll1_tx = (TextView)rootView.findViewById(R.id.rk_ll1_tx);
		GridView ranking_gridview = (GridView)rootView.findViewById(R.id.ranking_gridview);	
		
		//设置文本
		rk_ll1_tx.setText(firList.get(position).getCat_name());

		// With a null secList the grid gets no adapter and gridViewList is left as is; otherwise
		// secList needs at least position + 1 entries.
		if (secList != null) {
			List<RankingDeatilModel> twolist = secList.get(position);	
			SecRankingAdapter adapter = new SecRankingAdapter(twolist,context);		
			ranking_gridview.setAdapter(adapter);			
			// One grid a position: a rebind of the same position replaces its grid.
			if (position < gridViewList.size()) {
				gridViewList.set(position, ranking_gridview);
			} else {
				gridViewList.add(ranking_gridview);
			}
		}
		// Replaces the field on every getView call with an adapter over the rows' grids.
		adapter = new AdPageAdapter(gridViewList);
		
		
		// The listener does not use position, so every row opens the same activity with no extras.
		ranking_deatils_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RankListActivity.class);
				context.startActivity(intent);
				
			}
		});
		return rootView;
	}
	
	/**
	 * Both lists are replaced by reference; notifyDataSetChanged makes the list view call getCount
	 * and getView again.
	 */
	public void setNotifichange(List<RankingListModel> firList,List<List<RankingDeatilModel>> secList){
		this.firList = firList;
		this.secList = secList;
		notifyDataSetChanged();
		
	}

}
