/*
 * Shows the all-orders screen: a header with a back button over a TabHost with two tabs, whose
 * backgrounds are restyled each time the selected tab changes.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;

public class MyOrderActivity extends BaseActivity {
	private LinearLayout head_back_ll;
	private TextView headtitile;
	private ImageView head_img1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.all_order);
		this.initview();
	}

	private void initview() {
		headtitile = (TextView) findViewById(R.id.headtitile);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile.setText("全部订单");
		head_img1 = (ImageView) findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);
		
		final TabHost tabHost = (TabHost) findViewById(R.id.myorder_tabhost);
		// Needed before addTab when the TabHost is found by id instead of hosted by a TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("实物订单")
				.setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("其他订单")
				.setContent(R.id.tab2));
		// Styles the tabs once up front, because the change listener fires only on later switches.
		updateTab(tabHost);
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTab(tabHost);
			}
		});
	}

	/**
	 * Gives the current tab the truetabhost background and every other tab the tabhost background,
	 * and sets each title to 16 text size on every pass.
	 */
	private void updateTab(final TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextSize(16);

			if (tabHost.getCurrentTab() != i) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tabhost));
			} else {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.truetabhost));
			}
		}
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
