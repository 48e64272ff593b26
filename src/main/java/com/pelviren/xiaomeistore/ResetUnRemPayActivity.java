/*
 * Second step of recovering the payment password: the user enters a phone number and asks for an
 * SMS code, which starts a 60-second countdown on the button, then submits the code. On a
 * successful check it opens ResetUnPaywordActivity with the phone number. Every click first
 * rebuilds the static signing strings addcode and addPay from the current field text. Md5AddCade
 * and Md5AddRePay hash these into the checksum body parameter. The network callbacks parse the
 * JSON reply and hand it to mhandler as what 3 (send code) or 4 (verify code).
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
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置支付密码下一步
 */
public class ResetUnRemPayActivity extends BaseActivity {
	private LinearLayout head_back_ll;
	private TextView headtitile;
	private Button bt_getcode, bt_next;
	private EditText et_phonenum, et_code;
	/**
	 * Signing strings written by onClick and read by the static Md5 methods, so onClick must fill
	 * them before either hash method runs.
	 */
	private static String addcode,addPay;
	private static final String KEY = "YOUR_CHECKSUM_KEY";// 密钥
	private static String checksumAddCode, checksumAddPayword;
	/**
	 * Seconds left on the resend countdown; set to 60 when a code is requested and decremented
	 * once per tick.
	 */
	private int mSumNum = 0;
	private Handler handler;
	private Runnable mRunnable;
	private static final int Time = 1000;
	/**
	 * Runs on the main thread so replies from the request callbacks can show toasts; msg.obj is
	 * always the parsed reply JSONObject.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
			case 3:
				try {
					// Both branches show the server's "message" text; only the status changes what
					// else happens.
					if (mJsonObject.getString("status").toString().equals("true")) {
						
						Toast.makeText(ResetUnRemPayActivity.this, mJsonObject.get("message").toString(), Toast.LENGTH_LONG).show();
					}else {
						
						Toast.makeText(ResetUnRemPayActivity.this, mJsonObject.get("message").toString(), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					// Only case 4 moves on, and only when the server reports "status" as "true".
					if (mJsonObject.getString("status").toString().equals("true")) {
						
						Toast.makeText(ResetUnRemPayActivity.this, mJsonObject.get("message").toString(), Toast.LENGTH_LONG).show();
						
						Toast.makeText(ResetUnRemPayActivity.this, mJsonObject.get("message").toString(), Toast.LENGTH_LONG).show();
						// The phone number is forwarded so the next screen knows which account to
						// reset, and finish removes this screen from the back stack.
						Intent intent=new Intent(ResetUnRemPayActivity.this,ResetUnPaywordActivity.class);
						intent.putExtra("mobile_phone", et_phonenum.getText().toString());
						startActivity(intent);
						finish();
					}else {
						
						Toast.makeText(ResetUnRemPayActivity.this, mJsonObject.get("message").toString(), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_set_paywordnext);
		initView();
		handler = new Handler();

		// 验证码倒计时
		mRunnable = new Runnable() {
			@Override
			public void run() {
				handler.postDelayed(mRunnable, Time);
				bt_getcode.setText("进行(" + mSumNum + ")");
				bt_getcode.setEnabled(false);
				mSumNum--;
				if (mSumNum < 0) {
					// 重新赋值
					bt_getcode.setText("获取验证码");
					// button 可以点击
					bt_getcode.setEnabled(true);
					// 移除当前handler
					handler.removeCallbacks(mRunnable);
				}
			}
		};
	}

	private void initView() {
		headtitile = (TextView) findViewById(R.id.headtitile);
		headtitile.setText("找回支付密码");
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
		// Rebuilt on every click so the checksum always matches the field values sent in this
		// request.
		addcode = addcode();
		addPay=addPay();
		switch (v.getId()) {
		case R.id.bt_getcodeid:
			// Only a non-empty phone number starts the countdown and the request.
			if (!et_phonenum.getText().toString().equals("")&&et_phonenum.getText().toString()!=""){
				// The first tick runs after Time milliseconds (one second).
				mSumNum = 60;// 重置
				// 执行
				handler.postDelayed(mRunnable, Time);
				// 发送请求
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile_phone", et_phonenum.getText().toString());
				params.addBodyParameter("type", "savepw");
				// Hashes addcode, which is built from the same mobile_phone and "savepw" values
				// sent here plus KEY.
				params.addBodyParameter("checksum", Md5AddCade());
				MyCommonUtil.loadData("https://api.shop.example/user/SendMessage", params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jSonString = arg0.result;
						Message msg = new Message();
						msg.what = 3;
						try {
							// A reply that is not valid JSON is only logged, so no toast appears
							// and the countdown keeps running.
							JSONObject mjsonObject = new JSONObject(jSonString);
							msg.obj = mjsonObject;
							mhandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ResetUnRemPayActivity.this, "failed,请重试", Toast.LENGTH_LONG).show();
					}
				});
			}else {
				Toast.makeText(this, "请先输入手机号", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.bt_next:
			// Only a non-empty code is sent for checking.
			if (!et_code.getText().toString().equals("")&&et_code.getText().toString()!=null) {
				// 发送请求
				RequestParams mParams=new RequestParams();
				mParams.addBodyParameter("mobile_phone", et_phonenum.getText().toString());
				mParams.addBodyParameter("type", "findPwd");
				mParams.addBodyParameter("code", et_code.getText().toString());
				// Hashes addPay, which covers this code, the phone number and "findPwd", matching
				// the body parameters.
				mParams.addBodyParameter("checksum", Md5AddRePay());
				MyCommonUtil.loadData("https://api.shop.example/user/checkVerifyCode",mParams,new RequestCallBack<String>(){

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jSonString=arg0.result;
						Message msg=new Message();
						msg.what=4;
						try {
							JSONObject mJsonObject=new JSONObject(jSonString);
							msg.obj=mJsonObject;
							mhandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ResetUnRemPayActivity.this, "failed,请重试", Toast.LENGTH_LONG).show();
					}});
			}else {
				Toast.makeText(this, "请先输入验证码", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.head_back_ll:
			finish();
			break;
		default:
			break;
		}

	}
	/**
	 * Returns the MD5 of addcode's default-charset bytes as 32 lowercase hex characters. If MD5 is
	 * unavailable, it returns the decimal String.hashCode of addcode instead.
	 */
	public static String Md5AddCade() {  
        try {  
            // 拿到一个MD5转换器,如果想使用SHA-1或SHA-256，则传入SHA-1,SHA-256  
            MessageDigest md = MessageDigest.getInstance("MD5");  
            // 输入的字符串转换成字节数组  
            byte[] inputByteArray = addcode.getBytes();  
            // inputByteArray是输入字符串转换得到的字节数组  
            md.update(inputByteArray);  
            // 转换并返回结果，也是字节数组，包含16个元素  
            byte[] resultByteArray = md.digest();  
            // 字符数组转换成字符串返回  
            checksumAddCode = bytesToHexString(resultByteArray);  
        } catch (NoSuchAlgorithmException e) {  
        	checksumAddCode = String.valueOf(addcode.hashCode());  
        }  
        return checksumAddCode;  
    } 
	/**
	 * Same as Md5AddCade, but hashes addPay and caches the result in checksumAddPayword.
	 */
	public static String Md5AddRePay() {  
        try {  
            // 拿到一个MD5转换器,如果想使用SHA-1或SHA-256，则传入SHA-1,SHA-256  
            MessageDigest md = MessageDigest.getInstance("MD5");  
            // 输入的字符串转换成字节数组  
            byte[] inputByteArray = addPay.getBytes();  
            // inputByteArray是输入字符串转换得到的字节数组  
            md.update(inputByteArray);  
            // 转换并返回结果，也是字节数组，包含16个元素  
            byte[] resultByteArray = md.digest();  
            // 字符数组转换成字符串返回  
            checksumAddPayword = bytesToHexString(resultByteArray);  
        } catch (NoSuchAlgorithmException e) {  
        	checksumAddPayword = String.valueOf(addPay.hashCode());  
        }  
        return checksumAddPayword;  
    } 
	/**
	 * Each byte is masked with 0xFF to make it 0..255 and written as two hex digits. For example,
	 * byte -16 becomes "f0", and byte 5 gives "5", which is padded to "05".
	 */
	private static String bytesToHexString(byte[] bytes) {  
        StringBuilder sb = new StringBuilder();  
        for (int i = 0; i < bytes.length; i++) {  
            String hex = Integer.toHexString(bytes[i] & 0xFF);               
            if (hex.length() == 1) {  
                sb.append('0');  
            }  
            sb.append(hex);  
        }  
        return sb.toString();  
    }
	/**
	 * Sorts the entries by key and joins their values with "|", then appends KEY after the last
	 * value. Keys mobile_phone < type, so phone 13800000000 gives "13800000000|savepw" followed by
	 * KEY.
	 */
	public String addcode() {
		String c = "";
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile_phone", et_phonenum.getText().toString());
		map.put("type", "savepw");
		List<Entry<String, String>> infoIds = new ArrayList<Entry<String, String>>(
				map.entrySet());

		// HashMap iteration order is unspecified, so sorting by key fixes the order of the values
		// in the string.
		Collections.sort(infoIds, new Comparator<Entry<String, String>>() {
			@Override
			public int compare(Entry<String, String> o1,
					Entry<String, String> o2) {
				return o1.getKey().toString()
						.compareTo(o2.getKey());
			}
		});
		String value = null;
		for (int i = 0; i < infoIds.size(); i++) {
			value = infoIds.get(i).getValue();
			String b = "";
			// Every value but the last gets a "|" separator; the last gets KEY instead.
			if (i < infoIds.size() - 1) {
				b = value + "|";
			} else {
				b = value + KEY;
			}
			c = c + b;
		}
		return c;
	}
	/**
	 * Same scheme as addcode with three keys. Sorted as code < mobile_phone < type, code 1234 and
	 * phone 13800000000 give "1234|13800000000|findPwd" followed by KEY.
	 */
	public String addPay() {
		String c = "";
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile_phone", et_phonenum.getText().toString());
		map.put("type", "findPwd");
		map.put("code", et_code.getText().toString());
		List<Entry<String, String>> infoIds = new ArrayList<Entry<String, String>>(
				map.entrySet());
		
		Collections.sort(infoIds, new Comparator<Entry<String, String>>() {
			@Override
			public int compare(Entry<String, String> o1,
					Entry<String, String> o2) {
				return o1.getKey().toString()
						.compareTo(o2.getKey());
			}
		});
		String value = null;
		for (int i = 0; i < infoIds.size(); i++) {
			value = infoIds.get(i).getValue();
			String b = "";
			if (i < infoIds.size() - 1) {
				b = value + "|";
			} else {
				b = value + KEY;
			}
			c = c + b;
		}
		return c;
	}
}
