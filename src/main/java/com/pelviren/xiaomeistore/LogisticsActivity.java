/*
 * Shows a logistics tracking list: a header row inflated from logistics_listview_head sits above
 * rows that LogisticsListviewAdapter builds from a string array passed in the launching intent.
 * onCreate calls initView before initData, because initData uses the views that initView looks up.
 */
package com.pelviren.xiaomeistore;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.adapter.LogisticsListviewAdapter;

public class LogisticsActivity extends Activity {
	private LinearLayout head_back_ll;
	private TextView headtitle;
	private ListView logistics_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics);
		initView();
		initData();
	}

	private void initView() {
		logistics_lv = (ListView) findViewById(R.id.logistics_lv);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		headtitle = (TextView) findViewById(R.id.headtitile);
	}

	private void initData() {
		headtitle.setText("查看物流");
		head_back_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The header is added before setAdapter, because on older Android versions addHeaderView
		// throws if an adapter is already set.
		View v = LayoutInflater.from(this).inflate(
				R.layout.logistics_listview_head, null);
		logistics_lv.addHeaderView(v);
		// The rows are what 查看物流 hands on; the message centre's entry hands on none.
		String[] logistics = getIntent().getStringArrayExtra("logistics");
		// A missing extra becomes an empty array so the adapter never gets null, and the list then
		// shows only the header.
		LogisticsListviewAdapter logisticsListviewAdapter = new LogisticsListviewAdapter(logistics == null ? new String[0] : logistics);
		logistics_lv.setAdapter(logisticsListviewAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.logistics, menu);
		return true;
	}

}
