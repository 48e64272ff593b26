/*
 * Shows the shipping methods available for one address and returns the chosen one to the calling
 * screen. onCreate reads the "addressId" extra and posts it with an MD5 checksum. The response is
 * handed to mHandler, which builds DistributionModel rows and sets the list adapter. Tapping a row
 * returns its shipping_id, shipping_name and shipping_fee with result code DISTRIBUTION and closes
 * the screen. The back key and the header back button return the same three extras as empty
 * strings.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.adapter.DistributionAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.DistributionModel;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.pelviren.xiaomeistore.utils.MyDetailsListViewWidth;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModeOfDistribution extends BaseActivity {
	private MyDetailsListViewWidth distribution_id;// 列表
	private TextView headtitile;// 标题
	private LinearLayout head_back_ll;// 返回
	private DistributionAdapter dbadapter;
	private String shipping_id, shipping_name, shipping_fee;
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private static String KEYCODE, checksum;
	/**
	 * Static so the static Md5() can read it; onCreate assigns it before distributionApi() runs.
	 */
	private static String addressId;
	/**
	 * Result code for every setResult here, whether a row was picked or not; a cancel is marked by
	 * empty extras, not by a different code.
	 */
	private static final int DISTRIBUTION = 14;

	private ImageView head_img1;
	private Button head_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modeofdistribution);
		// Requires the starting Intent to carry extras, since getExtras() is dereferenced
		// directly.
		addressId = getIntent().getExtras().getString("addressId");
		init();
		// Must follow the addressId assignment, because Md5() builds the checksum from the static
		// addressId.
		distributionApi();
	}

	private void init() {
		headtitile = (TextView) findViewById(R.id.headtitile);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile.setText("配送方式");

		head_img1 = (ImageView) findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);
		head_btn = (Button) findViewById(R.id.head_btn);
		head_btn.setVisibility(View.GONE);

		distribution_id = (MyDetailsListViewWidth) findViewById(R.id.distribution_id);
		distribution_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// dbadapter is assigned only when the response arrives, and the list has no rows
				// before that, so a click always finds it set.
				shipping_id = dbadapter.getItem(position).getShipping_id();
				shipping_name = dbadapter.getItem(position).getShipping_name();
				shipping_fee = dbadapter.getItem(position).getShipping_fee();
				Intent modeIntent = new Intent();
				modeIntent.putExtra("shipping_id", shipping_id);
				modeIntent.putExtra("shipping_name", shipping_name);
				modeIntent.putExtra("shipping_fee", shipping_fee);
				setResult(DISTRIBUTION, modeIntent);
				finish();

			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back returns empty strings, so the caller receives the same keys as a real selection and
		// must treat "" as no choice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent modeIntent = new Intent();
			modeIntent.putExtra("shipping_id", "");
			modeIntent.putExtra("shipping_name", "");
			modeIntent.putExtra("shipping_fee", "");
			setResult(DISTRIBUTION, modeIntent);
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private static final int DISTRIBUTIONNATION = 13;
	/**
	 * Created with the default constructor while the activity is being built, so messages are
	 * handled on the main thread, where setAdapter must run.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case DISTRIBUTIONNATION:
				JSONObject mJsonObject = (JSONObject) msg.obj;
				try {
					// Any status other than "true" leaves the list unchanged; a missing key throws
					// JSONException, which is only printed.
					if (mJsonObject.getString("status").toString().equals("true")) {
						JSONArray data = mJsonObject.getJSONArray("data");
						List<DistributionModel> dbmlist = new ArrayList<DistributionModel>();
						for (int i = 0; i < data.length(); i++) {
							DistributionModel distributionmodel = new DistributionModel();
							JSONObject jsonItem = data.getJSONObject(i);
							distributionmodel.setShipping_id(jsonItem.getString("shipping_id"));
							distributionmodel.setShipping_name(jsonItem.getString("name"));
							distributionmodel.setShipping_fee(jsonItem.getString("shipping_fee"));
							dbmlist.add(distributionmodel);
						}
						// Each response replaces the whole adapter rather than appending to it.
						dbadapter = new DistributionAdapter(dbmlist,ModeOfDistribution.this);
						distribution_id.setAdapter(dbadapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Hashes addressId followed by KEY and returns 32 lowercase hex characters; for addressId "12"
	 * the input is "12" + KEY. If MD5 is unavailable, it sends the decimal String.hashCode of the
	 * same text instead.
	 */
	public static String Md5() {
		try {
			KEYCODE = addressId + KEY;
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(KEYCODE.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum = String.valueOf(KEYCODE.hashCode());
		}
		Log.e("checksum", checksum);
		return checksum;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// The 0xFF mask turns the signed byte into 0..255, so -1 gives "ff" rather than a
			// negative value; 10 gives "a", which the next check pads to "0a".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
	/**
	 * 配送方式数据接口
	 */
	private void distributionApi() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("address_id", addressId);
		params.addBodyParameter("checksum", Md5());
		// The failure callback is empty, so on a network error the list simply stays blank.
		MyCommonUtil.loadData("http://api.shop.example/order/getShipping", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				Message msg = new Message();
				msg.what = DISTRIBUTIONNATION;
				try {
					// Parsing happens in the HTTP callback; a body that is not valid JSON sends no
					// message and the list stays empty.
					JSONObject mJsonObject = new JSONObject(jsonString);
					msg.obj = mJsonObject;
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The header back button mirrors the back key, returning empty extras under DISTRIBUTION.
		case R.id.head_back_ll:
			Intent modeIntent = new Intent();
			modeIntent.putExtra("shipping_id", "");
			modeIntent.putExtra("shipping_name", "");
			modeIntent.putExtra("shipping_fee", "");
			setResult(DISTRIBUTION, modeIntent);
			finish();
			break;
		default:
			break;
		}
	}
}
