/*
 * Menu for resetting the payment password. One row opens ResetUnPaywordActivity for a user who
 * remembers the old password, the other opens ResetUnRemPayActivity for one who does not. Neither
 * row closes this screen.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;

/**
 * 重置支付密码：记得原支付密码 / 忘记原支付密码
 */
public class ResetUnAndRemActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_resetpay_remember);
		((TextView) findViewById(R.id.headtitile)).setText("重置支付密码");
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		findViewById(R.id.resetpay_ll_rember).setOnClickListener(this);
		findViewById(R.id.resetpay_ll_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.resetpay_ll_rember:
			// Started without "mobile_phone", so ResetUnPaywordActivity keeps its old-password
			// field.
			startActivity(new Intent(this, ResetUnPaywordActivity.class));
			break;
		case R.id.resetpay_ll_forget:
			startActivity(new Intent(this, ResetUnRemPayActivity.class));
			break;
		}
	}
}
