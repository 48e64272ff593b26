/*
 * Account-security menu that routes to password screens. initView wires the header back button and
 * three rows to this activity's onClick. The back button finishes the screen; the reset-login row
 * opens ResetLoginPassword, and the pay-password row opens ResetUnAndRemActivity. The gesture row
 * has no case in onClick, so after super.onClick it falls to default and does nothing here.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;

/**
 * 账户安全
 */
public class MyAccountSafeActivity extends BaseActivity {
	private android.widget.LinearLayout head_back_ll;// 返回
	private android.widget.TextView headtitile;// 标题
	private LinearLayout myaccount_ll_resetpassword;// 重置登录密码
	private LinearLayout myaccount_ll_paypassword;// 设置或者重置支付密码
	private LinearLayout myaccount_gesturespassword;// 设置或手势密码
	private android.widget.ImageView head_img1;// 编辑按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_account_safe);
		initView();
	}
	
	public void initView() {

		headtitile = (TextView) findViewById(R.id.headtitile);
		head_back_ll = (LinearLayout)findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile.setText("账户安全");

		head_img1 = (ImageView) findViewById(R.id.head_img1);
		// The header's edit image is hidden because this screen has nothing to edit.
		head_img1.setVisibility(View.GONE);
		
		myaccount_ll_resetpassword = (LinearLayout) findViewById(R.id.myaccount_ll_resetpassword);
		myaccount_ll_resetpassword.setOnClickListener(this);
		
		myaccount_ll_paypassword = (LinearLayout) findViewById(R.id.myaccount_ll_paypassword);
		myaccount_ll_paypassword.setOnClickListener(this);
		
		myaccount_gesturespassword = (LinearLayout) findViewById(R.id.myaccount_gesturespassword);
		myaccount_gesturespassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch below adds only the cases handled by
		// this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.myaccount_ll_resetpassword://重置登陆密码
			// Started with plain startActivity, so no result comes back to this screen.
			Intent intent = new Intent(MyAccountSafeActivity.this,ResetLoginPassword.class);
			startActivity(intent);	
			break;
		case R.id.myaccount_ll_paypassword://重置支付密码
			Intent payPasswordIntent = new Intent(MyAccountSafeActivity.this,ResetUnAndRemActivity.class);
			startActivity(payPasswordIntent);	
			break;

		default:
			break;
		}
	}
}
