/*
 * Shows the shop's category screen: seven category tiles, a hot-selling goods list and up to nine
 * featured brand logos, plus a tenth image that opens the full brand list. When the view is
 * created, and again on each resume, two background threads post form requests to the shop's
 * hot-list and top-brand endpoints. Each request carries an MD5 checksum built from KEY, and for
 * the hot list also from the stored user id. Successful JSON replies go to mHandler as message
 * codes 3 and 4, which fill the adapter list and the brand images and hide the progress bar.
 * Clicks then open the goods-type, brand-goods or all-brands screens.
 */
package com.pelviren.xiaomeistore.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelviren.xiaomeistore.AllHotBrand;
import com.pelviren.xiaomeistore.GoodsType;
import com.pelviren.xiaomeistore.GoodsTypeListActivity;
import com.pelviren.xiaomeistore.PreferenceOperator;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.adapter.ClassifyImageAdapter;
import com.pelviren.xiaomeistore.adapter.HotNewAdapter;
import com.pelviren.xiaomeistore.mode.ClassifyHotNewModel;
import com.pelviren.xiaomeistore.mode.HotBrandModel;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.pelviren.xiaomeistore.utils.MyDetailsListViewWidth;
import com.pelviren.xiaomeistore.view.GalleryFlowFirst;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类界面代码
 */
