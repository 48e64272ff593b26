/*
 * Lists the articles of one help category and opens an article page when a row is tapped. The
 * category is passed in by the feedback screen under "EntityData". initData must run before
 * initView, because the adapter and the click listener both read list, which initData fills. The
 * back row in the title bar finishes the activity.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.adapter.DemoEntityDataAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.DemoEntityData;
import com.pelviren.xiaomeistore.mode.DemoEntityDataList;

import java.util.List;

/**
 * 支付方式
 */
public class HelpPaymentActivity extends BaseActivity {
	private LinearLayout head_back_ll;
	private TextView headtitile;
	private ListView listView1;
	DemoEntityData demoEntityData;
	private List<DemoEntityDataList> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the shopping-guide layout, which supplies head_back_ll, headtitile and listView1.
		setContentView(R.layout.help_shopping_guide);
		initData();
		initView();
	}
	private void initData() {
		// If the extra is absent, demoEntityData is null and getList throws, so this screen must
		// be started with an entry attached.
		demoEntityData=(DemoEntityData) getIntent().getSerializableExtra("EntityData");
		list=demoEntityData.getList();
	}
	private void initView() {
		head_back_ll= (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile= (TextView) findViewById(R.id.headtitile);
		headtitile.setText("支付方式");	
		listView1=(ListView)findViewById(R.id.listView1);
		DemoEntityDataAdapter entityDataAdapter=new DemoEntityDataAdapter(HelpPaymentActivity.this, list);
		listView1.setAdapter(entityDataAdapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent  = new Intent();
				intent.setClass(HelpPaymentActivity.this, WebNewRigster.class);
				// article_id is read from the same list the adapter shows, so position lines up
				// with the tapped row.
				String article_id=list.get(position).article_id;
				intent.putExtra("article_id", article_id);
				startActivity(intent);				
			}
			
		});					
	}
	 @Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.head_back_ll:
				finish();
				break;
			default:
				break;
			}
		}
	
}
