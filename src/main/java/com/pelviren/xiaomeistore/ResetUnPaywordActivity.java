/*
 * Sets the payment password in one of two modes, chosen by the "mobile_phone" extra. Without it,
 * the user types the old password. With it, the old-password field is hidden and the phone number
 * is sent instead. Sending reuses ResetLoginPassword.post.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

/**
 * 设置支付密码：记得原密码时输入原密码；找回时由ResetUnRemPayActivity传入已验证的手机号
 */
public class ResetUnPaywordActivity extends BaseActivity {
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private EditText pay_oldpwd, pay_newpwd, pay_qrpwd;
	private String mobile_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_reset_payword);
		((TextView) findViewById(R.id.headtitile)).setText("设置支付密码");
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);
		pay_oldpwd = (EditText) findViewById(R.id.pay_oldpwd);
		pay_newpwd = (EditText) findViewById(R.id.pay_newpwd);
		pay_qrpwd = (EditText) findViewById(R.id.pay_qrpwd);
		mobile_phone = getIntent().getStringExtra("mobile_phone");
		// A missing extra becomes "", so the parameter and the checksum never carry null; in phone
		// mode old is the hidden field's text, which starts empty.
		if (mobile_phone != null) {
			pay_oldpwd.setVisibility(View.GONE);
		} else {
			mobile_phone = "";
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.bt_ok:
			String old = pay_oldpwd.getText().toString();
			String pwd = pay_newpwd.getText().toString();
			// An empty old password is allowed here, so phone mode can send with that field
			// hidden.
			if (pwd.equals("")) {
				showLongToast("请输入支付密码");
			} else if (!pwd.equals(pay_qrpwd.getText().toString())) {
				showLongToast("两次输入的密码不一致");
			} else {
				String userid = PreferenceOperator.getContent(this, "userid");
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", userid);
				params.addBodyParameter("mobile_phone", mobile_phone);
				params.addBodyParameter("old_pwd", old);
				params.addBodyParameter("pay_pwd", pwd);
				// Values come in alphabetical order of their parameter names, joined by "|":
				// mobile_phone, old_pwd, pay_pwd, user_id. KEY is then appended.
				params.addBodyParameter("checksum", MD5.digest(mobile_phone + "|" + old + "|" + pwd + "|" + userid + KEY));
				ResetLoginPassword.post(this, "http://api.shop.example/user/set_pay_pwd", params);
			}
			break;
		}
	}
}
