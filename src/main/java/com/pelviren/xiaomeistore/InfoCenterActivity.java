/*
 * Works as a menu screen: each registered row of the info_center layout opens its own activity,
 * and the header back area closes the screen. initView registers this activity as the click
 * listener for those rows, and onClick picks the target by view id.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;

public class InfoCenterActivity extends BaseActivity {

	private LinearLayout head_back_ll, ll_notification, ll_wuliu, ll_gonggao,
			ll_exchange, ll_notificaiton2;
	private TextView headtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_center);

		initView();
	}

	private void initView() {
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitle = (TextView) findViewById(R.id.headtitile);
		headtitle.setText("通知中心");

		ll_exchange = (LinearLayout) findViewById(R.id.ll_exchange);
		ll_exchange.setOnClickListener(this);
		ll_gonggao = (LinearLayout) findViewById(R.id.ll_gonggao);
		ll_gonggao.setOnClickListener(this);
		ll_wuliu = (LinearLayout) findViewById(R.id.ll_wuliu);
		ll_wuliu.setOnClickListener(this);
		ll_notificaiton2= (LinearLayout) findViewById(R.id.ll_notificaiton2);
		ll_notification = (LinearLayout) findViewById(R.id.ll_notification);
		ll_notification.setOnClickListener(this);
	}

	/**
	 * Calls the base class handler first, then starts the target activity with no extras. Ids with
	 * no case fall to default and do nothing.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_notification:
			startActivity(new Intent(this, NotificaitionActivity.class));
			break;
		case R.id.ll_wuliu:  //物流信息
			startActivity(new Intent(this, LogisticsActivity.class));
			break;
		case R.id.ll_exchange:  //兑换奖品 
			startActivity(new Intent(this, ExchangeActivity.class));
			break;
		case R.id.ll_gonggao:   // 系统公告 
			startActivity(new Intent(this, NoticeGongGaoActivity.class));
			break;
		// Closes only this screen, which returns the user to whatever launched it.
		case R.id.head_back_ll:
			finish();
			break;

		default:
			break;
		}
	}
}
