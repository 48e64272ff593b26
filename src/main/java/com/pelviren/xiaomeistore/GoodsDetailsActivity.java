/*
 * Shows one product's detail screen: it fetches the product, a recommendation list and, on tap,
 * cart and favourite actions, each sent with an MD5 checksum of its parameters. Network callbacks
 * parse the JSON and pass it to mHandler as a Message with a what code: 3 for details, 4 for
 * adding to the cart, 5 for recommendations. The details reply fills imageUrls, which feeds both
 * the ViewPager adapter and the auto-scroll task. That task runs on a scheduled executor every
 * five seconds and posts to handler to change the page. Checksum inputs and results live in static
 * fields, so each digest method must run after its input string has been set.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.adapter.RecommendAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.GoodsDetailsModel;
import com.pelviren.xiaomeistore.mode.RecommendModel;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.pelviren.xiaomeistore.view.NoScrollGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity {
	// 轮播相关变量
	private ScheduledExecutorService scheduledExecutorService;
	// 当前轮播页
	private int currentItem = 0;
	private ViewPager viewPager;
	private LinearLayout back;
	private TextView headtitile;
	private TextView goods_english_name;
	private TextView goods_name;
	private TextView brand_name;
	private TextView shop_price;
	private FrameLayout details_add_cart;
	private TextView goods_details_shopingnow;
	/**
	 * Set from the details reply; the requests themselves read the id from the launching intent's
	 * GoodsDetailsID extra.
	 */
	private String goodsIdStr;
	private NoScrollGridView recommend_gridview;
	private RecommendAdapter recommendAdapter;
	private List<RecommendModel> recommendModels;
	private ImageView head_img1;
	private TextView salesnum;
	private TextView market_price;
	/**
	 * barcode and goodsNumber stay null until the details reply arrives, and are passed on to the
	 * standard screen.
	 */
	private String barcode;
	private String goodsNumber;
	private BitmapUtils bitmapUtils;
	private LinearLayout lin_evaluate;
	private LinearLayout details_standard;
	private GoodsDetailsModel goodsDetailsModel;
	private LinearLayout ll_beautywiki;
	/**
	 * checksum holds the digest of the details string in checksum1; checksum3 and checksum4 hold
	 * the favourite string and its digest. Being static, they are shared by every instance of this
	 * activity.
	 */
	private static String checksum;
	private static String checksum1;
	private static String checksum3;
	private static String checksum4;
	/**
	 * 1 means the server reports the product as already a favourite; case 3 of mHandler uses it to
	 * pick which of the two favourite views is shown.
	 */
	private int iscollected;
	private LinearLayout goods_details_takecoupons;
	private TextView present_mmbi;
	/**
	 * addcart1 is the plain cart string and checksumAddCart its digest; Md5AddRecommend also
	 * writes its result into checksumAddCart.
	 */
	private static  String addcart1;
	private static String checksumAddCart;
	private static String goodsRecommendStr;

	private Handler handler = new Handler() {
		// Runs on the main thread and moves the pager to currentItem, which ScrollTask advanced on
		// the executor thread.
		@Override
		public void handleMessage(Message msg) {
			GoodsDetailsActivity.this.viewPager.setCurrentItem(currentItem);
		}

	};
	// mHandler处理接口返回数据
	Handler mHandler = new Handler() {
		// Dispatches on msg.what, where msg.obj is always a JSONObject already parsed by the
		// sending callback; any other code is ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 3:
				JSONObject mJsonObject = (JSONObject) msg.obj;
				try {
					if (mJsonObject.getString("status").toString()
							.equals("true")) {
						JSONObject data = mJsonObject.getJSONObject("data");
						JSONObject brand = data.getJSONObject("brand");
						// The whole data object is bound to GoodsDetailsModel, while the brand
						// names are read straight from the nested brand object.
						goodsDetailsModel = FastJSONTool.getInstance()
								.deserialize(mJsonObject.getString("data"),
										GoodsDetailsModel.class);
						iscollected = goodsDetailsModel.getIs_collected();
						if (iscollected == 1) {
							goods_details_shouchangtx.setVisibility(View.GONE);
							goods_details_shouchangtx1
									.setVisibility(View.VISIBLE);
						} else {
							goods_details_shouchangtx.setVisibility(View.VISIBLE);
							goods_details_shouchangtx1.setVisibility(View.GONE);
						}
						goodsIdStr = goodsDetailsModel.getGoods_id();
						goods_name.setText(goodsDetailsModel.getGoods_name());
						brand_name.setText(brand.getString("brand_name"));
						goods_english_name.setText(brand
								.getString("brand_english_name"));
						// A promote price of "0" means no promotion, so the shop price is shown:
						// promote "0" and shop "59" give "¥59", promote "49" gives "¥49".
						if (goodsDetailsModel.getPromote_price().equals("0")) {
							shop_price.setText("¥"
									+ goodsDetailsModel.getShop_price());
						} else {
							shop_price.setText("¥"
									+ goodsDetailsModel.getPromote_price());
						}
						// Keeps the plain shop price even while a promotion is shown; this is the
						// value passed to the standard screen.
						strShopPrice = goodsDetailsModel.getShop_price();
						return_money.setText("¥" + goodsDetailsModel.getFx());
						salesnum.setText(goodsDetailsModel.getSalesnum());
						barcode=goodsDetailsModel.getBarcode();
						goodsNumber=goodsDetailsModel.getGoods_number();
						market_price.setText(goodsDetailsModel
								.getMarket_price());
						present_mmbi.setText(goodsDetailsModel.getSong_mmb()+"枚");
						JSONArray gallery = data.getJSONArray("gallery");
						imageUrls = new ArrayList<String>();
						options = new DisplayImageOptions.Builder()
						        .cacheInMemory(true)
						        .cacheOnDisk(true)
						        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						        .bitmapConfig(Bitmap.Config.ARGB_8888)
						        .build();
						// An empty gallery still gets one "" entry, so the pager shows one
						// placeholder page and ScrollTask never takes a modulo by zero.
						if(gallery.length()==0){
							imageUrls.add("");
						}else{
						for (int i = 0; i < gallery.length(); i++) {
							JSONObject j = gallery.getJSONObject(i);
							if (j.getString("img_url").equals("")
									&& j.getString("img_url") != null) {
								imageUrls.add(j.getString("img_original"));
								// standimg ends up as the first gallery URL; it is rewritten on
								// each pass but always reads index 0.
								standimg=imageUrls.get(0);
								System.out.println("商品相册小相册"+standimg);
								
							} else {
								imageUrls.add(j.getString("img_url"));
								standimg=imageUrls.get(0);
								System.out.println("商品相册"+standimg);
							}
						}
						}

					}
					// The adapter and listener are attached whenever the status field can be read,
					// even if it is not "true". In that case getCount reports whatever imageUrls
					// holds, or 0 if it is null.
					viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
					// 设置一个监听器，当ViewPager中的页面改变时调用
					viewPager.setOnPageChangeListener(new MyPageChangeListener());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			// Reply to the cart request: the server message is toasted either way. Only on success
			// is the shopcartadd badge shown, sliding in while the pager plays the zoom-exit
			// animation.
			case 4:
				JSONObject mJsonObject1 = (JSONObject) msg.obj;
				try {
					if (mJsonObject1.getString("status").toString()
							.equals("true")) {
						Toast.makeText(GoodsDetailsActivity.this,
								mJsonObject1.getString("message"),
								Toast.LENGTH_LONG).show();
						shopcartadd.setVisibility(View.VISIBLE);
						Animation	anim = AnimationUtils.loadAnimation(GoodsDetailsActivity.this,R.anim.appear_bottom_right_in);
						Animation	anim1 = AnimationUtils.loadAnimation(GoodsDetailsActivity.this,R.anim.zoom_exit);
						shopcartadd.startAnimation(anim);
						viewPager.startAnimation(anim1);
					} else {
						Toast.makeText(GoodsDetailsActivity.this,
								mJsonObject1.getString("message"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 5:
				JSONObject jsonRecom = (JSONObject) msg.obj;
				try {
					if (jsonRecom.getString("status").toString()
							.equals("true")) {
						JSONArray dataobj = jsonRecom.getJSONArray("data");
						// Builds a fresh list each time, so a repeated reply replaces the grid
						// contents instead of appending to them.
						recommendModels = new ArrayList<RecommendModel>();
						for (int i = 0; i < dataobj.length(); i++) {
							JSONObject j = dataobj.getJSONObject(i);
							RecommendModel rcmd = new RecommendModel();
							rcmd.setRecommendImg(j.getString("goods_thumb"));
							rcmd.setRecommendEngName(j
									.getString("brand_english_name"));
							rcmd.setRecommendName(j.getString("goods_name"));
							rcmd.setRecommendPrice(j.getString("shop_price"));
							rcmd.setRecommend_goodId(j.getString("goods_id"));
							rcmd.setIs_collected(j.getInt("is_collected"));
							recommendModels.add(rcmd);
						}
						recommendAdapter = new RecommendAdapter(recommendModels,
								GoodsDetailsActivity.this);
						recommend_gridview.setAdapter(recommendAdapter);
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Shows the "fx" value from the details reply with a "¥" prefix.
	 */
	private TextView return_money;
	private TextView shopcartadd;
	DisplayImageOptions options;
	private String standimg;
	private String strShopPrice;
	ArrayList<String> imageUrls;
	TextView goods_details_shouchangtx;
	TextView goods_details_shouchangtx1;

	/**
	 * The order matters: views must be bound before the requests whose replies write into them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goods_details);
		initView();
		goodsDetailsApi();
		recommend();
		// Recomputes the digest from the checksum1 that goodsDetailsApi has just set, so it gives
		// the same value that request sent.
		checksum = Md5();
	}

	/**
	 * Binds views and registers this activity as the click listener; onClick tells the sources
	 * apart by view id.
	 */
	public void initView() {
		goods_english_name = (TextView) findViewById(R.id.eng_name);
		goods_name = (TextView) findViewById(R.id.good_name);
		brand_name = (TextView) findViewById(R.id.goods_brand);
		shop_price = (TextView) findViewById(R.id.goods_price);
		details_add_cart = (FrameLayout) findViewById(R.id.details_add_cart);
		goods_details_shopingnow = (TextView) findViewById(R.id.goods_details_shopingnow);
		goods_details_shopingnow.setOnClickListener(this);
		head_img1 = (ImageView) findViewById(R.id.head_img1);
		salesnum = (TextView) findViewById(R.id.goodsdetails_salesnum);
		market_price = (TextView) findViewById(R.id.goods_market_price);

		back = (LinearLayout) findViewById(R.id.head_back_ll);
		headtitile = (TextView) findViewById(R.id.headtitile);
		shopcartadd = (TextView) findViewById(R.id.shopcartadd);
		headtitile.setText("商品详情");
		details_add_cart.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.pull_refresh_viewpager);
		back.setOnClickListener(this);
		head_img1.setVisibility(View.GONE);
		lin_evaluate = (LinearLayout) findViewById(R.id.lin_evaluate);
		lin_evaluate.setOnClickListener(this);
		recommend_gridview = (NoScrollGridView) findViewById(R.id.recommend_gridview);
		details_standard = (LinearLayout) findViewById(R.id.details_standard);
		details_standard.setOnClickListener(this);
		goods_details_takecoupons=(LinearLayout) findViewById(R.id.goods_details_takecoupons);
		goods_details_takecoupons.setOnClickListener(this);
		goods_details_shouchangtx=(TextView) findViewById(R.id.goods_details_shouchangtx);
		goods_details_shouchangtx.setOnClickListener(this);
		goods_details_shouchangtx1=(TextView) findViewById(R.id.goods_details_shouchangtx1);
		goods_details_shouchangtx1.setOnClickListener(this);
		present_mmbi=(TextView) findViewById(R.id.present_mmbi);
		ll_beautywiki=(LinearLayout) findViewById(R.id.ll_beautywiki);
		ll_beautywiki.setOnClickListener(this);
		return_money=(TextView) findViewById(R.id.return_money);

	}

	/**
	 * Builds the plain details string either as goods_id plus the fixed suffix, or as goods_id,
	 * "|", the stored user id and the suffix (for example "12|7" plus suffix). It stores the
	 * result in checksum1 for Md5 to read.
	 */
	public String getChecksum(String goods_id) {
		if (PreferenceOperator.getContent(GoodsDetailsActivity.this, "userid") == null
				&& PreferenceOperator.getContent(GoodsDetailsActivity.this,
						"userid").equals("")) {
			checksum1 =goods_id + "YOUR_CHECKSUM_SALT";
		}else{
			checksum1 = goods_id + "|"
					+ PreferenceOperator.getContent(GoodsDetailsActivity.this, "userid") + "YOUR_CHECKSUM_SALT";
		}
		return checksum1;
	}
	/**
	 * The entries are sorted because HashMap order is unspecified; the key order goods_id, num,
	 * parent, spec, user_id sets the value order. With goods 12 and user 7 the result is
	 * "12|1|0|1|7" followed by the suffix.
	 */
	public String addcart(){
		String c="";
		String id="";
		String b="";
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", getIntent().getStringExtra(
				"GoodsDetailsID"));
		map.put("parent", "0");
		map.put("num", "1");
		map.put("spec", "1");
		map.put("user_id", PreferenceOperator.getContent(GoodsDetailsActivity.this,
						"userid"));
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
		// 按参数名排序
		Collections.sort(infoIds,
				new Comparator<Map.Entry<String, String>>() {
					public int compare(
					Map.Entry<String, String> o1,
							Map.Entry<String, String> o2) {
						return (o1.getKey().toString()).compareTo(o2
						.getKey());
					}
				});

		// Values are joined with "|"; the last one gets the suffix instead. The values must match
		// the body parameters sent to the cart endpoint, or the server-side digest will not agree.
		for (int i = 0; i < infoIds.size(); i++) {
			id = infoIds.get(i).getValue();
			if (i < infoIds.size() - 1) {
				b = id + "|";
			} else {
				b = id + "YOUR_CHECKSUM_SALT";
			}
			c += b;
		}
		return c;
	}
	/**
	 * Same scheme as addcart with only goods_id and user_id, so goods 12 and user 7 give "12|7"
	 * plus the suffix.
	 */
	public String goodsRecommend(){
		String c="";
		String id="";
		String b="";
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_id", getIntent().getStringExtra(
				"GoodsDetailsID"));
		map.put("user_id", PreferenceOperator.getContent(GoodsDetailsActivity.this,
						"userid"));
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
		// 按参数名排序
		Collections.sort(infoIds,
				new Comparator<Map.Entry<String, String>>() {
					public int compare(
					Map.Entry<String, String> o1,
							Map.Entry<String, String> o2) {
						return (o1.getKey().toString()).compareTo(o2
						.getKey());
					}
				});

		for (int i = 0; i < infoIds.size(); i++) {
			id = infoIds.get(i).getValue();
			if (i < infoIds.size() - 1) {
				b = id + "|";
			} else {
				b = id + "YOUR_CHECKSUM_SALT";
			}
			c += b;
		}
		return c;
	}

	// 商品详情MD5加密
	public static String Md5() {
		// Digests checksum1, which must be set first (a null value throws), and stores the
		// lowercase hex in checksum. If no MD5 provider exists, it falls back to the decimal
		// hashCode of the plain string.
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(checksum1.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum = checksum1.hashCode() + "";
		}
		return checksum;
	}
	//购物车加密
	public static String Md5AddCart() {
		// Reads addcart1, so onClick assigns addcart() to it just before calling this.
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(addcart1.getBytes());
			checksumAddCart = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddCart = addcart1.hashCode() + "";
		}
		return checksumAddCart;
	}
	//为你推荐md5加密
	public static String Md5AddRecommend() {
		// Reads goodsRecommendStr, which recommend() assigns just before calling this.
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(goodsRecommendStr.getBytes());
			checksumAddCart = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddCart = goodsRecommendStr.hashCode() + "";
		}
		return checksumAddCart;
	}


	/**
	 * Masking with 0xFF turns a negative byte into its unsigned value: byte -1 gives "ff", and
	 * byte 5 gives "5", padded to "05". A 16-byte MD5 digest therefore always yields 32
	 * characters.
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
	//为你推荐
	public void recommend() {
		// Posts goods_id, user_id and checksum to the recommendation endpoint. A successful reply
		// is parsed and sent as what 5; parse errors are only printed and failures are ignored, so
		// the grid stays empty.
		RequestParams params = new RequestParams();
		params.addBodyParameter("goods_id",
				getIntent().getStringExtra("GoodsDetailsID"));
		params.addBodyParameter("user_id", PreferenceOperator.getContent(GoodsDetailsActivity.this,
				"userid"));
		goodsRecommendStr=goodsRecommend();
		params.addBodyParameter("checksum", Md5AddRecommend());
		MyCommonUtil.loadData("http://api.shop.example/goods/Get_brand_goods_tp",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String jsonString1 = response.result;
						Message msg = new Message();
						msg.what = 5;
						try {
							JSONObject mJsonObject2 = new JSONObject(jsonString1);
							msg.obj = mJsonObject2;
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

	// 商品详情
	public void goodsDetailsApi() {
		// checksum1 is set before Md5 runs, because Md5 reads it. The reply is parsed here and
		// handed to mHandler as what 3.
		checksum1 = getChecksum(getIntent().getStringExtra("GoodsDetailsID"));
		checksum = Md5();
		RequestParams params = new RequestParams();
		params.addBodyParameter("goods_id",
				getIntent().getStringExtra("GoodsDetailsID"));
		if (PreferenceOperator.getContent(GoodsDetailsActivity.this, "userid") != null
				|| !PreferenceOperator
						.getContent(GoodsDetailsActivity.this, "userid").equals("")) {
			params.addBodyParameter("user_id", PreferenceOperator.getContent(
					GoodsDetailsActivity.this, "userid"));
		}
		params.addBodyParameter("checksum", checksum);
		MyCommonUtil.loadData("http://api.shop.example/goods/getgoods", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String jsonString = response.result;
						Message msg = new Message();
						msg.what = 3;
						try {
							JSONObject mJsonObject = new JSONObject(jsonString);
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

	/**
	 * 使用ScheduledExecutorService实现每5秒切换一次图片
	 * */
	@Override
	protected void onStart() {
		// The first page change comes 1 second after start, then one every 5 seconds. A new
		// executor is made on each start because onStop shuts the previous one down, and a
		// shut-down executor cannot be reused.
		super.onStart();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	/**
	 * Stops auto-scrolling while the screen is not visible; tasks already queued are allowed to
	 * finish.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
	}

	/**
	 * The standard case passes values that stay null until the details reply has arrived.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goods_details_takecoupons:
			Intent intent1=new Intent(GoodsDetailsActivity.this,CouponsActivity.class);
			intent1.putExtra("CouponsId", "0");
			startActivity(intent1);
			break;
		case R.id.details_standard:
			Intent standardIntent = new Intent();
			standardIntent.putExtra("goodsdetails_img", standimg);
			standardIntent.putExtra("shopPrice", strShopPrice);
			standardIntent.putExtra("standard_goods_id",  getIntent().getStringExtra(
				"GoodsDetailsID"));
			standardIntent.putExtra("goodsDetailsBarcode", barcode);
			standardIntent.putExtra("goodsDetailsGoodsNumber", goodsNumber);
			standardIntent.setClass(GoodsDetailsActivity.this,
					GoodsDetailsStandardActivity.class);
			startActivity(standardIntent);
			break;
		case R.id.ll_beautywiki:
			Intent intent2=new Intent(GoodsDetailsActivity.this,BeautyWikiActivity.class);
			intent2.putExtra("GoodsDetailsID", getIntent().getStringExtra(
					"GoodsDetailsID"));
			// Recomputes checksum1 and its digest so the wiki screen gets a checksum for this
			// product and the current user id.
			checksum1 = getChecksum(getIntent().getStringExtra("GoodsDetailsID"));
			intent2.putExtra("GoodsDetailsCheckSum", Md5());
			startActivity(intent2);
			break;
		case R.id.lin_evaluate:
			Intent intent=new Intent(GoodsDetailsActivity.this,EvaluateActivity.class);
			intent.putExtra("GoodsDetailsID", getIntent().getStringExtra("GoodsDetailsID"));
			startActivity(intent);
			
			break;
		case R.id.goods_details_shouchangtx:
			// 收藏
			RequestParams goodsTypelistParams = new RequestParams();
			goodsTypelistParams.addBodyParameter("user_id",
					PreferenceOperator
							.getContent(GoodsDetailsActivity.this, "userid"));
			goodsTypelistParams.addBodyParameter("goods_id", getIntent()
					.getStringExtra("GoodsDetailsID"));
			// Md5Collected must run before the next line, because that line reads the checksum4 it
			// sets.
			Md5Collected(getIntent().getStringExtra("GoodsDetailsID"),
					PreferenceOperator
					.getContent(GoodsDetailsActivity.this, "userid"));
			goodsTypelistParams.addBodyParameter("checksum", checksum4);
			MyCommonUtil.loadData(
					"http://api.shop.example/user/AddCollect",
					goodsTypelistParams, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String jsonString = response.result;
							JSONObject mJsonObject;
							try {
								mJsonObject = new JSONObject(jsonString);
								if (mJsonObject.getString("status").toString()
										.equals("true")) {
									
									// On success the two views swap, so the cancel view becomes
									// the visible one; a failed reply leaves them unchanged.
									goods_details_shouchangtx.setVisibility(View.GONE);
									goods_details_shouchangtx1.setVisibility(View.VISIBLE);
								
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
			break;
		// Mirror of the add case: same parameters and checksum, but sent to the cancel endpoint,
		// and on success the add view is shown again.
		case R.id.goods_details_shouchangtx1:
			// 取消收藏
			RequestParams md5CollectedParams = new RequestParams();
			md5CollectedParams.addBodyParameter("user_id",
					PreferenceOperator
							.getContent(GoodsDetailsActivity.this, "userid"));
			md5CollectedParams.addBodyParameter("goods_id", getIntent()
					.getStringExtra("GoodsDetailsID"));
			Md5Collected(getIntent().getStringExtra("GoodsDetailsID"),
					PreferenceOperator
					.getContent(GoodsDetailsActivity.this, "userid"));
			md5CollectedParams.addBodyParameter("checksum", checksum4);
			MyCommonUtil.loadData(
					"http://api.shop.example/user/CancelCollect",
					md5CollectedParams, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String jsonString = response.result;
							JSONObject mJsonObject;
							try {
								mJsonObject = new JSONObject(jsonString);
								if (mJsonObject.getString("status").toString()
										.equals("true")) {
									
									goods_details_shouchangtx.setVisibility(View.VISIBLE);
									goods_details_shouchangtx1.setVisibility(View.GONE);
								
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
			break;
		case R.id.details_add_cart:
			gotoHomePage();
			break;
		case R.id.head_back_ll:
			finish();
			onDestroy();
			break;
		case R.id.goods_details_shopingnow:
			// A user id stored as "" counts as logged out. This branch reuses the local intent
			// declared in the lin_evaluate case, which is in scope but has to be assigned here.
			if (PreferenceOperator.getContent(GoodsDetailsActivity.this,
					"userid").equals("")) {
				Toast.makeText(GoodsDetailsActivity.this, "请先登录",
						Toast.LENGTH_SHORT).show();
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("goods_id",
					getIntent().getStringExtra("GoodsDetailsID"));
			params.addBodyParameter("parent", "0");
			params.addBodyParameter("num", "1");
			params.addBodyParameter("spec", "1");
			params.addBodyParameter("user_id", PreferenceOperator.getContent(GoodsDetailsActivity.this, "userid"));
			// addcart1 must be set before Md5AddCart reads it. addcart rebuilds the same five
			// values sent above, so the checksum covers exactly those fields.
			addcart1=addcart();
			params.addBodyParameter("checksum", Md5AddCart());

			MyCommonUtil.loadData("http://api.shop.example/cart/add", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String jsonString = response.result;
							Message msg = new Message();
							msg.what = 4;
							try {
								JSONObject mJsonObject = new JSONObject(
										jsonString);
								msg.obj = mJsonObject;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;
		default:
			break;
		}
	}
	//收藏加密
	public static String Md5Collected(String goodsid,String userid) {
		// Digests goodsid, "|", userid and the suffix, so goods 12 and user 7 digest "12|7" plus
		// suffix. The hex result goes into checksum4, which both favourite requests read after
		// calling this.
		checksum3 =goodsid + "|"
				+ userid + "YOUR_CHECKSUM_SALT";
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(checksum3.getBytes());
			checksum4 = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum4 = checksum1.hashCode() + "";
		}
		return checksum4;
	}
	/**
	 * Stores "biaoji" as "2" before sending the broadcast with action broadcast_filter and extra
	 * "from_detail". It then finishes, so back navigation does not return here.
	 */
	private void gotoHomePage() {

		startActivity(new Intent(this, MainActivity.class));
		Intent intent = new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent", "from_detail");
		PreferenceOperator.putContent(GoodsDetailsActivity.this, "biaoji",
				"2");
		sendBroadcast(intent);
		finish();
	}

	/**
	 * Removes pending posts of baseRunable from mHandler; messages already queued for
	 * handleMessage are not removed by this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(baseRunable);
	}

	// 轮播
	private class ScrollTask implements Runnable {

		/**
		 * Locks on viewPager while it advances. Skips the tick until the details reply has filled
		 * imageUrls. With 3 images, page 2 wraps to 0; with 1 image it stays at 0.
		 */
		public void run() {
			synchronized (viewPager) {
				// 图片数据尚未加载
				if (imageUrls == null) {
					return;
				}
				currentItem = (currentItem + 1) % imageUrls.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	// 当ViewPager中页面的状态发生改变时调用
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * onPageSelected copies the swiped-to page into currentItem, so the next auto-scroll tick
		 * continues from where the user left the pager.
		 */
		private int oldPosition = 0;

		public void onPageSelected(int position) {
			currentItem = position;

			oldPosition = position;

		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	/**
	 * Pages are plain ImageViews created on demand from imageUrls.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Returns 0 until the details reply has created imageUrls.
			return imageUrls == null ? 0 : imageUrls.size();
		}
	
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key object.
			return arg0 == arg1;
		}
	
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	
		@Override
		public Object instantiateItem(View container, int position) {
			// The placeholder is set first, so it stays visible while ImageLoader fetches the
			// image; a "" URL keeps the placeholder only. The options used here are built when the
			// details reply arrives.
			ImageView imageview = new ImageView(GoodsDetailsActivity.this);
			imageview.setImageResource(R.drawable.oin);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (imageUrls.get(position).equals("")) {
				imageview.setImageResource(R.drawable.oin);
			} else {
				ImageLoader.getInstance().displayImage(imageUrls.get(position), imageview,options);
			}
			((ViewPager) container).addView(imageview);
			return imageview;
		}
	
		@Override
		public Parcelable saveState() {
			// Returns no state, so nothing is handed to restoreState; pages are rebuilt from
			// imageUrls instead.
			return null;
		}
	
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
	
		}
	
		@Override
		public void startUpdate(View container) {
	
		}
	
		@Override
		public void finishUpdate(View container) {
	
		}
	}

}
