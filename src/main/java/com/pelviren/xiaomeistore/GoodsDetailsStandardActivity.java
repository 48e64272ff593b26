/*
 * Shows an attribute-selection screen for one goods item. onCreate signs the goods id from the
 * launching intent with an MD5 checksum and posts it to the spec endpoint. It also fills the
 * header views with the image, price, stock and barcode passed in the intent. The network callback
 * parses the reply and hands it to mHandler as message 15, which builds firstList of spec groups
 * and fills up to four label/checkbox rows through initdata. addcode and Md5 share the static
 * addcode and checksum fields, so addcode must be assigned before Md5 runs, as standardApi does.
 */
package com.pelviren.xiaomeistore;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.GoodsSpeModel;
import com.pelviren.xiaomeistore.mode.GoodsSpeValuesModel;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.BitmapUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 属性选择
 * 
 * @文件名称：GoodsDetailsStandardActivity.java
 */
public class GoodsDetailsStandardActivity extends BaseActivity {
	private TextView headtitile;
	private ImageView head_img1;
	private View head_back_ll;
	private ListView gdtype_list;
	private ImageView goods_image;// 商品图片
	private LinearLayout sscb_ll1, sscb_ll2, sscb_ll3, sscb_ll4;
	private TextView goodsdetails_tx5, goodsdetails_tx52, goodsdetails_tx53,
			goodsdetails_tx54;
	private SingleSelectCheckBoxs sscb, sscb2, sscb3, sscb4;
	private Map<Integer, String> mColorData;
	private TextView goods_name_txt;// 商品价格
	private TextView goddet_tx_goodsnumber;
	private TextView goodsdetails_bardcode;
	/**
	 * 获取商品图片
	 */
	private BitmapUtils bitmapUtils;
	private String name;
	private String strShopPrice;
	private String goodsImg;
	private static String addcode;
	/**
	 * Appended after the last value of the signing string, just before hashing.
	 */
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private static String checksum;
	/**
	 * One GoodsSpeModel per key of data.spe; secondList holds the same value lists in the same
	 * order.
	 */
	private ArrayList<GoodsSpeModel> firstList;
	private ArrayList<List<GoodsSpeValuesModel>> secondList;
	/**
	 * Runs on the main thread, so although standardApi starts before initview in onCreate, this
	 * message cannot be handled until onCreate has returned and every view has been found.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
			case 15:
				try {
					// Only the literal status string "true" is parsed; any other reply leaves the
					// screen unchanged.
					if (mJsonObject.getString("status").toString()
							.equals("true")) {
						JSONObject main = mJsonObject.getJSONObject("data");
						JSONObject spe = main.getJSONObject("spe");
						// Each key of spe becomes one spec group, and its position in iteration
						// decides which of the four rows shows it.
						Iterator<String> keys = spe.keys();
						String keyStr;
						firstList = new ArrayList<GoodsSpeModel>();
						secondList = new ArrayList<List<GoodsSpeValuesModel>>();
						while (keys.hasNext()) {
							GoodsSpeModel gsm = new GoodsSpeModel();
							keyStr = keys.next();
							JSONObject j = spe.getJSONObject(keyStr);
							gsm.setName(j.getString("name"));
							gsm.setAttr_type(j.getString("attr_type"));
							JSONArray ja = j.getJSONArray("values");
							List<GoodsSpeValuesModel> godSpeValuesList = new ArrayList<GoodsSpeValuesModel>();
							for (int k = 0; k < ja.length(); k++) {
								JSONObject j2 = ja.getJSONObject(k);
								GoodsSpeValuesModel gsvm = new GoodsSpeValuesModel();
								gsvm.setId(j2.getString("id"));
								gsvm.setFormat_price(j2
										.getString("format_price"));
								gsvm.setPrice(j2.getString("price"));
								gsvm.setLabel(j2.getString("label"));
								godSpeValuesList.add(gsvm);
							}
							secondList.add(godSpeValuesList);
							gsm.setValues(godSpeValuesList);
							firstList.add(gsm);
							// Runs once per group, re-filling every row built so far, so the last
							// pass covers all groups.
							initdata();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goodsdetails_standard);
		mColorData = new HashMap<Integer, String>();
		standardApi();
		bitmapUtils = new BitmapUtils(this);
		// ARGB_4444 uses 2 bytes per pixel instead of ARGB_8888's 4, halving memory for the goods
		// image.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		// getExtras() assumes the launching intent carried extras; goodsImg must be set before
		// initview displays it.
		goodsImg = getIntent().getExtras().getString("goodsdetails_img");
		initview();
	}

	/**
	 * Maps group index 0–3 onto the four hidden rows, making each visible and titling it with the
	 * group name; groups past index 3 match no case and are not shown.
	 */
	private void initdata() {
		for (int i = 0; i < firstList.size(); i++) {
			switch (i) {
			case 0:
				sscb_ll1.setVisibility(View.VISIBLE);
				goodsdetails_tx5.setText(firstList.get(0).getName());
				List<GoodsSpeValuesModel> twolist = firstList.get(0).getValues();
				for (int k = 0; k < twolist.size(); k++) {
					// The shared mColorData map is keyed by value position, e.g. labels
					// ["Red","Blue"] become {0:"Red", 1:"Blue"}, and is then handed to the row's
					// setData.
					mColorData.put(k, twolist.get(k).getLabel());
				}
				sscb.setData(mColorData);
				mColorData.clear();
				break;
			case 1:
				sscb_ll2.setVisibility(View.VISIBLE);
				goodsdetails_tx52.setText(firstList.get(1).getName());
				List<GoodsSpeValuesModel> twolist2 = firstList.get(1)
						.getValues();
				for (int k = 0; k < twolist2.size(); k++) {
					mColorData.put(k, twolist2.get(k).getLabel());
				}
				sscb2.setData(mColorData);
				mColorData.clear();
				break;
			case 2:
				sscb_ll3.setVisibility(View.VISIBLE);
				goodsdetails_tx53.setText(firstList.get(2).getName());
				List<GoodsSpeValuesModel> twolist3 = firstList.get(2)
						.getValues();
				for (int k = 0; k < twolist3.size(); k++) {
					mColorData.put(k, twolist3.get(k).getLabel());
				}
				sscb3.setData(mColorData);
				mColorData.clear();
				break;
			case 3:
				sscb_ll4.setVisibility(View.VISIBLE);
				goodsdetails_tx54.setText(firstList.get(3).getName());
				List<GoodsSpeValuesModel> twolist4 = firstList.get(3)
						.getValues();
				for (int k = 0; k < twolist4.size(); k++) {
					mColorData.put(k, twolist4.get(k).getLabel());
				}
				sscb4.setData(mColorData);
				break;
			}
		}
	}

