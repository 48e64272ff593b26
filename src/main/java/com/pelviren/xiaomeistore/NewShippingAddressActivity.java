/*
 * Collects a new delivery address and posts it to the server. The region comes from
 * CityAddressActivity, started for a result with request code 0, which returns names to display
 * and ids to send. The user types in the other fields. addShipping sends all fields with a
 * checksum. A dialog then reports the result, and on success confirming it closes the screen.
 */
package com.pelviren.xiaomeistore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收货地址
 */
public class NewShippingAddressActivity extends BaseActivity {
	private EditText contact_edittext, mobile_edittext, detailed_edittext, zipcode_edittext;// 联系人，手机号，详细地址，邮政编号
	private TextView address_edittext;// 所在地区
	/**
	 * Set only in onActivityResult; if no region has been chosen they stay null.
	 */
	private String mCurrentProviceId, mCurrentCityId, mCurrentDistrictId;
	/**
	 * Appended to the checksum text just before hashing, with no separator.
	 */
	private static final String KEY = "YOUR_CHECKSUM_KEY";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newshippingaddress_view);
		((TextView) findViewById(R.id.headtitile)).setText(R.string.add_new_address);
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		contact_edittext = (EditText) findViewById(R.id.contact_edittext);
		mobile_edittext = (EditText) findViewById(R.id.mobile_edittext);
		address_edittext = (TextView) findViewById(R.id.address_edittext);
		address_edittext.setOnClickListener(this);
		detailed_edittext = (EditText) findViewById(R.id.detailed_edittext);
		zipcode_edittext = (EditText) findViewById(R.id.zipcode_edittext);
		findViewById(R.id.newshipping_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		// The region field opens the picker instead of taking typed text.
		case R.id.address_edittext:// 所在地区
			startActivityForResult(new Intent(this, CityAddressActivity.class), 0);
			break;
		case R.id.newshipping_add:
			addShipping();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A picker closed without a result gives a null intent, which leaves the region as it was.
		if (requestCode == 0 && intent != null) {
			// The three names are joined with no separator: province, then city, then district.
			address_edittext.setText(intent.getStringExtra("mCurrentProviceName")
					+ intent.getStringExtra("mCurrentCityName") + intent.getStringExtra("mCurrentDistrictName"));
			mCurrentProviceId = intent.getStringExtra("mCurrentProviceId");
			mCurrentCityId = intent.getStringExtra("mCurrentCityId");
			mCurrentDistrictId = intent.getStringExtra("mCurrentDistrictId");
		}
	}

	/**
	 * 添加收货地址，校验串为按键名排序后的各值用"|"连接再加KEY
	 */
	private void addShipping() {
		String userId = PreferenceOperator.getContent(this, "userid");
		String consignee = contact_edittext.getText().toString();
		String mobile = mobile_edittext.getText().toString();
		String address = detailed_edittext.getText().toString();
		String zipcode = zipcode_edittext.getText().toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("consignee", consignee);
		// Country is fixed to "1", and the checksum string carries the same literal.
		params.addBodyParameter("country", "1");
		params.addBodyParameter("act", "add");
		params.addBodyParameter("province", mCurrentProviceId);
		params.addBodyParameter("city", mCurrentCityId);
		params.addBodyParameter("district", mCurrentDistrictId);
		params.addBodyParameter("address", address);
		params.addBodyParameter("zipcode", zipcode);
		params.addBodyParameter("mobile", mobile);
		// Values come in alphabetical order of their parameter names, joined by "|": act, address,
		// city, consignee, country, district, mobile, province, user_id, zipcode. KEY is then
		// appended. Any change to these parameters needs the same change here.
		params.addBodyParameter("checksum", MD5.digest("add|" + address + "|" + mCurrentCityId + "|" + consignee
				+ "|1|" + mCurrentDistrictId + "|" + mobile + "|" + mCurrentProviceId + "|" + userId + "|" + zipcode + KEY));
		MyCommonUtil.loadData("http://api.shop.example/order/AddAddress", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Only a "status" of "true" counts as success; a body without "status"
							// throws, and that is only logged.
							if (new JSONObject(responseInfo.result).getString("status").equals("true")) {
								new AlertDialog.Builder(NewShippingAddressActivity.this).setTitle("提示")
										.setMessage("添加成功")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												// Closes the screen only after the user confirms the
												// dialog.
												finish();
											}
										}).show();
							} else {
								new AlertDialog.Builder(NewShippingAddressActivity.this).setTitle("提示")
										.setMessage("添加失败").setPositiveButton("确定", null).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
