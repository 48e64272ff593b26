/*
 * Shows the second-level goods categories for the category id passed in the intent as "GoodsType".
 * goodsTypeApi appends KEY to that id, MD5-hashes it and posts the id with the checksum. The JSON
 * reply reaches mHandler as message 3, which builds firstList of categories and secondList of
 * their children_t sub-categories, then pushes both into GoodsTypeAdapter. getChecksum and Md5
 * communicate through the static checksum1 and checksum fields, so getChecksum must run first.
 * onCreate calls initview before goodsTypeApi so the adapter exists when the reply arrives.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.adapter.GoodsTypeAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.GoodsTypeDeatilModel;
import com.pelviren.xiaomeistore.mode.GoodsTypeModel;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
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

/**
 * 商品分类二级
 */
public class GoodsType extends BaseActivity {
	private TextView headtitile;
	private ImageView head_img1;
	private LinearLayout head_back_ll;
	private ListView gdtype_list;
	private static String checksum;
	/**
	 * Holds the string to be hashed, the category id followed by KEY.
	 */
	private static String checksum1;
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private GoodsTypeAdapter firGoodsTypeAdapter;
	private List<GoodsTypeModel> firstList;
	private List<List<GoodsTypeDeatilModel>> secondList;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				JSONObject mJsonObject = (JSONObject) msg.obj;
				try {
					// Only the literal status "true" rebuilds the lists.
					if (mJsonObject.getString("status").toString()
							.equals("true")) {
						// The top category sits under the key "0" of the reply, and its "children"
						// array gives one list row each.
						JSONObject topCategory = mJsonObject
								.getJSONObject("0");
						JSONArray children = topCategory
								.getJSONArray("children");
						firstList = new ArrayList<GoodsTypeModel>();
						secondList = new ArrayList<List<GoodsTypeDeatilModel>>();
						for (int i = 0; i < children.length(); i++) {
							GoodsTypeModel gtm = new GoodsTypeModel();
							JSONObject j = children.getJSONObject(i);
							gtm.setCat_id(j.getString("cat_id"));
							gtm.setCat_name(j.getString("cat_name"));
							gtm.setParent_id(j.getString("parent_id"));
							JSONArray children_t = j.getJSONArray("children_t");
							List<GoodsTypeDeatilModel> goodsTyDeList = new ArrayList<GoodsTypeDeatilModel>();
							for (int k = 0; k < children_t.length(); k++) {
								GoodsTypeDeatilModel gtdm = new GoodsTypeDeatilModel();
								JSONObject j_t = children_t.getJSONObject(k);
								gtdm.setCat_id(j_t.getString("cat_id"));
								gtdm.setParent_id(j_t.getString("parent_id"));
								gtdm.setCat_name(j_t.getString("cat_name"));
								goodsTyDeList.add(gtdm);
							}
							// secondList.get(i) is the same list stored as firstList.get(i)'s
							// children_t.
							secondList.add(goodsTyDeList);
							gtm.setChildren_t(goodsTyDeList);
							firstList.add(gtm);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached even when status is not "true" or parsing threw, so the adapter receives
				// whatever lists exist at that point.
				firGoodsTypeAdapter.setNotifichange(firstList, secondList);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goodstype);
		initview();
		goodsTypeApi();
	}

	public void initview() {
		headtitile = (TextView) findViewById(R.id.headtitile);
		headtitile.setText("商品分类");
		head_img1 = (ImageView) findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);
		gdtype_list = (ListView) findViewById(R.id.gdtype_list);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		// firstList and secondList are still null here; the adapter receives real data later
		// through setNotifichange.
		firGoodsTypeAdapter = new GoodsTypeAdapter(firstList, secondList, this);
		gdtype_list.setAdapter(firGoodsTypeAdapter);
	}

	/**
	 * md5 表头拼接
	 * 
	 * @param goods_id
	 */
	public String getChecksum(String goods_id) {
		// For id "12" this stores and returns "12" followed by KEY, which Md5 then reads from
		// checksum1.
		checksum1 = goods_id + KEY;
		return checksum1;
	}

	/**
	 * md5加密
	 */
	public static String Md5() {
		// Hashes checksum1 with MD5 into 32 hex characters, or falls back to its decimal hashCode
		// if MD5 is unavailable; the result is also stored in checksum.
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(checksum1.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum = String.valueOf(checksum1.hashCode());
		}
		return checksum;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking maps a signed byte to 0–255, and single digits are zero-padded, e.g. 10
			// becomes "0a".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * 获取商品分类
	 */
	public void goodsTypeApi() {
		// The same "GoodsType" extra feeds both the checksum and the cat_id parameter, so the two
		// always match.
		checksum1 = getChecksum(getIntent().getStringExtra("GoodsType"));
		checksum = Md5();
		RequestParams params = new RequestParams();
		params.addBodyParameter("cat_id", getIntent()
				.getStringExtra("GoodsType"));
		params.addBodyParameter("checksum", checksum);
		MyCommonUtil.loadData(
				"http://api.shop.example/category/GetCategoryTh", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Message msg = new Message();
						msg.what = 3;
						JSONObject mJsonObject;
						try {
							// An unparseable body sends no message, so the list stays as it was.
							mJsonObject = new JSONObject(jsonString);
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

	@Override
	public void onClick(View v) {
		// Only the back row is handled here; other clicks reach BaseActivity.onClick alone.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		}
	}
}
