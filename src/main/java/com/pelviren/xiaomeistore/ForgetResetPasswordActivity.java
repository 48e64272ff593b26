/*
 * Runs the second step of payment-password recovery: the user types a new password twice, and when
 * both entries match, it is posted together with the phone number received from ForgetActivity,
 * signed with an MD5 checksum. onClick builds the signature string into the static addRePay before
 * Md5AddRePay hashes it. The server's reply goes through mhandler. On status "true", mhandler
 * shows the message, opens MainActivity and closes this screen; on "false", it only shows the
 * message.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetResetPasswordActivity extends BaseActivity {

	private LinearLayout head_back_ll;
	private TextView headtitile;

	private EditText et_payword, et_payagain;
	private Button bt_okk;
	private static String checksum;
	private static String checksumAddRePay;
    /**
     * Set in onClick just before Md5AddRePay reads it.
     */
    private static String addRePay;
	private static final String KEY = "CHECKSUM_KEY_PLACEHOLDER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_set_paywordok);

		initView();

	}

	private void initView() {

		headtitile = (TextView) findViewById(R.id.headtitile);
		headtitile.setText("找回支付密码");// 设置标题内容
		// 点击事件的初始化
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);

		et_payword = (EditText) findViewById(R.id.et_payword);// 设置支付密码

		et_payagain = (EditText) findViewById(R.id.et_payagain);// 再次输入支付密码

		bt_okk = (Button) findViewById(R.id.bt_okk);// 在设置支付密码界面，点击确定按钮，
		bt_okk.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.bt_okk:
			// If either field is empty, a prompt is shown. If both are filled but differ, the
			// empty branch below sends nothing and shows nothing. Only matching entries reach the
			// request.
			if (et_payword.getText().toString().equals("")
					|| et_payagain.getText().toString().equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();

			} else if (!et_payword.getText().toString()
					.equals(et_payagain.getText().toString())) {

			} else {
				RequestParams params = new RequestParams();
				// Requires the "mobile_phone" extra that ForgetActivity puts in the intent;
				// without it, getStringExtra returns null and toString throws.
				params.addBodyParameter("mobile_phone", getIntent()
						.getStringExtra("mobile_phone").toString());
				params.addBodyParameter("pass_word", et_payword.getText()
						.toString());

				// Must run before Md5AddRePay, which hashes this static field; the signature uses
				// the first password field, the same value sent as pass_word.
				addRePay = addRePay();
				params.addBodyParameter("checksum", Md5AddRePay());
				MyCommonUtil.loadData("https://api.shop.example/user/rest_pwd", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String jSonString = arg0.result;
								Message msg = new Message();
								// A what of 1 routes the reply to mhandler; invalid JSON is only
								// printed, and onFailure shows nothing, so the user gets no
								// feedback in either case.
								msg.what = 1;
								try {
									JSONObject mjsonObject = new JSONObject(
											jSonString);
									msg.obj = mjsonObject;
									mhandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
							}
						});
			}
			break;
		}
	}

	/**
	 * Created when the activity is constructed, so it runs on the main looper and can show toasts
	 * and start activities.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				try {
					// Only the statuses "true" and "false" are handled; any other value shows
					// nothing.
					if (mJsonObject.getString("status").toString()
							.equals("true")) {

						Toast.makeText(ForgetResetPasswordActivity.this, mJsonObject.get("message").toString(),
								Toast.LENGTH_LONG).show();
						Intent i = new Intent(ForgetResetPasswordActivity.this,
								MainActivity.class);
						startActivity(i);
						// Finishing after starting MainActivity keeps Back from returning to the
						// reset form.
						ForgetResetPasswordActivity.this.finish();
					} else if (mJsonObject.getString("status").toString()
							.equals("false")) {
						Toast.makeText(ForgetResetPasswordActivity.this, mJsonObject.get("message").toString(),
								Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};

	// 按键名排序后用"|"拼接参数值，末尾附加密钥

	public String addRePay() {

		// The keys sort as mobile_phone and then payword, so phone 123 and password 888888 yield
		// "123|888888" followed directly by KEY.
		Map<String, String> map = new HashMap<String, String>(); // 申明一个map对象
		map.put("mobile_phone", getIntent().getStringExtra("mobile_phone")
				.toString());
		map.put("payword", et_payword.getText().toString()); // 保存key值和value值到map对象

		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());

		// 排序
		Collections.sort(infoIds,
				new Comparator<Map.Entry<String, String>>() {
					public int compare(Map.Entry<String, String> o1,
							Map.Entry<String, String> o2) {
						// Sorting by key name makes the value order independent of HashMap
						// iteration.
						return (o1.getKey().toString().compareTo(o2.getKey()));
					}
				});

		// 排序后
		String c = "";
		for (int i = 0; i < infoIds.size(); i++) {
			String value = infoIds.get(i).getValue();
			String b;
			if (i < infoIds.size() - 1) {
				b = value + "|";
			} else {
				b = value + KEY;
			}
			c += b;
		}
		return c;
	}

	// ///////////////利用md5+参数生成加密检验码///////////////////////////
	public static String Md5AddRePay() {

		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(addRePay.getBytes());
			// The 16-byte digest becomes a 32-character lowercase hex checksum.
			checksumAddRePay = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// Fallback used if MD5 is unavailable: the decimal hashCode of the same string.
			checksumAddRePay = String.valueOf(addRePay.hashCode());
		}

		return checksumAddRePay;
	}

	private static String bytesToHexString(byte[] bytes) {

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < bytes.length; i++) {
			// The & 0xFF maps a signed byte to 0 to 255, so byte -1 becomes "ff".
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			// Pads single digits, so byte 10 becomes "0a" and every byte takes exactly two
			// characters.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}

		return sb.toString();
	}

}
