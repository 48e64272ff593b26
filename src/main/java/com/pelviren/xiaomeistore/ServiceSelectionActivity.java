/*
 * Offers three after-sale service choices for an ordered item and opens ReplyForMoneyActivity for
 * the one tapped. Each choice passes on the rec_id, order_id and order_type extras this screen was
 * started with, and adds a ty code: 1 for Returns_and_refunds_pre, 2 for Only_refund and 3 for
 * Returns_and_refunds. The header back area closes the screen.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;

/**
 * 描述: 服务选择
 */
public class ServiceSelectionActivity extends BaseActivity {
	// 声明控件
	private LinearLayout head_back_ll;
	private TextView headtitile;
	private LinearLayout Returns_and_refunds_pre,Returns_and_refunds,Only_refund;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_selection);
		initView();

	}

	/**
	 * All four clickable views send their clicks to this activity's onClick.
	 */
	private void initView() {
		head_back_ll = (LinearLayout) this.findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile = (TextView) this.findViewById(R.id.headtitile);
		headtitile.setText("服务选择");

		Returns_and_refunds_pre = (LinearLayout) this
				.findViewById(R.id.Returns_and_refunds_pre);
		Returns_and_refunds_pre.setOnClickListener(this);


		Only_refund = (LinearLayout) this.findViewById(R.id.Only_refund);
		Only_refund.setOnClickListener(this);

		Returns_and_refunds = (LinearLayout) this
				.findViewById(R.id.Returns_and_refunds);
		Returns_and_refunds.setOnClickListener(this);

	}

	/**
	 * Handles every click here without calling BaseActivity's onClick.
	 */
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		
		case R.id.Returns_and_refunds_pre:
			Intent intent=new Intent(ServiceSelectionActivity.this, ReplyForMoneyActivity.class);
			// getStringExtra returns null for an absent extra, so a missing rec_id, order_id or
			// order_type is passed on as null.
			intent.putExtra("rec_id",getIntent().getStringExtra("rec_id"));
			intent.putExtra("order_id",getIntent().getStringExtra("order_id"));
			// The ty code is the only value that differs between the three choices.
			intent.putExtra("ty", "1");
			intent.putExtra("order_type",getIntent().getStringExtra("order_type"));
			startActivity(intent);
			break;
		
		case R.id.Only_refund:
			Intent intent1=new Intent(ServiceSelectionActivity.this, ReplyForMoneyActivity.class);
			intent1.putExtra("rec_id",getIntent().getStringExtra("rec_id"));
			intent1.putExtra("order_id",getIntent().getStringExtra("order_id"));
			intent1.putExtra("ty", "2");
			intent1.putExtra("order_type",getIntent().getStringExtra("order_type"));
			startActivity(intent1);
			break;
		
		case R.id.Returns_and_refunds:
			Intent intent2=new Intent(ServiceSelectionActivity.this, ReplyForMoneyActivity.class);
			intent2.putExtra("rec_id",getIntent().getStringExtra("rec_id"));
			intent2.putExtra("order_id",getIntent().getStringExtra("order_id"));
			intent2.putExtra("ty", "3");
			intent2.putExtra("order_type",getIntent().getStringExtra("order_type"));
			startActivity(intent2);
			break;
		
		default:
			break;
		}
	}
}
