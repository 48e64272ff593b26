/*
 * Lists problem titles, one TextView per row, and reuses recycled rows. Each item's id is parsed
 * from the model's id string.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.ProblemModel;

import java.util.List;

public class ListViewProblemAdapter extends BaseAdapter {
	private Context context;
	private List<ProblemModel> problem_list;
	@Override
	public int getCount() {
		// There is no null check, so a null list throws here.
		return problem_list.size();
	}
	
	public ListViewProblemAdapter(Context context,
			List<ProblemModel> problem_list) {
		super();
		this.context = context;
		this.problem_list = problem_list;
	}

	@Override
	public Object getItem(int position) {
		return problem_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A non-numeric id string makes Long.parseLong throw NumberFormatException.
		return Long.parseLong(problem_list.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is passed in.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.problemlv_item, null);
		}
		TextView textView=(TextView)convertView.findViewById(R.id.textView1);
		// String.valueOf turns a null title into the text "null".
		textView.setText(String.valueOf(problem_list.get(position).getTitle()));
		return convertView;
	}

}
