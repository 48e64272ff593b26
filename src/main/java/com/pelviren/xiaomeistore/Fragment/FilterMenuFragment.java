package com.pelviren.xiaomeistore.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.ScreeningActivity;
import com.pelviren.xiaomeistore.adapter.TextRowAdapter;
import com.pelviren.xiaomeistore.mode.QiPaModel;

import java.util.ArrayList;

/**
 * 筛选菜单：列出品牌(1)、分类(2)、价格(3)或其他属性(4)的选项，确定后把搜索所需的值(id，价格为区间名)交给 ScreeningActivity
 */
public class FilterMenuFragment extends Fragment implements View.OnClickListener {
	private ArrayList<QiPaModel> qiPaItems;
	private int biaoji;
	private int selected = -1;
	private BaseAdapter adapter;

	public void setQiPaItem(ArrayList<QiPaModel> qiPaItems, int biaoji) {
		this.qiPaItems = qiPaItems;
		this.biaoji = biaoji;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filter_menu, container, false);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_ok).setOnClickListener(this);
		ListView listView = (ListView) view.findViewById(R.id.listView_filter_menu2);
		adapter = new TextRowAdapter<QiPaModel>(qiPaItems, getActivity(), R.layout.item_fragment_filter_menu2_list,
				R.id.fragment_item_tv_items) {
			@Override
			protected String getText(QiPaModel item) {
				return item.getName();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				row.findViewById(R.id.img_selected).setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selected = position;
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		ScreeningActivity screening = (ScreeningActivity) getActivity();
		if (v.getId() == R.id.tv_ok && selected >= 0) {
			QiPaModel item = qiPaItems.get(selected);
			screening.setSelectedResult(biaoji, biaoji == 3 ? item.getName() : item.getId());
		}
		getFragmentManager().popBackStack();
		screening.toggleFilterMenu();
	}
}
