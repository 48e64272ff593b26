/*
 * Hosts five tab fragments in one container and switches tabs by hiding every other added fragment
 * and showing the chosen one. Tab buttons can pick a tab. A "broadcast_filter" broadcast from the
 * goods detail screen can pick the cart tab at index 2, and so can a "biaoji" preference value of
 * "2". currentTabIndex holds the choice until onResume calls showTab. The fragments, buttons and
 * index are public static fields.
 */
package com.pelviren.xiaomeistore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelviren.xiaomeistore.Fragment.BrandFragment;
import com.pelviren.xiaomeistore.Fragment.ClassifyFragment;
import com.pelviren.xiaomeistore.Fragment.HomePageFragment;
import com.pelviren.xiaomeistore.Fragment.MymmFragment;
import com.pelviren.xiaomeistore.Fragment.ShoppingCartFragment;

/**
 * 主界面：首页、分类、购物车、品牌、我的美美五个tab
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	public static Fragment[] fragments;
	public static Button[] mTabs;
	public static int currentTabIndex;
	/**
	 * True between onResume and onPause; a broadcast that arrives while it is false only records
	 * index 2, and the next onResume shows that tab.
	 */
	private boolean resumed;
	// 商品详情“去购物车”发来的广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("from_detail".equals(intent.getStringExtra("broadcast_intent"))) {
				currentTabIndex = 2;
				if (resumed) {
					showTab(2);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets up the ImageLoader before any fragment is added.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		setContentView(R.layout.activity_main);
		fragments = new Fragment[] { new HomePageFragment(), new ClassifyFragment(), new ShoppingCartFragment(),
				new BrandFragment(), new MymmFragment() };
		// Must follow the same order as the fragments array, so index i names the same tab in
		// both.
		int[] ids = { R.id.btn_homepage, R.id.btn_classify, R.id.btn_shopping_cart, R.id.btn_brand, R.id.btn_my_mm };
		mTabs = new Button[ids.length];
		for (int i = 0; i < ids.length; i++) {
			mTabs[i] = (Button) findViewById(ids[i]);
			mTabs[i].setOnClickListener(this);
		}
		currentTabIndex = 0;
		registerReceiver(receiver, new IntentFilter("broadcast_filter"));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the newest intent when this activity is reused.
		setIntent(intent);
	}

	// 登录、注册、找回密码、去购物车回来后显示当前tab
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Cleared at once, so the cart tab is forced only on the first resume after the flag is
		// set.
		if ("2".equals(PreferenceOperator.getContent(this, "biaoji"))) {
			PreferenceOperator.putContent(this, "biaoji", "");
			currentTabIndex = 2;
		}
		showTab(currentTabIndex);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i] == v) {
				// 我的美美需要先登录
				if (i == 4 && PreferenceOperator.getContent(this, "userid").equals("")) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					showTab(i);
				}
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// Only fragments already added can be hidden; each of the others is added the first
			// time it is chosen.
			if (i != index && fragments[i].isAdded()) {
				trx.hide(fragments[i]);
			}
			mTabs[i].setSelected(i == index);
		}
		if (!fragments[index].isAdded()) {
			trx.add(R.id.fragment_container, fragments[index]);
		}
		trx.show(fragments[index]).commit();
		currentTabIndex = index;
	}
}