	/**
	 * Must run before any handler message arrives, since initdata uses the views looked up here.
	 */
	private void initview() {
		headtitile = (TextView) findViewById(R.id.headtitile);
		headtitile.setText("选择属性");
		head_img1 = (ImageView) findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);
		gdtype_list = (ListView) findViewById(R.id.gdtype_list);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		goods_image = (ImageView) findViewById(R.id.goods_image);
		bitmapUtils.display(goods_image, goodsImg);
		sscb_ll1 = (LinearLayout) findViewById(R.id.sscb_ll1);
		sscb_ll2 = (LinearLayout) findViewById(R.id.sscb_ll2);
		sscb_ll3 = (LinearLayout) findViewById(R.id.sscb_ll3);
		sscb_ll4 = (LinearLayout) findViewById(R.id.sscb_ll4);
		goodsdetails_tx5 = (TextView) findViewById(R.id.goodsdetails_tx5);
		goodsdetails_tx52 = (TextView) findViewById(R.id.goodsdetails_tx52);
		goodsdetails_tx53 = (TextView) findViewById(R.id.goodsdetails_tx53);
		goodsdetails_tx54 = (TextView) findViewById(R.id.goodsdetails_tx54);
		sscb = (SingleSelectCheckBoxs) findViewById(R.id.sscb);
		sscb2 = (SingleSelectCheckBoxs) findViewById(R.id.sscb2);
		sscb3 = (SingleSelectCheckBoxs) findViewById(R.id.sscb3);
		sscb4 = (SingleSelectCheckBoxs) findViewById(R.id.sscb4);
		goods_name_txt = (TextView) findViewById(R.id.goods_name_txt);
		strShopPrice = getIntent().getExtras().getString("shopPrice");
		// The price, stock and barcode come straight from intent extras; a stock of "5" shows as
		// 库存5件.
		goods_name_txt.setText("￥" + strShopPrice);
		goddet_tx_goodsnumber = (TextView) findViewById(R.id.goddet_tx_goodsnumber);
		goodsdetails_bardcode = (TextView) findViewById(R.id.goodsdetails_bardcode);
		goddet_tx_goodsnumber.setText("库存"+getIntent().getExtras().getString("goodsDetailsGoodsNumber")+"件");
		goodsdetails_bardcode.setText("商品编号:"+getIntent().getExtras().getString("goodsDetailsBarcode"));
		// Each row gets its own listener instance.
		sscb.setOnSelectListener(new OnSSChkClickEvent());
		sscb2.setOnSelectListener(new OnSSChkClickEvent2());
		sscb3.setOnSelectListener(new OnSSChkClickEvent3());
		sscb4.setOnSelectListener(new OnSSChkClickEvent4());
	}

	/**
	 * 单选
	 */
	private class OnSSChkClickEvent implements
			SingleSelectCheckBoxs.OnSelectListener {
		public void onSelect(int position) {
		}
	}

	private class OnSSChkClickEvent2 implements
			SingleSelectCheckBoxs.OnSelectListener {
		public void onSelect(int position) {
		}
	}

	private class OnSSChkClickEvent3 implements
			SingleSelectCheckBoxs.OnSelectListener {
		public void onSelect(int position) {
		}
	}

	private class OnSSChkClickEvent4 implements
			SingleSelectCheckBoxs.OnSelectListener {
		public void onSelect(int position) {
		}
	}

	// 构造拼接字符串
	public String addcode() {
		// Builds the string to hash: entries sorted by key, values joined with "|" and KEY
		// appended after the last one. With only goods_id "123" the result is "123" followed by
		// KEY.
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", getIntent().getStringExtra("standard_goods_id"));
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
		// 排序
		Collections.sort(infoIds,
				new Comparator<Map.Entry<String, String>>() {
					public int compare(Map.Entry<String, String> o1,
							Map.Entry<String, String> o2) {
						return (o1.getKey().toString()).compareTo(o2.getKey());
					}
				});
		// 排序后
		String c = "";
		for (int i = 0; i < infoIds.size(); i++) {
			String id = infoIds.get(i).getValue();
			String b;
			// For two entries with values "a" and "b" this yields "a|" then "b"+KEY, giving
			// "a|b"+KEY.
			if (i < infoIds.size() - 1) {
				b = id + "|";
			} else {
				b = id + KEY;
			}
			c += b;
		}
		return c;
	}

	// md5加密
	public static String Md5() {
		// Reads the static addcode, so it must be assigned first. It hashes addcode's bytes in the
		// default charset, and if MD5 is unavailable falls back to the decimal String.hashCode of
		// addcode.
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(addcode.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum = String.valueOf(addcode.hashCode());
		}
		return checksum;
	}

	private static String bytesToHexString(byte[] bytes) {
		// Each byte becomes two lowercase hex digits, so a 16-byte MD5 gives 32 characters.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0–255; byte -1 gives "ff", and byte 10
			// gives "a", padded below to "0a".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	private void standardApi() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("goods_id", getIntent().getStringExtra("standard_goods_id"));
		// The order matters: Md5 hashes whatever addcode holds at the time it is called.
		addcode = addcode();
		checksum = Md5();
		params.addBodyParameter("checksum", checksum);
		MyCommonUtil.loadData("http://api.shop.example/goods/getgoodsspecs",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Parses the body and passes it to mHandler as message 15 so that views
						// are touched only in handleMessage; an unparseable body sends no message.
						String jSonString = responseInfo.result;
						Message msg = new Message();
						msg.what = 15;
						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(jSonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Ids other than the back row are left to BaseActivity.onClick.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		}
	}
}
