/*
 * Runs the first step of recovering a payment password: the user enters a phone number, asks the
 * server for a verification code, then submits that code to be checked. Each click first rebuilds
 * two signature strings from the current inputs into static fields, and the MD5 helpers hash those
 * fields into the "checksum" request parameter, so the builders must run before the helpers. The
 * network callbacks parse each reply into a JSONObject and post it to mhandler. mhandler shows the
 * server's message and, after a successful code check, opens ForgetResetPasswordActivity with the
 * phone number. A Handler-driven runnable counts down on the get-code button once a code request
 * is sent.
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

public class ForgetActivity extends BaseActivity{

	private LinearLayout head_back_ll;
	private TextView headtitile;
	private EditText et_phonenum,et_code;
	private Button bt_getcode,bt_next;
	
	/**
	 * Appended straight after the last value by addcode and addPay, so it is part of every string
	 * that gets hashed.
	 */
	private static final String KEY = "CHECKSUM_KEY_PLACEHOLDER";
	private static String checksumAddCode;
	/**
	 * Set at the start of onClick, before any request is built; Md5AddCade hashes this field, so
	 * calling it before it is set would throw a NullPointerException on getBytes.
	 */
	private static String addcode;
	private static String checksumAddPayword;
	private static String addPay;
	/**
	 * Delay in milliseconds between countdown ticks.
	 */
	private static final int Time = 1000;// 这是1s
	private Handler handler;
	private Runnable mRunnable;
	/**
	 * Seconds left on the get-code countdown; onClick sets it to 60 and mRunnable lowers it by one
	 * on each tick.
	 */
	private int mSumNum = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_set_paywordnext);
		
			
		initView();
		
		// Created on the UI thread in onCreate so that mRunnable can update bt_getcode; it must
		// exist before any click posts mRunnable.
		handler = new Handler();
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// Reschedules itself first so the countdown keeps ticking; the removeCallbacks
				// call below cancels this pending post once the count runs out.
				handler.postDelayed(mRunnable, Time);
				bt_getcode.setText("进行(" + mSumNum + ")");
				bt_getcode.setEnabled(false);
				mSumNum--;
				// Trace: starting at 60, the first tick comes one second after the click and shows
				// 60. The tick that shows 0 drops the count to -1, so the text is reset straight
				// away and the button is enabled again, giving about 60 visible seconds.
				if (mSumNum < 0) {
					bt_getcode.setText("获取验证码");
					bt_getcode.setEnabled(true);
					handler.removeCallbacks(mRunnable);
				}
			}
		};

	}



	private void initView() {
	
		headtitile = (TextView) findViewById(R.id.headtitile);
		headtitile.setText("找回支付密码");// 设置标题内容
		// 点击事件的初始化
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		
		bt_getcode = (Button) findViewById(R.id.bt_getcodeid);
		bt_getcode.setOnClickListener(this);
		et_code = (EditText) findViewById(R.id.et_code);
		
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(this);
	}	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both signature strings are rebuilt on every click, including the back button, so they
		// always match the current field text when a checksum is hashed below.
		addcode = addcode();
		addPay = addPay();
		
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.bt_getcodeid:
			// Only an empty phone field is refused; the number's format is not checked before the
			// request.
			if(et_phonenum.getText().toString().equals("") || et_phonenum.getText().toString() == ""){
				Toast.makeText(this, "请先输入手机号", Toast.LENGTH_LONG).show();
			}else{
				// The countdown starts before the request is sent, so the button is locked whether
				// or not the request succeeds.
				mSumNum = 60;
			handler.postDelayed(mRunnable, Time);
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile_phone", et_phonenum.getText().toString());
			params.addBodyParameter("type", "savepw");
			// Hashes addcode, which is built from mobile_phone and type "savepw", so these body
			// parameters must stay in step with that method.
			params.addBodyParameter("checksum", Md5AddCade());
			MyCommonUtil.loadData("http://api.shop.example/user/SendMessage", params,
					new RequestCallBack<String>() {

				
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String jSonString = arg0.result;
							Message msg = new Message();
							// A what of 3 marks a send-code reply for mhandler; if the body is not
							// valid JSON, the exception is only printed and nothing is posted.
							msg.what = 3;
							try {
								JSONObject mjsonObject = new JSONObject(jSonString);
								msg.obj = mjsonObject;
								mhandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(ForgetActivity.this, "failed,请重试", Toast.LENGTH_LONG).show();
							
						}
				    });
		     }
			break;
		case R.id.bt_next:
			   if(et_code.getText().toString().equals("") || et_code.getText().toString() == null){
			   Toast.makeText(this, "请先输入验证码", Toast.LENGTH_LONG).show();
			   }else{
			RequestParams mParams = new RequestParams();
			mParams.addBodyParameter("mobile_phone", et_phonenum.getText().toString());
			mParams.addBodyParameter("type", "findPwd");
			mParams.addBodyParameter("code", et_code.getText().toString());
			// Signed by addPay, which uses the same three values sent here: code, mobile_phone and
			// type "findPwd".
			mParams.addBodyParameter("checksum", Md5AddRePay());
			MyCommonUtil.loadData("https://api.shop.example/user/checkVerifyCode", mParams,
					new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String jSonString = arg0.result;
					Message msg = new Message();
					// A what of 4 marks a verify-code reply; the onFailure below shows nothing.
					msg.what = 4;
					try {
						JSONObject mJsonObject = new JSONObject(jSonString);
						msg.obj = mJsonObject;
						
						mhandler.sendMessage(msg);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}
			});
			   }
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Created when the activity is constructed, so it is bound to the main looper; it receives the
	 * JSONObject replies posted by both network callbacks.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
			case 3:
				try {
					// For a send-code reply, both outcomes show the same server message, so status
					// makes no visible difference here.
					if (mJsonObject.getString("status").toString()
						.equals("true")) {
						
						Toast.makeText(ForgetActivity.this, mJsonObject.get("message").toString(),
								Toast.LENGTH_LONG).show();
						
					} else {
						Toast.makeText(ForgetActivity.this, mJsonObject.get("message").toString(),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					if (mJsonObject.getString("status").toString()
						.equals("true")) {
						
						Toast.makeText(ForgetActivity.this, mJsonObject.get("message").toString(),
								Toast.LENGTH_LONG).show();
						Toast.makeText(ForgetActivity.this, mJsonObject.get("message").toString(),
								Toast.LENGTH_LONG).show();
						// Passes the phone number as "mobile_phone", which the next screen reads
						// for its request and its checksum; finishing here keeps Back from
						// returning to this step.
						Intent i = new Intent(ForgetActivity.this,ForgetResetPasswordActivity.class);
						i.putExtra("mobile_phone", et_phonenum.getText().toString());
						startActivity(i);
						ForgetActivity.this.finish();
						
					} else {
						Toast.makeText(ForgetActivity.this, mJsonObject.get("message").toString(),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			}
		}

	};
	
	
	

	// ///////////////利用md5+参数生成加密检验码///////////////////////////
	public static String Md5AddCade() {

		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(addcode.getBytes());
			// The 16-byte MD5 digest becomes a 32-character lowercase hex string.
			checksumAddCode = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// Fallback used if MD5 is unavailable: the decimal String.hashCode of the same text.
			checksumAddCode = String.valueOf(addcode.hashCode());
		}

		return checksumAddCode;
	}

	// ///////////////利用md5+参数生成加密检验码///////////////////////////
	public static String Md5AddRePay() {

		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(addPay.getBytes());
			checksumAddPayword = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddPayword = String.valueOf(addPay.hashCode());
		}

		return checksumAddPayword;
	}
	private static String bytesToHexString(byte[] bytes) {

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < bytes.length; i++) {
			// The & 0xFF turns a signed byte into 0 to 255, so byte -1 gives "ff" rather than a
			// sign-extended value.
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			// Byte 10 gives "a", which is padded to "0a" so that every byte takes exactly two
			// characters.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}

		return sb.toString();
	}
	
	
	// 按键名排序后用"|"拼接参数值，末尾附加密钥

	public String addcode() {

		// The keys sort as mobile_phone and then type, so phone 123 yields "123|savepw" followed
		// directly by KEY.
		Map<String, String> map = new HashMap<String, String>(); // 申明一个map对象
		map.put("mobile_phone", et_phonenum.getText().toString());
		map.put("type", "savepw"); // 保存key值和value值到map对象
		
		

		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());

		// 排序
		Collections.sort(infoIds,
				new Comparator<Map.Entry<String, String>>() {
					public int compare(Map.Entry<String, String> o1,
							Map.Entry<String, String> o2) {
						// Sorting by key name fixes the order of the values, whatever order the
						// HashMap iterates in.
						return (o1.getKey().toString().compareTo(o2.getKey()));
					}
				});

		// 排序后
		String c = "";
		for (int i = 0; i < infoIds.size(); i++) {
			String value = infoIds.get(i).getValue();
			String b;
			// Every value except the last is followed by "|"; the last is followed by KEY instead.
			if (i < infoIds.size() - 1) {
				b = value + "|";
			} else {
				b = value + KEY;
			}
			c += b;
		}
		return c;
	}
	
	// 按键名排序后用"|"拼接参数值，末尾附加密钥

	public String addPay() {

		// The keys sort as code, mobile_phone, type, so code 4567 and phone 123 yield
		// "4567|123|findPwd" followed directly by KEY.
		Map<String, String> map = new HashMap<String, String>(); // 申明一个map对象
		map.put("mobile_phone", et_phonenum.getText().toString());
		map.put("type", "findPwd"); // 保存key值和value值到map对象
		map.put("code", et_code.getText().toString());
		
		

		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());

		// 排序
		Collections.sort(infoIds,
				new Comparator<Map.Entry<String, String>>() {
					public int compare(Map.Entry<String, String> o1,
							Map.Entry<String, String> o2) {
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
	
	

}
