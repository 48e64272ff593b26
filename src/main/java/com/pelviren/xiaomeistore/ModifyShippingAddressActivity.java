/*
 * Edit screen for one saved shipping address. onCreate reads the "addressid" extra and sends an
 * "act=select" request. Its reply fills the form and stores the province, city and district ids.
 * Tapping the region field opens CityAddressActivity for a new region, and the submit button posts
 * every field with "act=edit". Both requests are signed the same way: the parameter values are
 * sorted by parameter name, joined with "|", followed by KEY, and MD5-hashed to hex. The static
 * addcode/showcode strings must be assigned before Md5AddCade/Md5ShowCade read them. Both replies
 * come back through mHandler on the main thread.
 */
package com.pelviren.xiaomeistore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyShippingAddressActivity extends BaseActivity {
	private LinearLayout head_back_ll;// 返回
	private EditText contact_edittext, mobile_edittext;
	private EditText detailed_edittext,
			zipcode_edittext;// 联系人，手机号，详细地址，邮政编号
	private TextView headtitile, address_edittext;// 所在地区，标题
	private Button newshipping_add;// 添加
	private ImageView head_img1;
	/**
	 * Region ids stay null until the select reply or the CityAddressActivity result sets them;
	 * modifyshipping sends whatever is held at that moment.
	 */
	private String mCurrentProviceId;
	private String mCurrentCityId;
	private String mCurrentDistrictId;
	private String addressid = "";
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	/**
	 * Static so the static hash methods can read them; checksumAddCode holds the result of both
	 * the edit hash and the select hash, each overwriting the other.
	 */
	private static String addcode, checksumAddCode;
	private static String showcode;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newshippingaddress_view);
		// addressid identifies the record in both the select and the edit request.
		addressid = getIntent().getExtras().getString("addressid");
		initview();
		showModifyShipping();

	}

	/**
	 * 修改收货地址map集合
	 * 
	 * @return
	 */
	public String addcode() {

		// The keys and values must match the body parameters built in modifyshipping, because the
		// checksum is computed from this map, not from the request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", PreferenceOperator.getContent(this, "userid"));// 用户ID
		map.put("consignee", contact_edittext.getText().toString());// 用户名字
		map.put("country", "1");
		map.put("act", "edit");
		map.put("address_id", addressid);// 地址ID
		map.put("province", mCurrentProviceId);
		map.put("city", mCurrentCityId);
		map.put("district", mCurrentDistrictId);
		map.put("address", detailed_edittext.getText().toString());// 街道
		map.put("zipcode", zipcode_edittext.getText().toString());
		map.put("mobile", mobile_edittext.getText().toString());// 手机

		// HashMap iteration order is unspecified, so the entries are sorted by key to make the
		// joined string repeatable. With these eleven keys the order is act, address, address_id,
		// city, consignee, country, district, mobile, province, user_id, zipcode.
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());

		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				return (o1.getKey().toString()).compareTo(o2.getKey());
			}
		});
		String result = "";
		for (int i = 0; i < infoIds.size(); i++) {
			String str = null;
			String value = infoIds.get(i).getValue();
			// Every value but the last is followed by "|"; the last is followed directly by KEY.
			// For example, "edit|street|5|...|100000" + KEY.
			if (i < infoIds.size() - 1) {
				str = value + "|";
			} else {
				str = value + KEY;
			}
			result += str;
		}
		return result;
	}

	/**
	 * 查询收货地址map集合
	 * 
	 * @return
	 */
	public String showcode() {

		// Two keys sort as act, address_id, so for addressid "5" the signed text is "select|5" +
		// KEY.
		Map<String, String> map = new HashMap<String, String>();
		map.put("address_id", addressid);// 地址ID
		map.put("act", "select");

		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());

		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				return (o1.getKey().toString()).compareTo(o2.getKey());
			}
		});
		String result = "";
		for (int i = 0; i < infoIds.size(); i++) {
			String str = null;
			String value = infoIds.get(i).getValue();
			if (i < infoIds.size() - 1) {
				str = value + "|";
			} else {
				str = value + KEY;
			}
			result += str;
		}
		return result;
	}

	/**
	 * 加密修改收货地址
	 * 
	 * @return
	 */
	public static String Md5AddCade() {
		try {

			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			// Reads the static addcode, so modifyshipping must assign it first. If MD5 is
			// unavailable, the decimal hashCode of the same text is returned.
			mDigest.update(addcode.getBytes());
			checksumAddCode = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddCode = String.valueOf(addcode.hashCode());
		}
		return checksumAddCode;
	}

	/**
	 * 加密查询收货地址
	 * 
	 * @return
	 */
	public static String Md5ShowCade() {
		try {

			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			// Same as Md5AddCade but over showcode, which showModifyShipping assigns just before
			// the call.
			mDigest.update(showcode.getBytes());
			checksumAddCode = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddCode = String.valueOf(showcode.hashCode());
		}
		return checksumAddCode;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF makes each byte 0..255; single-digit results such as "a" are
			// padded to "0a", so the output is always two characters per byte.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	private void initview() {
		headtitile = (TextView) findViewById(R.id.headtitile);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile.setText("修改收货地址");

		head_img1 = (ImageView) findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);

		contact_edittext = (EditText) findViewById(R.id.contact_edittext);// 名字
		mobile_edittext = (EditText) findViewById(R.id.mobile_edittext);// 电话
		address_edittext = (TextView) findViewById(R.id.address_edittext);// 省市自区
		address_edittext.setOnClickListener(this);
		detailed_edittext = (EditText) findViewById(R.id.detailed_edittext);// 街道
		zipcode_edittext = (EditText) findViewById(R.id.zipcode_edittext);// 邮编

		newshipping_add = (Button) findViewById(R.id.newshipping_add);
		newshipping_add.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.address_edittext:// 所在地区
			Intent intent = new Intent(ModifyShippingAddressActivity.this,
					CityAddressActivity.class);
			// Request code 0 is the only one onActivityResult handles.
			startActivityForResult(intent, 0);
			break;
		case R.id.newshipping_add:
			modifyshipping();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the request code is checked. The three names are joined without separators for
		// display, while the ids are kept for the next submit.
		if (requestCode == 0) {
			String mCurrentProviceName = intent
					.getStringExtra("mCurrentProviceName");
			String mCurrentCityName = intent.getStringExtra("mCurrentCityName");
			String mCurrentDistrictName = intent.getStringExtra("mCurrentDistrictName");
			address_edittext.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
			mCurrentProviceId = intent.getStringExtra("mCurrentProviceId");
			mCurrentCityId = intent.getStringExtra("mCurrentCityId");
			mCurrentDistrictId = intent.getStringExtra("mCurrentDistrictId");
			// Shows the chosen ids joined by commas, for example "1,2,3".
			Toast.makeText(
					ModifyShippingAddressActivity.this,
					mCurrentProviceId + "," + mCurrentCityId + ","
							+ mCurrentDistrictId, Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * 修改收货地址
	 */
	private void modifyshipping() {
		// The same eleven fields as addcode(), read from the views at the same moment, so the
		// checksum covers the values actually sent.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", PreferenceOperator.getContent(this, "userid"));
		params.addBodyParameter("consignee", contact_edittext.getText().toString());
		params.addBodyParameter("country", "1");
		params.addBodyParameter("act", "edit");
		params.addBodyParameter("address_id", addressid);
		params.addBodyParameter("province", mCurrentProviceId);
		params.addBodyParameter("city", mCurrentCityId);
		params.addBodyParameter("district", mCurrentDistrictId);
		params.addBodyParameter("address", detailed_edittext.getText().toString());
		params.addBodyParameter("zipcode", zipcode_edittext.getText().toString());
		params.addBodyParameter("mobile", mobile_edittext.getText().toString());

		// Assigning the static addcode here is what Md5AddCade hashes; reversing these two lines
		// would hash the previous text.
		addcode = addcode();
		params.addBodyParameter("checksum", Md5AddCade());

		// Edit and select go to the same endpoint; only the "act" value and its checksum
		// distinguish them.
		MyCommonUtil.loadData("http://api.shop.example/order/AddAddress", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jSonString = responseInfo.result;
						Message msg = new Message();
						msg.what = MODIFYSHIPPING;
						try {
							JSONObject mJsonObject = new JSONObject(jSonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 查询单条收货地址
	 */
	private void showModifyShipping() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("address_id", addressid);
		params.addBodyParameter("act", "select");

		// showcode must be set before Md5ShowCade() reads it.
		showcode = showcode();
		params.addBodyParameter("checksum", Md5ShowCade());

		MyCommonUtil.loadData("http://api.shop.example/order/AddAddress", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jSonString = responseInfo.result;
						Message msg = new Message();
						msg.what = SHOWMODIFYSHIPPING;
						try {
							JSONObject mJsonObject = new JSONObject(jSonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Message codes distinguishing the two replies that share mHandler; both carry a parsed
	 * JSONObject in msg.obj.
	 */
	private static final int MODIFYSHIPPING = 7;// 修改收货地址
	private static final int SHOWMODIFYSHIPPING = 11;// 查询单条收货地址
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
			case MODIFYSHIPPING:
				try {
					// On "true", the screen closes when the dialog is confirmed; otherwise the
					// failure dialog leaves the form open for another try. Any exception here is
					// silently dropped.
					if (mJsonObject.getString("status").toString().equals("true")) {
						new AlertDialog.Builder(ModifyShippingAddressActivity.this)
								.setTitle("提示")
								.setMessage("修改成功")
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												finish();

											}
										}).show();
					} else {
						new AlertDialog.Builder(
								ModifyShippingAddressActivity.this)
								.setTitle("提示").setMessage("修改失败")
								.setPositiveButton("确定", null).show();
					}
				} catch (Exception e) {
				}

				break;
			case SHOWMODIFYSHIPPING:
				try {
					if (mJsonObject.getString("status").toString()
							.equals("true")) {
						// The display names fill the form, but the *_id fields are what get
						// stored, so submitting without picking a new region resends the original
						// ids.
						JSONObject data = mJsonObject.getJSONObject("data");
						contact_edittext.setText(data.getString("consignee"));
						mobile_edittext.setText(data.getString("mobile"));
						
						address_edittext.setText(data.getString("province")+data.getString("city")+data.getString("district"));
						detailed_edittext.setText(data.getString("address"));
						zipcode_edittext.setText(data.getString("zipcode"));
						mCurrentProviceId = data.getString("province_id");
						mCurrentCityId = data.getString("city_id");
						mCurrentDistrictId = data.getString("district_id");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
		}
	};
}
