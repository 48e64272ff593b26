/*
 * Shows a product's wiki screen with two tabs, one with an HTML description and one with a table
 * of specification fields. onCreate binds the views and tabs first, then sends two independent
 * requests that both carry the goods id and checksum from the launching Intent. Each success
 * callback parses the body into a JSONObject and posts it to mHandler, with what 9 for the
 * description and 8 for the specs, so every view update runs in handleMessage. The two replies may
 * arrive in either order, because each fills its own views. The static helpers at the end build a
 * '|'-joined, key-sorted signature string and hex-encode an MD5 digest of a stored string.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.BeautyWikiModel;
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

/**
 * 商品百科的界面
 *
 */
public class BeautyWikiActivity extends BaseActivity {
	private LinearLayout head_back_ll;
	private TextView headtitile;
	private WebView webView_beaty;
	private TextView beauty_goodsspecs, beauty_colorsclassify,
			beauty_goodsbrand, beauty_goodseffect, beauty_goodsorgin,
			beauty_shelflife, beauty_goodsweight;
	private Intent introIntent;
	private List<BeautyWikiModel> beautyWikiModels;
	/**
	 * Md5AddRegister reads checksum2 and addRegister, and checksumAddRegister keeps its last
	 * result.
	 */
	private static String checksumAddRegister,addRegister,checksum2;
	  //定义一个密钥串.
	  private  static final String KEY="YOUR_SIGNING_KEY";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_beautywiki);
		initView();
		
		initBeautyWiKiWebView();
		initBeautyWiKiData();
	}

	/**
	 * Created as a field initializer, so it is bound to the thread that constructs the activity;
	 * msg.what chooses which tab's content gets filled.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
			case 8:

				// The model is created outside the try, so the text views below are still set when
				// status is not "true" or a key is missing; they then get whatever a fresh model's
				// getters return.
				BeautyWikiModel bwkm = new BeautyWikiModel();
				try {
					String result = mJsonObject.getString("status").toString();
					if (result.equals("true")) {
						beautyWikiModels = new ArrayList<BeautyWikiModel>();
						JSONObject data = mJsonObject.getJSONObject("data");
						// The JSON keys and setters do not line up by name: carton_size goes to
						// goodsspecs and specs goes to goodsweight, so a key rename must keep this
						// mapping.
						bwkm.setBeauty_goodsspecs(data.getString("carton_size"));
						bwkm.setBeauty_goodsweight(data.getString("specs"));
						bwkm.setBeauty_colorsclassify(data.getString("color"));
						bwkm.setBeauty_goodseffect(data.getString("effect"));
						bwkm.setBeauty_goodsbrand(data.getString("brand_name"));
						bwkm.setBeauty_goodsorgin(data
								.getString("original_place"));
						bwkm.setBeauty_shelflife(data.getString("shelf_life"));
						// The list is replaced on every reply and holds at most one model.
						beautyWikiModels.add(bwkm);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				beauty_goodsweight.setText(bwkm.getBeauty_goodsweight());
				beauty_colorsclassify.setText(bwkm.getBeauty_colorsclassify());
				beauty_goodsspecs.setText(bwkm.getBeauty_goodsspecs());
				beauty_goodsbrand.setText(bwkm.getBeauty_goodsbrand());
				beauty_goodseffect.setText(bwkm.getBeauty_goodseffect());
				beauty_goodsorgin.setText(bwkm.getBeauty_goodsorgin());
				beauty_shelflife.setText(bwkm.getBeauty_shelflife());
				break;

			case 9:
				try {
					String result = mJsonObject.getString("status").toString();
					if (result.equals("true")) {
						beautyWikiModels = new ArrayList<BeautyWikiModel>();
						JSONObject data =mJsonObject.getJSONObject("data");
						String goodsDesc=data.getString("goods_desc");
						// A null base URL means relative links inside goods_desc have nothing to
						// resolve against.
						webView_beaty.loadDataWithBaseURL(null, goodsDesc, "text/html", "utf-8", null);
						// 设置可以支持缩放
						WebSettings webset = webView_beaty.getSettings();
						webset.setJavaScriptEnabled(true);
						webset.setSupportZoom(true);
						// Starts the page at 120 percent; together with the wide viewport and
						// overview mode below, wide content is laid out to page width and zoomed
						// out to fit.
						webView_beaty.setInitialScale(120);
						webset.setUseWideViewPort(true);
						webset.setLoadWithOverviewMode(true);
						
						// The progress callback only calls super, so loading progress is not shown
						// anywhere.
						webView_beaty.setWebChromeClient(new WebChromeClient() {
							public void onProgressChanged(WebView view,int newProgress) {
								super.onProgressChanged(view, newProgress);

							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			}

		}

	};

	private void initBeautyWiKiWebView() {
		RequestParams hotnewparams = new RequestParams();
		// The extras come from the launching Intent; if one is absent, getStringExtra returns null
		// for that parameter.
		hotnewparams.addBodyParameter("goods_id",getIntent().getStringExtra("GoodsDetailsID"));//商品的ID
		hotnewparams.addBodyParameter("checksum", getIntent().getStringExtra("GoodsDetailsCheckSum"));//获得商品详情的checksum
		MyCommonUtil.loadData("http://app.shop.example/goods/getGoodsContent", hotnewparams,new RequestCallBack<String>() {			
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						// When the body is not valid JSON, the exception is only printed and no
						// message is sent, so the description stays blank and no toast appears.
						Message msg = new Message();
						msg.what = 9;
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							msg.obj = jsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String msg) {
						// Only transport failures reach here; a reply with status other than
						// "true" is handled silently in the handler.
						Toast.makeText(BeautyWikiActivity.this, "连不上网", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 发送请求获得规格参数数据
	 */
	private void initBeautyWiKiData() {
		RequestParams hotnewparams = new RequestParams();
		hotnewparams.addBodyParameter("goods_id",getIntent().getStringExtra("GoodsDetailsID"));//商品的ID
		hotnewparams.addBodyParameter("checksum", getIntent().getStringExtra("GoodsDetailsCheckSum"));//获得商品详情的checksum
		// Same parameters as the description request but a different endpoint, and the reply is
		// routed as what 8.
		MyCommonUtil.loadData("http://app.shop.example/goods/GoodsSpecsInFo", hotnewparams,new RequestCallBack<String>() {			
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Message msg = new Message();
						msg.what = 8;
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							msg.obj = jsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String msg) {
						Toast.makeText(BeautyWikiActivity.this, "连不上网", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 返回功能
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 标题
		headtitile = (TextView) findViewById(R.id.headtitile);
		headtitile.setText("美妆百科");
		// 规格参数的控件
		beauty_colorsclassify = (TextView) findViewById(R.id.beauty_colorsclassify);
		beauty_goodsspecs = (TextView) findViewById(R.id.beauty_goodsspecs);
		beauty_goodsbrand = (TextView) findViewById(R.id.beauty_goodsbrand);
		beauty_goodseffect = (TextView) findViewById(R.id.beauty_goodseffect);
		beauty_goodsorgin = (TextView) findViewById(R.id.beauty_goodsorgin);
		beauty_shelflife = (TextView) findViewById(R.id.beauty_shelflife);
		beauty_goodsweight = (TextView) findViewById(R.id.beauty_goodsweight);
		// 商品介绍
		webView_beaty = (WebView) findViewById(R.id.webView_beaty);
		introIntent = new Intent(this, BeauyWikiIntroActivity.class);
		/**
		 * beauty_tabhost为选项卡
		 */
		final TabHost tabHost = (TabHost) findViewById(R.id.beauty_tabhost);
		// setup() must run before addTab when the TabHost is taken from the layout by id instead
		// of hosted by a TabActivity.
		tabHost.setup();

		// 添加商品介绍
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("商品介绍")
				.setContent(R.id.goods_intro));
		// 添加商品规格参数
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("规格参数")
				.setContent(R.id.goods_specs));
		// Called once after both tabs exist so the first backgrounds are right; the listener below
		// repeats it on every switch.
		updateTab(tabHost);// 每次切换页卡,都调用此方法，更新每一个页卡选项卡的背景图片

		// 默认打开第一个页卡
		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTab(tabHost);
			}
		});
	}

	// 选项卡切换的效果
	private void updateTab(final TabHost tabHost) {
		// Visits every tab indicator, setting 12sp text and picking the selected or unselected
		// drawable by comparing its index with the current tab.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			// Relies on the default indicator layout that setIndicator(String) creates, which
			// contains a TextView with android.R.id.title.
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			// 设置tab标签字体大小
			tv.setTextSize(12);
			if (tabHost.getCurrentTab() != i) {
				// 未被选中的背景
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tabhost));
			} else {
				// 被选中的背景
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.truetabhost));
			}
		}
	}

	/**
	 * 拼接签名字符串
	 * 
	 * @return 签名字符串
	 */
	public String addRegister() {
		// 获取到需要排序的参数
		Map<String, String> map = new HashMap<String, String>();
		// Only one entry is put in, so the sort cannot change the order, but it keeps the
		// signature stable if more keys are added.
		map.put("goods_id", PreferenceOperator.getContent(this, "goodsid"));
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
		// 对所有传入的参数按照字段名的 ascii 码从小到大排序（字典序）
		Collections.sort(infoIds,
				new Comparator<Map.Entry<String, String>>() {
					public int compare(Map.Entry<String, String> o1,
							Map.Entry<String, String> o2) {
						return (o1.getKey().toString().compareTo(o2.getKey()));
					}
				});
		// 用“|”方式拼接签名字符串
		String signature = "";
		// Values are joined with '|' and KEY is appended after the last one; for example, sorted
		// values "5" and "9" give "5|9" followed by KEY, and a single value "123" gives "123"
		// followed by KEY.
		for (int i = 0; i < infoIds.size(); i++) {
			// 收集id数据
			String id = infoIds.get(i).getValue();
			if (i < infoIds.size() - 1) {
				id += "|";
			} else {
				// 拼接密码key
				id += KEY;
			}
			signature += id;
			// Prints the partial signature after each value is appended.
			System.out.println(signature);
		}
		return signature;
	}

	/**
	 * 利用MD5加密算法生成签名(checksum)
	 * 
	 * @return 签名字符串
	 */
	public static String Md5AddRegister() {
		try {
			// 用md5的方式
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(checksum2.getBytes());
			checksumAddRegister = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the result falls back to the decimal hashCode of the static
			// addRegister string.
			checksumAddRegister = String.valueOf(addRegister.hashCode());
		}
		return checksumAddRegister;

	}

	// 二进制转换16进制
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps a signed byte to 0..255, so byte -1 becomes "ff" instead of a
			// negative value, and byte 10 gives "a", which is padded to "0a".
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

}
