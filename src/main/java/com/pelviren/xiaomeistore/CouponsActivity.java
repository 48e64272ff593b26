package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.adapter.CouponsAdapter;
import com.pelviren.xiaomeistore.adapter.CouponsAdapter1;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.CouponsListModel;
import com.pelviren.xiaomeistore.mode.CouponsListModel1;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券：CouponsId 为 "0" 时列出可领取的券(CouponsAdapter)，否则列出用户已有的券(CouponsAdapter1)
 */
public class CouponsActivity extends BaseActivity {
	private ListView toreceive_coupons;
	private boolean toReceive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.toreceive_coupons);
		toReceive = "0".equals(getIntent().getStringExtra("CouponsId"));
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		((TextView) findViewById(R.id.headtitile)).setText(toReceive ? "领券" : "我的优惠券");
		toreceive_coupons = (ListView) findViewById(R.id.toreceive_coupons);
		couponsApi();
	}

	private void couponsApi() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", PreferenceOperator.getContent(this, "userid"));
		MyCommonUtil.loadData(toReceive ? "http://api.shop.example/comment/BonusTypeList"
				: "http://api.shop.example/comment/BonusUserList", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject mJsonObject = new JSONObject(responseInfo.result);
					if (!mJsonObject.getString("status").equals("true")) {
						showShortToast(mJsonObject.getString("message"));
					} else if (toReceive) {
						toreceive_coupons.setAdapter(new CouponsAdapter(CouponsActivity.this, FastJSONTool.getInstance()
								.deserializeList(mJsonObject.getString("data"), CouponsListModel.class)));
					} else {
						toreceive_coupons.setAdapter(new CouponsAdapter1(CouponsActivity.this, FastJSONTool.getInstance()
								.deserializeList(mJsonObject.getString("data"), CouponsListModel1.class)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast("连不上网");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_back_ll) {
			finish();
		}
	}
}