public class ClassifyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Secret appended to the signed strings; its MD5 is the checksum sent with the brand request.
	 */
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private GalleryFlowFirst galleryFlow;
	private ClassifyImageAdapter adapter;
	private MyDetailsListViewWidth hot_new_list;
	private HotNewAdapter hotNewAdapter;
	private View view;
	private ProgressBar progressbar;
	private ImageView classify_hotbrand_img1, classify_hotbrand_img2,
			classify_hotbrand_img3, classify_hotbrand_img4,
			classify_hotbrand_img5, classify_hotbrand_img6,
			classify_hotbrand_img7, classify_hotbrand_img8,
			classify_hotbrand_img9, classify_hotbrand_img10;
	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Static, so these values are shared by every instance of the fragment and are written from
	 * the request threads.
	 */
	private static String checksum1, classifyAdd, checksum, checksum2;
	/**
	 * The HotNewAdapter holds this same list object, so the handler clears and refills it in place
	 * instead of replacing it.
	 */
	private List<ClassifyHotNewModel> hotnew = new ArrayList<ClassifyHotNewModel>();
	/**
	 * Brand entries from the last top-brand reply, in reply order; null until the first reply is
	 * parsed, which the click handler checks for.
	 */
	private ArrayList<HotBrandModel> hotBrandList;
	private RelativeLayout fragment_hufu, fragment_caizhuang, fragment_nanshi,
			fragment_xiangxunjingyou, fragment_shentihuli, fragment_muying,
			fragment_fenleiqita;
	private BitmapUtils bitmapUtils;
	private Context context;
	private ScrollView mScrollView;
	/**
	 * Colour parts derived from the last touch event in onTouchEvent and applied to the title bar
	 * background.
	 */
	public int alpha;
	public int red;
	public int green;
	public int blue;
	private LinearLayout faghome_ll_title;
	/**
	 * Touch coordinates kept across events, so the drag distance can be measured from the last
	 * recorded down position.
	 */
	float downX;
	float upX;
	float downY;
	float upY;
	float moveX;
	float moveY;

	/**
	 * The layout is inflated with a null parent, so full-size layout params are set by hand.
	 * initView must run before the requests start because their callbacks use progressbar and the
	 * adapters. checksum must be set before brandapi reads it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_classify, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		initView(view);
		checksum = Md5();
		hotnew();
		brandapi();

		return view;
	}

	/**
	 * Turns a touch position into a colour for the title bar and always returns false, so the
	 * event is not marked as consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		// The cases have no break, so a down event also runs the up and move steps: after
		// ACTION_DOWN, dx and dy are 0, and alpha and red come out 0.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			upY = event.getY();
		case MotionEvent.ACTION_MOVE:
			moveX = event.getX();
			moveY = event.getY();
			float dx = moveX - downX;
			float dy = moveY - downY;
			// Only one 255 is subtracted, so a drag of 300 px gives 45, while a drag of 600 px
			// gives 345 and stays above 255.
			if (dx > 255) {
				dx -= 255;
			}
			if (dy > 255) {

				dy -= 255;

			}
			if (moveX > 255) {
				moveX -= 255;
			}

			if (moveY > 255) {
				moveY -= 255;
			}

			alpha = (int) dx;
			red = (int) dy;
			green = (int) moveX;
			blue = (int) moveY;
			int mycolor = Color.argb(alpha, red, green,
					blue);
			faghome_ll_title.setBackgroundColor(mycolor);
			break;
		}
		return false;
	}

	/**
	 * onResume runs after onCreateView in the fragment lifecycle, so on first display refresh
	 * sends both requests again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Only exceptions thrown while starting the two threads are caught here; failures inside
		// the threads or callbacks are not.
		try {
			hotnew();
			brandapi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean flag = true;

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		// 对picture的初始化
		Integer[] images = { R.drawable.rexiao1, R.drawable.rexiao2,
				R.drawable.rexiao3, R.drawable.rexiao4, R.drawable.rexiao1 };
		// Five drawable ids feed the gallery adapter, with the first image reused as the last.
		adapter = new ClassifyImageAdapter(getActivity(), images);
		adapter.createReflectedImages();

		faghome_ll_title = (LinearLayout) view
				.findViewById(R.id.faghome_ll_title);
		fragment_hufu = (RelativeLayout) view.findViewById(R.id.fragment_hufu);
		fragment_hufu.setOnClickListener(this);
		fragment_caizhuang = (RelativeLayout) view
				.findViewById(R.id.fragment_caizhuang);
		fragment_caizhuang.setOnClickListener(this);
		fragment_nanshi = (RelativeLayout) view
				.findViewById(R.id.fragment_nanshi);
		fragment_nanshi.setOnClickListener(this);
		fragment_xiangxunjingyou = (RelativeLayout) view
				.findViewById(R.id.fragment_xiangxunjingyou);
		fragment_xiangxunjingyou.setOnClickListener(this);
		fragment_shentihuli = (RelativeLayout) view
				.findViewById(R.id.fragment_shentihuli);
		fragment_shentihuli.setOnClickListener(this);
		fragment_muying = (RelativeLayout) view
				.findViewById(R.id.fragment_muying);
		fragment_muying.setOnClickListener(this);
		fragment_fenleiqita = (RelativeLayout) view
				.findViewById(R.id.fragment_fenleiqita);
		fragment_fenleiqita.setOnClickListener(this);

		classify_hotbrand_img1 = (ImageView) view
				.findViewById(R.id.classify_hotbrand_img1);
		classify_hotbrand_img1.setOnClickListener(this);

		classify_hotbrand_img2 = (ImageView) view
				.findViewById(R.id.classify_hotbrand_img2);
		classify_hotbrand_img2.setOnClickListener(this);

		classify_hotbrand_img3 = (ImageView) view
				.findViewById(R.id.classify_hotbrand_img3);
		classify_hotbrand_img3.setOnClickListener(this);

		classify_hotbrand_img4 = (ImageView) view
				.findViewById(R.id.classify_hotbrand_img4);
		classify_hotbrand_img4.setOnClickListener(this);

		classify_hotbrand_img5 = (ImageView) view
				.findViewById(R.id.classify_hotbrand_img5);
		classify_hotbrand_img5.setOnClickListener(this);

		classify_hotbrand_img6 = (ImageView) view
				.findViewById(R.id.classify_hotbrand_img6);
		classify_hotbrand_img6.setOnClickListener(this);

		classify_hotbrand_img7 = (ImageView) view
				.findViewById(R.id.classify_hotbrand_img7);
		classify_hotbrand_img7.setOnClickListener(this);

		classify_hotbrand_img8 = (ImageView) view
				.findViewById(R.id.classify_hotbrand_img8);
		classify_hotbrand_img8.setOnClickListener(this);

		classify_hotbrand_img9 = (ImageView) view
				.findViewById(R.id.classify_hotbrand_img9);
		classify_hotbrand_img9.setOnClickListener(this);

		classify_hotbrand_img10 = (ImageView) view
				.findViewById(R.id.classify_hotbrand_img10);
		classify_hotbrand_img10.setOnClickListener(this);

		hot_new_list = (MyDetailsListViewWidth) view
				.findViewById(R.id.hot_new_list);
		// The adapter starts with the empty hotnew list and shows rows once the handler refills
		// it.
		hotNewAdapter = new HotNewAdapter(hotnew, getActivity());
		hot_new_list.setAdapter(hotNewAdapter);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar_classify);

	}

	/**
	 * 设置键
	 * 
	 * @param goods_id
	 * @return
	 */
	public String getChecksum(String goods_id) {
		// The goods_id argument is not read; the method stores KEY in checksum1 and returns it.
		checksum1 = KEY;
		return checksum1;
	}

	/**
	 * 拼接用于校验的字符串
	 * 
	 * @return
	 */
	public String classifyAdd() {
		// The map holds a single user_id entry, so the result is the stored user id followed
		// directly by KEY.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id",
				PreferenceOperator.getContent(getActivity(), "userid"));
		final List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
		// Sorting by key gives a fixed order when more entries are added: entries a and b with
		// values va and vb would give "va|vb" followed by KEY.
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				return (o1.getKey().toString().compareTo(o2.getKey()));
			}
		});
		String str = "";
		// Values are joined with "|" between them, and KEY is appended only after the last value;
		// an empty map would return an empty string.
		for (int i = 0; i < infoIds.size(); i++) {
			String str1 = infoIds.get(i).getValue();
			if (i < infoIds.size() - 1) {
				str1 += "|";
			} else {
				str1 += KEY;
			}
			str += str1;
		}
		return str;
	}

	/**
	 * md5外部用于加密
	 * 
	 * @return
	 */
	public static String Md5() {
		// Hashes the UTF bytes of KEY alone (platform default charset) and caches the lowercase
		// hex digest in the static checksum.
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(KEY.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is not available, the decimal String.hashCode of KEY is sent instead.
			checksum = String.valueOf(KEY.hashCode());
		}
		return checksum;

	}

	/**
	 * 字节数组转十六进制字符串
	 * 
	 * @param bytes
	 * @return
	 */
	private static String bytesToHexString(byte[] bytes) {
		// Each byte becomes two lowercase hex digits, so a 16-byte MD5 digest yields 32
		// characters.
		StringBuilder valueString = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes "ff"; byte
			// 10 gives "a", which the next step pads to "0a".
			String hexString = Integer.toHexString(0x00FF & bytes[i]);
			if (hexString.length() == 1)
				valueString.append('0');
			valueString.append(hexString);
		}
		return valueString.toString();
	}

	/**
	 * 热销接口
	 */
	private void hotnew() {

		// Builds the hot-list request on a new thread; the reply is handed to mHandler as message
		// code 3.
		new Thread() {
			public void run() {

				RequestParams hotnewparams = new RequestParams();
				hotnewparams.addBodyParameter("user_id",
						PreferenceOperator.getContent(getActivity(), "userid"));

				// classifyAdd must be assigned before Md5Hot runs, because Md5Hot hashes this
				// static field and would fail if it were still null.
				classifyAdd = classifyAdd();
				hotnewparams.addBodyParameter("checksum",
						Md5Hot());

				// The body carries user_id and the MD5 of the user id plus KEY, so the server can
				// check both against the same secret.
				MyCommonUtil
						.loadData(
								"http://app.shop.example/goods/hot_list",
								hotnewparams,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> response) {
										String jsonString = response.result;
										Message msg = new Message();
										// Code 3 selects the hot-list branch of mHandler. A reply
										// that is not valid JSON is only logged and no message is
										// sent.
										msg.what = 3;

										JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(
													jsonString);
											msg.obj = jsonObject;
											progressbar.setVisibility(View.VISIBLE);
											mHandler.sendMessage(msg);

										} catch (JSONException e) {
											e
													.printStackTrace();
										}

									}

									@Override
									public void onFailure(HttpException exception,
											String message) {
										// On a network failure only a toast is shown; the list
										// keeps whatever it held before.
										Toast.makeText(getActivity(), "连不上网",
												Toast.LENGTH_SHORT).show();

									}
								});
			}
		}.start();
	}

	/**
	 * Hashes the current classifyAdd string and caches the hex digest in checksum2; if MD5 is not
	 * available, it falls back to the decimal hashCode.
	 */
	public static String Md5Hot() {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(classifyAdd.getBytes());
			checksum2 = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum2 = String.valueOf(classifyAdd.hashCode());
		}

		return checksum2;

	}

	/**
	 * 这个是推荐品牌的
	 */
	private void brandapi() {
		// Requests the featured brands on a new thread; the parsed reply reaches mHandler as
		// message code 4.
		new Thread() {
			public void run() {

				RequestParams brandapiparams = new RequestParams();

				// Sends only the digest of KEY that Md5 stored in checksum, with no user id.
				brandapiparams.addBodyParameter("checksum", checksum);
				MyCommonUtil
						.loadData(
								"http://app.shop.example/brand/Get_brand_top",
								brandapiparams,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> response) {
										String jsonString = response.result;
										Message msg = new Message();
										msg.what = 4;

										JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(
													jsonString);
											msg.obj = jsonObject;
											progressbar.setVisibility(View.VISIBLE);
											mHandler.sendMessage(msg);

										} catch (JSONException e) {
											e
													.printStackTrace();
										}

									}

									@Override
									public void onFailure(HttpException exception,
											String message) {
										Toast.makeText(getActivity(), "请求失败",
												Toast.LENGTH_SHORT).show();

									}
								});
			}
		}.start();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		// Both intents are built on every click: intent for the seven category tiles and intent1
		// for the brand images.
		Intent intent = new Intent(getActivity(), GoodsType.class);
		Intent intent1 = new Intent(getActivity(), GoodsTypeListActivity.class);
		// Each category tile passes its own code as a string extra, from "1" to "7", to GoodsType;
		// the codes do not follow the tile order, so nanshi sends "5" and xiangxunjingyou sends
		// "3".
		switch (v.getId()) {
		case R.id.fragment_hufu:
			intent.putExtra("GoodsType", "1");
			getActivity().startActivity(intent);
			break;
		case R.id.fragment_caizhuang:
			intent.putExtra("GoodsType", "2");
			getActivity().startActivity(intent);
			break;
		case R.id.fragment_nanshi:
			intent.putExtra("GoodsType", "5");
			getActivity().startActivity(intent);

			break;
		case R.id.fragment_xiangxunjingyou:
			intent.putExtra("GoodsType", "3");
			getActivity().startActivity(intent);

			break;
		case R.id.fragment_shentihuli:
			intent.putExtra("GoodsType", "4");
			getActivity().startActivity(intent);

			break;
		case R.id.fragment_muying:
			intent.putExtra("GoodsType", "6");
			getActivity().startActivity(intent);

			break;
		case R.id.fragment_fenleiqita:
			intent.putExtra("GoodsType", "7");
			getActivity().startActivity(intent);

			break;
		// Brand image n opens GoodsTypeListActivity for hotBrandList entry n-1. The size check
		// skips the click while the list is null or holds fewer than n entries, for example before
		// the reply arrives.
		case R.id.classify_hotbrand_img1:
			if (hotBrandList == null || hotBrandList.size() < 1)
				break;
			intent1.putExtra("GodTyDtsCatId", hotBrandList.get(0).getBrand_id());
			intent1.putExtra("GodTyDtsParentId", "classify");
			startActivity(intent1);

			break;
		case R.id.classify_hotbrand_img2:
			if (hotBrandList == null || hotBrandList.size() < 2)
				break;
			intent1.putExtra("GodTyDtsCatId", hotBrandList.get(1).getBrand_id());
			intent1.putExtra("GodTyDtsParentId", "classify");
			startActivity(intent1);
			break;
		case R.id.classify_hotbrand_img3:
			if (hotBrandList == null || hotBrandList.size() < 3)
				break;
			intent1.putExtra("GodTyDtsCatId", hotBrandList.get(2).getBrand_id());
			intent1.putExtra("GodTyDtsParentId", "classify");
			startActivity(intent1);
			break;
		case R.id.classify_hotbrand_img4:
			if (hotBrandList == null || hotBrandList.size() < 4)
				break;
			intent1.putExtra("GodTyDtsCatId", hotBrandList.get(3).getBrand_id());
			intent1.putExtra("GodTyDtsParentId", "classify");
			startActivity(intent1);
			break;
		case R.id.classify_hotbrand_img5:
			if (hotBrandList == null || hotBrandList.size() < 5)
				break;
			intent1.putExtra("GodTyDtsCatId", hotBrandList.get(4).getBrand_id());
			intent1.putExtra("GodTyDtsParentId", "classify");
			startActivity(intent1);
			break;
		case R.id.classify_hotbrand_img6:
			if (hotBrandList == null || hotBrandList.size() < 6)
				break;
			intent1.putExtra("GodTyDtsCatId", hotBrandList.get(5).getBrand_id());
			intent1.putExtra("GodTyDtsParentId", "classify");
			startActivity(intent1);
			break;
		case R.id.classify_hotbrand_img7:
			if (hotBrandList == null || hotBrandList.size() < 7)
				break;
			intent1.putExtra("GodTyDtsCatId", hotBrandList.get(6).getBrand_id());
			intent1.putExtra("GodTyDtsParentId", "classify");
			startActivity(intent1);
			break;
		case R.id.classify_hotbrand_img8:
			if (hotBrandList == null || hotBrandList.size() < 8)
				break;
			intent1.putExtra("GodTyDtsCatId", hotBrandList.get(7).getBrand_id());
			intent1.putExtra("GodTyDtsParentId", "classify");
			startActivity(intent1);
			break;
		case R.id.classify_hotbrand_img9:
			if (hotBrandList == null || hotBrandList.size() < 9)
				break;
			intent1.putExtra("GodTyDtsCatId", hotBrandList.get(8).getBrand_id());
			intent1.putExtra("GodTyDtsParentId", "classify");
			startActivity(intent1);
			break;
		// The tenth image has no brand behind it and always opens the full brand list.
		case R.id.classify_hotbrand_img10:
			Intent allHotBrandIntent = new Intent(getActivity(),
					AllHotBrand.class);
			getActivity().startActivity(allHotBrandIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that constructs the
	 * fragment. msg.obj is the parsed reply JSONObject for both codes.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonObject = (JSONObject) msg.obj;

			switch (msg.what) {
			case 3:

				try {
					String status = jsonObject.getString("status").toString();
					// getString converts a JSON boolean to the text "true", so either a boolean or
					// a string status passes this check.
					if (status.equals("true")) {
						final JSONArray data = jsonObject.getJSONArray("data");
						hotnew.clear();
						new Thread(new Runnable() {

							@Override
							public void run() {
								// At most 30 items are read. Index access past the array end
								// throws JSONException, so a 12-item reply adds 12 entries and
								// then leaves the loop. A missing field also stops the loop, which
								// drops every later item.
								for (int i = 0; i < 30; i++) {
									try {
										ClassifyHotNewModel chot = new ClassifyHotNewModel();

										JSONObject goods = data.getJSONObject(i);

										chot.setId(goods.getString("id"));
										chot.setName(goods.getString("name"));
										chot.setBrief(goods.getString("brief"));
										chot.setBrand_english_name(goods
												.getString("brand_english_name"));
										chot.setBrand_name(goods
												.getString("brand_name"));
										chot.setSpecs(goods.getString("specs"));
										chot.setShort_name(goods
												.getString("short_name"));
										chot.setMarket_price(goods
												.getString("market_price"));
										chot.setShop_price(goods
												.getString("shop_price"));
										chot.setPromote_price(goods
												.getString("promote_price"));
										chot.setThumb(goods.getString("thumb"));
										chot.setGoods_img(goods
												.getString("goods_img"));
										chot.setUrl(goods.getString("url"));
										chot.setShort_style_name(goods
												.getString("short_style_name"));
										chot.setSum_comment(goods
												.getInt("sum_comment"));
										chot.setCout_comment(goods
												.getInt("cout_comment"));
										hotnew.add(chot);
									} catch (JSONException e) {

										e.printStackTrace();
										// The Runnable's run() is called directly, so this parsing
										// finishes on the handler thread before the progress bar
										// is hidden.
										break;
									}

								}
							}
						}).run();
						progressbar.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when status is not "true" or parsing failed, so the adapter then shows
				// the cleared or partly filled list.
				hotNewAdapter.setNotifichange(hotnew);
				break;
			case 4:
				try {
					// A fragment with no activity cannot build BitmapUtils or run UI work, so the
					// reply is dropped.
					if (getActivity() == null)
						break;
					bitmapUtils = new BitmapUtils(getActivity());
					// ARGB_4444 stores each decoded logo with 16 bits per pixel instead of 32.
					bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
					String status = jsonObject.getString("status").toString();
					if (status.equals("true")) {

						final JSONArray data = jsonObject.getJSONArray("data");
						// The list is replaced before it is filled, so a click in between sees an
						// empty list and is skipped by the size checks.
						hotBrandList = new ArrayList<HotBrandModel>();
						// runOnUiThread runs the Runnable at once on the UI thread or posts it
						// there, and image views may only be changed on that thread.
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									for (int i = 0; i < data.length(); i++) {
										JSONObject brand = data
												.getJSONObject(i);
										HotBrandModel htbrdmod = new HotBrandModel();
										htbrdmod.setBrand_id(brand
												.getString("brand_id"));
										htbrdmod.setBrand_logo(brand
												.getString("brand_logo"));
										htbrdmod.setBrand_name(brand
												.getString("brand_name"));
										hotBrandList.add(htbrdmod);

										// Only indexes 0 to 8 are drawn, into images 1 to 9; any
										// later brands stay in hotBrandList but get no image.
										switch (i) {
										case 0:
											JSONObject hotbrand1 = data
													.getJSONObject(0);
											bitmapUtils
													.display(
															classify_hotbrand_img1,
															hotbrand1
																	.getString("brand_logo"));

											break;
										case 1:
											JSONObject hotbrand2 = data
													.getJSONObject(1);
											bitmapUtils
													.display(
															classify_hotbrand_img2,
															hotbrand2
																	.getString("brand_logo"));
											break;
										case 2:
											JSONObject hotbrand3 = data
													.getJSONObject(2);
											bitmapUtils
													.display(
															classify_hotbrand_img3,
															hotbrand3
																	.getString("brand_logo"));
											break;
										case 3:
											JSONObject hotbrand4 = data
													.getJSONObject(3);
											bitmapUtils
													.display(
															classify_hotbrand_img4,
															hotbrand4
																	.getString("brand_logo"));
											break;
										case 4:
											JSONObject hotbrand5 = data
													.getJSONObject(4);
											bitmapUtils
													.display(
															classify_hotbrand_img5,
															hotbrand5
																	.getString("brand_logo"));
											break;
										case 5:
											JSONObject hotbrand6 = data
													.getJSONObject(5);
											bitmapUtils
													.display(
															classify_hotbrand_img6,
															hotbrand6
																	.getString("brand_logo"));
											break;
										case 6:
											JSONObject hotbrand7 = data
													.getJSONObject(6);
											bitmapUtils
													.display(
															classify_hotbrand_img7,
															hotbrand7
																	.getString("brand_logo"));
											break;
										case 7:
											JSONObject hotbrand8 = data
													.getJSONObject(7);
											bitmapUtils
													.display(
															classify_hotbrand_img8,
															hotbrand8
																	.getString("brand_logo"));
											break;
										case 8:
											JSONObject hotbrand9 = data
													.getJSONObject(8);
											bitmapUtils
													.display(
															classify_hotbrand_img9,
															hotbrand9
																	.getString("brand_logo"));
											break;

										default:
											break;
										}
									}
								} catch (JSONException e) {

									e.printStackTrace();
								}
								progressbar.setVisibility(View.GONE);
							}
						});
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			default:
				break;
			}
		}
	};

	/**
	 * 模拟下拉刷新的后台任务
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		/**
		 * Waits four seconds and returns no data; an interrupted sleep just ends the wait early.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// onPostExecute runs on the UI thread, so it can end the pull-to-refresh animation.
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}
}
