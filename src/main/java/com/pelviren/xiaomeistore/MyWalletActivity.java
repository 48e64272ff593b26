/*
 * Shows the user's wallet figures (frozen money, level and balance), taken from the PersonalModel
 * passed in the "myWalletInfor" intent extra. It then asks the server for the user's coupon list
 * and shows how many it holds. The request is signed with the MD5 hex of the user id followed by
 * KEY. The reply is posted to mHandler, which fills the Coupon count or shows the server message
 * as a toast.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.PersonalModel;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {
	private LinearLayout head_back_ll;
	private TextView headtitle;
	private static final String KEY = "CHECKSUM_KEY";
	private TextView frozen_money;
	private TextView my_level;
	private TextView mmB;
	private TextView Coupon;
	private PersonalModel personalModel;
	private String userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_mm_wallet);
		// initView reads this model, so the extra must be present before it runs.
		personalModel=(PersonalModel) this.getIntent().getSerializableExtra("myWalletInfor");
		// Read before initView and getCoupon, since both the request and its checksum use it.
		userid = PreferenceOperator.getContent(this, "userid");
		initView();
		//初始化个人中心优惠卷
		getCoupon();
	}
	
	//字节数组转十六进制字符串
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
	
	//md5加密方法
		private String MD5(){
			String Md5 = null;
			try {
				MessageDigest mDigest = MessageDigest.getInstance("MD5");
				mDigest.update((userid + KEY)
						.getBytes());
				Md5 = bytesToHexString(mDigest.digest());
			} catch (NoSuchAlgorithmException e) {
				Md5 = String.valueOf((userid + KEY).hashCode());
			}
			return Md5;
		}
		// 获取优惠卷
		private void getCoupon() {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", userid);
			params.addBodyParameter("checksum", MD5());
			MyCommonUtil.loadData("http://api.shop.example/comment/BonusUserList",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String jsonString = arg0.result;
							Message msg = new Message();
							msg.what = 2;
							// json解析成
							JSONObject mJsonObject;
							try {
								mJsonObject = new JSONObject(jsonString);
								msg.obj = mJsonObject;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								showShortToast("获取优惠卷JSONException");
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							showShortToast("获取优惠卷onFailure");
						}
					});
		}

		Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				JSONObject mJsonObject;
				JSONArray mJsonArray;
				switch (msg.what) {
				case 2:
					mJsonObject = (JSONObject) msg.obj;
					try {
						if (mJsonObject.getString("status").toString().equals("true")) {
							mJsonArray = mJsonObject.getJSONArray("data");
							// Shows the number of entries in the data array, so 3 coupons display
							// "3".
							Coupon.setText(mJsonArray.length() + "");
						} else{
							showShortToast(mJsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showShortToast("获取优惠卷JSONException——Handler");
					}
					break;
				}
			}
		};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initView() {
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitle = (TextView) findViewById(R.id.headtitile);
		headtitle.setText("我的钱包");
		frozen_money = (TextView) findViewById(R.id.frozen_money);
		// Parsed as a double and printed back, so "12" shows "12.0"; non-numeric text throws
		// NumberFormatException.
		frozen_money.setText(Double.parseDouble(personalModel.getFrozen_money()) + "");
		my_level = (TextView) findViewById(R.id.my_level);
		my_level.setText("LV "+personalModel.getLv());
		mmB=(TextView) findViewById(R.id.mmB);
		mmB.setText(personalModel.getUser_money() + "");
		// Left empty here; mHandler fills it once the coupon reply arrives.
		Coupon = (TextView) findViewById(R.id.Coupon);
	}
}
