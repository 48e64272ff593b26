/*
 * Registers a user by phone number in two server calls: one asks for a verification code, the
 * other checks the code entered. Each click first rebuilds two parameter strings from the current
 * text fields and stores them in static fields. `Md5AddCade` and `Md5AddRegister` read those
 * fields to produce the `checksum` sent with each request. Requesting a code also starts a
 * countdown runnable that disables the code button for about a minute. Responses are parsed to
 * JSON and posted to `mHandler`, which shows the server's message. After a successful code check
 * it opens `CompleteRegisterActivity`.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity{
	private LinearLayout back;
	private TextView headtitile;
	private ImageView head_img1;
	private EditText register_phone_edittext;
	private EditText register_authcode_edittext;
	private Button authcode;
	private Button register_bt;
	private CheckBox agreecheck;
	private Handler handler;
	private Runnable mRunnable;
	/**
	 * Seconds left on the code button. Set to 60 on each code request and decremented once per
	 * second by `mRunnable`.
	 */
	private int mSumNum = 0 ;
	private static final int Time = 1000;
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private static String addcode;
	private static String checksumAddCode;
	private static String addRegister;
	private static String checksumAddRegister;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registerview);
		initview();
		handler = new Handler();
		// Each tick shows the count, disables the button and decrements it. With 60 it shows 60
		// down to 0; on the tick that shows 0 the count drops to -1 and the button is restored.
		mRunnable = new Runnable() {
			@Override
			public void run() {
				  // The next tick is scheduled before the check, so the `removeCallbacks` below is
				  // what cancels that pending tick when the countdown ends.
				  handler.postDelayed(mRunnable, Time); 
				  authcode.setText("进行("+mSumNum+")"); 
				  authcode.setEnabled(false);
				  mSumNum--;
				  if(mSumNum<0){
					  authcode.setText("获取验证码"); 
					  authcode.setEnabled(true);
					  handler.removeCallbacks(mRunnable);
				  }
			}
		};
		
	}
	
	public void initview(){
		back=(LinearLayout)findViewById(R.id.head_back_ll);
		back.setOnClickListener(this);
		headtitile=(TextView)findViewById(R.id.headtitile);
		headtitile.setText("注册");
		head_img1=(ImageView)findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);
		register_phone_edittext = (EditText) findViewById(R.id.register_phone_edittext);
		register_authcode_edittext = (EditText) findViewById(R.id.register_authcode_edittext);
		authcode = (Button) findViewById(R.id.authcodeid);
		authcode.setOnClickListener(this);
		register_bt = (Button) findViewById(R.id.register_bt);
		register_bt.setOnClickListener(this);
		agreecheck = (CheckBox) findViewById(R.id.agreecheck);
		
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// Both strings are rebuilt on every click, before the switch, so each checksum reflects
		// the field contents at the moment of sending.
		addcode = addcode();
		addRegister = addRegister();
		switch (v.getId()) {
			case R.id.head_back_ll:
				finish();
				break;
			case R.id.authcodeid:
				if(register_phone_edittext.getText().toString().equals("")||
						register_phone_edittext.getText().toString() == ""){
					Toast.makeText(this, "请先输入手机号", Toast.LENGTH_LONG).show();
				}else{
					// Pressing again during the countdown is prevented only because the runnable
					// disables the button on its first tick, one second after the click.
					mSumNum = 60;//60秒获取一次验证码
					handler.postDelayed(mRunnable, Time);
					RequestParams params = new RequestParams();
					params.addBodyParameter("mobile_phone", register_phone_edittext.getText().toString());
					params.addBodyParameter("type", "reg");
					// Hashes `addcode`, whose keys are `mobile_phone` and `type`, matching the two
					// body fields sent just above.
					params.addBodyParameter("checksum",Md5AddCade());
					MyCommonUtil.loadData("http://app.store.example/user/sendMessage", params,new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jSonString = responseInfo.result;
							Message msg = new Message();
							msg.what = 3;
							JSONObject mJsonObject;
							try {
								mJsonObject = new JSONObject(jSonString);
								msg.obj = mJsonObject;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							
						}
					});
				}
				break;
			case R.id.register_bt:
				if(register_authcode_edittext.getText().toString().equals("")||
						register_authcode_edittext.getText().toString() == ""){
					Toast.makeText(this, "请先输入验证码", Toast.LENGTH_LONG).show();
				}else{
					// Checked only after the code field is non-empty, so an empty code is reported
					// before a missing agreement.
					if(agreecheck.isChecked()==true){
						RequestParams params = new RequestParams();
						params.addBodyParameter("mobile_phone", register_phone_edittext.getText().toString());
						params.addBodyParameter("type", "reg");
						params.addBodyParameter("code", register_authcode_edittext.getText().toString());
						// Hashes `addRegister`, which covers `code`, `mobile_phone` and `type` and
						// so matches the three body fields here.
						params.addBodyParameter("checksum", Md5AddRegister());
						MyCommonUtil.loadData("https://app.store.example/user/checkVerifyCode", params,new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String jSonString = responseInfo.result;
								Message msg = new Message();
								msg.what = 4;
								JSONObject mJsonObject;
								try {
									mJsonObject = new JSONObject(jSonString);
									msg.obj = mJsonObject;
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								
							}
						});
					}else{
						Toast.makeText(this, "请同意小美用户协议", Toast.LENGTH_LONG).show();
					}
				}
				break;
		default:
		break;
		}
	}
	//MD5 摘要
		public static String Md5AddCade() {
			// MD5 of the string built by `addcode`, as hex. If MD5 is unavailable, the string's
			// `hashCode` in decimal is used. The field must be set before the call, which
			// `onClick` does.
			try {
				MessageDigest mDigest = MessageDigest.getInstance("MD5");
				mDigest.update(addcode.getBytes());
				checksumAddCode = bytesToHexString(mDigest.digest());
			} catch (NoSuchAlgorithmException e) {
				checksumAddCode = String.valueOf(addcode.hashCode());
			}
			return checksumAddCode;
		}
		public static String Md5AddRegister() {
			try {
				MessageDigest mDigest = MessageDigest.getInstance("MD5");
				mDigest.update(addRegister.getBytes());
				checksumAddRegister = bytesToHexString(mDigest.digest());
			} catch (NoSuchAlgorithmException e) {
				checksumAddRegister = String.valueOf(addRegister.hashCode());
			}
			return checksumAddRegister;
		}
		/**
		 * Two lowercase hex digits per byte. The 0xFF mask keeps negative bytes positive, and
		 * single digits get a leading zero.
		 */
		private static String bytesToHexString(byte[] bytes) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		}
		
		// 参数按键名排序，值以“|”连接，末尾追加密钥
		public String addcode(){
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile_phone",register_phone_edittext.getText().toString());
			map.put("type", "reg");
			// Sorting by key gives the fixed order mobile_phone, type. For example, phone
			// "13800000000" yields "13800000000|reg" followed by KEY.
			List<Entry<String, String>> infoIds =new ArrayList<Entry<String, String>>(map.entrySet());
			Collections.sort(infoIds, new Comparator<Entry<String, String>>(){
				@Override
				public int compare(Entry<String, String> arg0,
						Entry<String, String> arg1) {
					return arg0.getKey().toString().compareTo(arg1.getKey());
				}
			});
			String c = "";
			for(int i = 0;i<infoIds.size();i++){
				Entry<String, String> mEntry = infoIds.get(i);
				String id = mEntry.getValue();
				String b;
				if(i<infoIds.size()-1){
				b = id+"|";
				}else{
				b = id+KEY;
				}
				c =c+b;
			}
			return c;
		}
		
		// 参数按键名排序，值以“|”连接，末尾追加密钥
		public String addRegister(){
			// Same scheme as `addcode` with `code` added. Sorted, the keys are code, mobile_phone,
			// type, so code "1234" gives "1234|<phone>|reg" followed by KEY.
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile_phone",register_phone_edittext.getText().toString());
			map.put("type", "reg");
			map.put("code", register_authcode_edittext.getText().toString());
			List<Entry<String, String>> infoIds =new ArrayList<Entry<String, String>>(map.entrySet());
			Collections.sort(infoIds, new Comparator<Entry<String, String>>(){
				@Override
				public int compare(Entry<String, String> arg0,
						Entry<String, String> arg1) {
					return arg0.getKey().toString().compareTo(arg1.getKey());
				}
			});
			String c = "";
			for(int i = 0;i<infoIds.size();i++){
				Entry<String, String> mEntry = infoIds.get(i);
				String id = mEntry.getValue();
				String b;
				if(i<infoIds.size()-1){
				b = id+"|";
				}else{
				b = id+KEY;
				}
				c =c+b;
			}
			return c;
		}
		
	/**
	 * Runs on the main thread, so the Toasts and the activity start happen on the UI thread, not
	 * in the network callbacks.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both message kinds carry the parsed JSON in `obj`, so the cast is done once before
			// the switch.
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
	              case 3:
	            	  try {
						if (mJsonObject.getString("status").toString().equals("true")) {
							Toast.makeText(RegisterActivity.this,mJsonObject.get("message").toString(),Toast.LENGTH_LONG).show();
						}
	            	  } catch (JSONException e) {
						e.printStackTrace();
	            	  }
				break;	
				case 4:
	            	  try {
						if (mJsonObject.getString("status").toString().equals("true")) {
							Toast.makeText(RegisterActivity.this,mJsonObject.get("message").toString(),Toast.LENGTH_LONG).show();
							// Reached only when the server reports status "true" for the code
							// check. This screen stays open underneath.
							Intent intent= new Intent(RegisterActivity.this,CompleteRegisterActivity.class);	
							startActivity(intent);
						}
	            	  } catch (JSONException e) {
						e.printStackTrace();
	            	  }
				break;
			}
		}
	};

}
