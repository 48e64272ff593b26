/*
 * Builds the store home screen: a rotating banner pager, a recommended-goods grid, a ranking pager
 * of categories, a second goods grid and a row of shortcut buttons, with a title bar that grows
 * more opaque as the page scrolls. onCreateView hashes KEY into the static checksum, then starts
 * four background requests; three (recommendations, ranking, second grid) return their JSON
 * through mHandler under message codes 5, 6 and 7. The banner request builds its pager and dots
 * directly in its own callback. While the fragment is started, a scheduler advances the banner
 * every ten seconds through a second handler. onResume reloads the two goods grids.
 */
package com.pelviren.xiaomeistore.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.AssociativeSearchActivity;
import com.pelviren.xiaomeistore.CalendarActivity;
import com.pelviren.xiaomeistore.InfoCenterActivity;
import com.pelviren.xiaomeistore.LoginActivity;
import com.pelviren.xiaomeistore.MainActivity;
import com.pelviren.xiaomeistore.MipcaActivityCapture;
import com.pelviren.xiaomeistore.PreferenceOperator;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.RankListActivity;
import com.pelviren.xiaomeistore.adapter.FirRankingAdapter;
import com.pelviren.xiaomeistore.adapter.ImageAdapter;
import com.pelviren.xiaomeistore.adapter.LadyGodAdapter;
import com.pelviren.xiaomeistore.adapter.SecRankingAdapter;
import com.pelviren.xiaomeistore.adapter.XiaoMeiManAdapter;
import com.pelviren.xiaomeistore.homepage.MessageCenterActivity;
import com.pelviren.xiaomeistore.mode.HomeLadyModel;
import com.pelviren.xiaomeistore.mode.RankingDeatilModel;
import com.pelviren.xiaomeistore.mode.RankingListModel;
import com.pelviren.xiaomeistore.mode.XiaoMeiManModel;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.HorizontalListView;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.pelviren.xiaomeistore.view.GalleryFlow;
import com.pelviren.xiaomeistore.view.NoScrollGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint warnings for the leak-prone anonymous handlers, the touch listener that does not
 * call performClick, and similar checks.
 */
@SuppressLint({ "InlinedApi", "ShowToast", "Override", "ClickableViewAccessibility", "HandlerLeak" })
public class HomePageFragment extends Fragment implements View.OnClickListener {

	private LinearLayout faghome_ll_title;
	private ViewPager viewPager; // android-support-v4中的滑动组件
	private TextView scancode;
	// Loader configured with ARGB_4444 bitmaps in onCreateView.
	private BitmapUtils bitmapUtils;
	private TextView editText1;
	private TextView message;
	private TextView saoyisao_hometx;
	private TextView qiandaozhuan_hometx;
	private TextView jierilibao_hometx;
	private TextView xianshihuan_hometx;
	private TextView zhekou_hometx;
	private TextView xiaoxizhongxing_hometx;
	private TextView baibaoxiang_tx;
	private ImageButton fenlei_img1;
	private ScrollView homepage_scrollview;// 一条滚动的条
	private FrameLayout fragment_layout;

	// Vertical scroll offset of homepage_scrollview, re-read on every touch and used to compute
	// titleAlpha.
	private int scrolly;

	private NoScrollGridView mangridview;// 小美满Adapter
	private XiaoMeiManAdapter xiaoMeiManAdapter;
	private List<XiaoMeiManModel> xiaoMeiManModel;

	private LinearLayout rankPointLayout;
	// One dot per ranking category, built by initRankCirclePoint after the ranking response is
	// parsed.
	private ImageView[] rankImageViews;
	private FirRankingAdapter firRankingAdapter;
	// Ranking categories; index i lines up with secondList.get(i) and with page i of mViewPager.
	List<RankingListModel> firstList;// 一级信息
	private List<List<RankingDeatilModel>> secondList;// 二级信息
	private TextView gengduo_tx;// 更多
	private NoScrollGridView ladygridview;// 精彩上市的GridView
	private LadyGodAdapter ladyGodAdapter;
	private ImageView ladyimg;
	private ImageView imageView;
	private ImageView rankImageView;
	private ImageView[] imageViews;
	private ProgressBar progressbar_loading_layout1;
	// Secret appended to signed strings and hashed on its own to form checksum.
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	// MD5 hex of KEY, set once in onCreateView before any request reads it; static, so every
	// instance shares it.
	private static String checksum;
	private static String checksumAddCode;
	// Signing input built by rankingCode() and read by Md5AddCade(), so it must be assigned before
	// that call.
	private static String rankingCode;

	private ViewPager mViewPager;// 排行榜viewPager
	// Banner image URLs; stays null until the banner request succeeds, which is why ScrollTask
	// checks it.
	ArrayList<String> res;
	public JSONArray imgAry;
	private LinearLayout pointLayout;// 存放小圆点的线性布局

	private HorizontalListView paihangbang_list;// 排行榜的ListView
	DisplayImageOptions options;
	private List<HomeLadyModel> homelady;// 精彩推荐记录
	private List<HomeLadyModel> goods_info;// 精彩推荐
	// 甩屏
	private int currentItem = 1; // 当前页面，记录是第几页

	// Recreated in every onStart and shut down in onStop, because a shut-down executor cannot be
	// reused.
	private ScheduledExecutorService scheduledExecutorService;

	private ListViewPagerAdapter listViewPageAdapter;
	private Context mcontext;
	// Holds the last selected page index; both page-change listeners write to it.
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	private ImageAdapter adapter;

	private AtomicInteger atomicInteger1 = new AtomicInteger(0);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params are set by hand on the next line.
		View view = inflater.inflate(R.layout.fragment_home_pageo, null);

		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		// Must run before ladyapi() and xiaomeiman(), which send checksum as a request parameter.
		checksum = Md5();
		initView(view);
		scrolly = homepage_scrollview.getScrollY();// 滑动的距离

		// titleAlpha is still 0 here, so the title background starts fully transparent.
		faghome_ll_title.getBackground().setAlpha(titleAlpha);

		viewPager = (ViewPager) view.findViewById(R.id.vp);
		mViewPager = (ViewPager) view.findViewById(R.id.paihangbang_vp);
		mViewPager.setOnPageChangeListener(new RankPageChangeListener());

		// Each call below starts its own thread, so responses can arrive in any order.
		initData();
		ranking();
		ladyapi();
		xiaomeiman();

		// The gallery gets an empty image array, so createReflectedImages has nothing to reflect.
		Integer[] images = {};
		adapter = new ImageAdapter(getActivity(), images);
		adapter.createReflectedImages();

		GalleryFlow galleryFlow = (GalleryFlow) view.findViewById(R.id.homepage_gallery);
		galleryFlow.setAdapter(adapter);

		return view;
	}

	/** 初始化小圆点 */
	private void initCirclePoint() {
		System.out.println("initCirclePoint()");
		// Dots are sized to the number of banner URLs; all are appended to pointLayout, with the
		// first shown as focused.
		imageViews = new ImageView[res.size()];
		for (int i = 0; i < res.size(); i++) {
			imageView = new ImageView(getActivity());

			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			// Margins are in pixels, giving a 20 px gap between neighbouring dots.
			mParams.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(mParams);

			imageViews[i] = imageView;

			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			pointLayout.addView(imageViews[i]);
		}
	}

	/** 初始化小圆点 */
	private void initRankCirclePoint() {
		System.out.println("initCirclePoint()");
		// Same as initCirclePoint, but for ranking categories, using a different unfocused
		// drawable.
		rankImageViews = new ImageView[firstList.size()];
		for (int i = 0; i < firstList.size(); i++) {
			rankImageView = new ImageView(getActivity());

			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			mParams.setMargins(10, 0, 10, 0);
			rankImageView.setLayoutParams(mParams);

			rankImageViews[i] = rankImageView;

			if (i == 0) {
				rankImageViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				rankImageViews[i].setBackgroundResource(R.drawable.point_unfocused1);
			}
			rankPointLayout.addView(rankImageViews[i]);
		}
	}

	// 刷新方法
	@Override
	public void onResume() {
		super.onResume();
		// On first display this repeats the two goods requests already started in onCreateView.
		refresh();
	}

	/**
	 * 布局刷新
	 */
	public void refresh() {
		// If the fragment is detached, getActivity() is null; the resulting exception is caught
		// and printed.
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ladyapi();
					xiaomeiman();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化数据
	private void initData() {
		// Image options shared by the banner pages: memory and disk caching, with power-of-two
		// downsampling.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		homepageapi();

		// Page-change listener that keeps the banner dots in step with the selected page.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	// 首页轮播图接口
	private void homepageapi() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				MyCommonUtil.loadData("http://api.shop.example/site/index_img", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e("图片的", response.result);
						String jsonString = response.result;
						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(jsonString);
							try {
								// Proceeds only while attached and when status is the string true;
								// any JSON error is printed and the banner stays empty.
								if (getActivity() != null && mJsonObject.getString("status").toString().equals("true")) {
									JSONObject data = mJsonObject.getJSONObject("data");
									imgAry = data.getJSONArray("gallery");
									// Replaced wholesale on each success; the adapter and dots
									// below read it.
									res = new ArrayList<String>();
									for (int i = 0; i < imgAry.length(); i++) {
										res.add(imgAry.getString(i));
									}
									// Adapter and dots are built only after res is filled, because
									// getCount and initCirclePoint read its size.
									viewPager.setAdapter(new MyAdapter());
									initCirclePoint();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
					}
				});
			}
		}).start();
	}

	/** 甩屏 */
	@Override
	public void onStart() {
		super.onStart();
		// 当Activity显示出来后，每十秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first change comes ten seconds after start, then one every ten seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 10, 10, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the timer so no banner changes are posted while the fragment is stopped.
		scheduledExecutorService.shutdown();
	}

	// ViewPager适配器
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per banner URL; used only after homepageapi has filled res.
			return res.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageview = new ImageView(getActivity());
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Pages are plain ImageViews loaded asynchronously by the shared ImageLoader with
			// options from initData.
			ImageLoader.getInstance().displayImage(res.get(position), imageview, options);
			((ViewPager) container).addView(imageview);
			return imageview;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	// Moves the focused dot to the page the user or the timer lands on.
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {// 滑动后执行
			// 设置position对应的小圆点为选中的状态
			System.out.println("onPageSelected");
			// Records the selected page in atomicInteger.
			atomicInteger.getAndSet(position);
			// Marks the selected dot focused and every other dot unfocused; assumes imageViews has
			// as many entries as res.
			for (int i = 0; i < res.size(); i++) {
				imageViews[position].setBackgroundResource(R.drawable.point_focused);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	// Runs on the scheduler thread; it only computes the next index and posts to handler, because
	// the pager must be touched on the UI thread.
	private class ScrollTask implements Runnable {// 实现切换自动切换图片（甩屏）

		public void run() {
			// Skips ticks until banner URLs have arrived.
			if (res == null || res.isEmpty())
				return;
			synchronized (viewPager) {
				// currentItem starts at 1, so with three images the values go 2, 3, 1, 2, and so
				// on.
				currentItem = (currentItem % res.size()) + 1;// 初始值1，不能整除
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	// Created with no looper argument, so it is bound to the looper of the thread that creates the
	// fragment and changes pages there.
	private Handler handler = new Handler() {// 实现切换自动切换图片（甩屏）
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};

	// 获取Md5值的方法
	public static String Md5() {
		// MD5 digest of KEY as lowercase hex, stored in checksum and returned; if MD5 is
		// unavailable, the decimal String.hashCode of KEY is used instead.
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(KEY.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum = String.valueOf(KEY.hashCode());
		}
		return checksum;
	}

	// 字节数组转十六进制字符串
	private static String bytesToHexString(byte[] bytes) {
		// Each byte becomes exactly two hex digits, so a 16-byte MD5 digest yields 32 characters.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff treats the byte as unsigned: -1 becomes ff rather than ffffffff.
			String hex = Integer.toHexString(bytes[i] & 0xff);
			// Pads single digits; byte 10 gives a and is written as 0a.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/** 排行榜接口 */
	private void ranking() {
		// The request is started from a new thread; its response is parsed and handed to mHandler
		// as message 6.
		new Thread(new Runnable() {
			@Override
			public void run() {

				RequestParams params1 = new RequestParams();
				// Sends the stored user id along with a checksum signed over that same id.
				params1.addBodyParameter("user_id", PreferenceOperator.getContent(getActivity(), "userid"));

				// rankingCode must be set before Md5AddCade, which hashes the static field.
				rankingCode = rankingCode();
				params1.addBodyParameter("checksum", Md5AddCade());

				MyCommonUtil.loadData("http://api.shop.example/goods/rank_list", params1,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> response) {
								String jsonString1 = response.result;
								Message msg = new Message();
								msg.what = 6;
								// Shown here and hidden again at the end of
								// mHandler.handleMessage.
								progressbar_loading_layout1.setVisibility(View.VISIBLE);
								JSONObject mJsonObject2;
								try {
									mJsonObject2 = new JSONObject(jsonString1);
									msg.obj = mJsonObject2;
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException exception, String message) {
								System.out.println("排行榜接口对接失败");
							}
						});
			}
		}).start();
	}

	// Builds the signing string: values sorted by key, joined with |, with KEY appended after the
	// last value; with only user_id present, it is the user id followed by KEY.
	public String rankingCode() {
		// Only one entry today; the sort and join below already handle several, e.g. values 5 and
		// 9 under keys a and b give 5|9 plus KEY.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", PreferenceOperator.getContent(getActivity(), "userid"));
		String result = "";
		// 用来装所有的键值有序的对
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
		// 升序排序
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			// Orders entries by key string so the signed string does not depend on HashMap
			// iteration order.
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return (o1.getKey().toString().compareTo(o2.getKey()));
			}
		});

		// 排序完之后得到所有的key和value，用“|”拼装起来
		String a = "";
		String b = "";
		String c = "";
		// For an empty map the loop never runs and the result is the empty string.
		for (int i = 0; i < infoIds.size(); i++) {
			a = infoIds.get(i).getValue();
			if (i < (infoIds.size() - 1)) {
				b = a + "|";
			} else {
				// KEY is attached only to the last value, not after a separator.
				b = a + KEY;
			}
			c += b;
			result = c;
		}
		return result;
	}

	// Same hashing and fallback as Md5, but over rankingCode; the result goes into the static
	// checksumAddCode.
	public static String Md5AddCade() {
		try {
			// Create MD5 Hash
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(rankingCode.getBytes());
			checksumAddCode = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddCode = String.valueOf(rankingCode.hashCode());
		}
		return checksumAddCode;
	}

	// 精彩推荐api接口
	private void ladyapi() {
		// Requests the recommended goods; the response goes to mHandler as message 5.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				// Signed with the plain key checksum, not the user-specific one used for the
				// ranking.
				params.addBodyParameter("checksum", checksum);

				MyCommonUtil.loadData("http://api.shop.example/goods/get_rec_goods", params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> response) {
								String jsonString = response.result;
								Message msg = new Message();
								msg.what = 5;
								progressbar_loading_layout1.setVisibility(View.VISIBLE);
								JSONObject mJsonObject;
								try {
									mJsonObject = new JSONObject(jsonString);
									msg.obj = mJsonObject;
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException exception, String message) {
								// On failure, the user sees a short no-connection toast.
								Toast.makeText(getActivity(), "连不上网", Toast.LENGTH_SHORT).show();
							}
						});
			}
		}).start();
	}

	/** 小美满接口 */
	private void xiaomeiman() {
		// Requests the second goods grid; the response goes to mHandler as message 7.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("checksum", checksum);

				MyCommonUtil.loadData("http://api.shop.example/goods/Get_mangoods", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException exception, String message) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								String jsonString7 = response.result;
								Message msg = new Message();
								msg.what = 7;
								progressbar_loading_layout1.setVisibility(View.VISIBLE);
								JSONObject mJsonObject7;
								try {
									mJsonObject7 = new JSONObject(jsonString7);
									msg.obj = mJsonObject7;
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}).start();
	}

	// 初始化控件
	private void initView(View view) {

		homepage_scrollview = (ScrollView) view.findViewById(R.id.homepage_scrollview);
		// The touch listener recomputes title transparency from the scroll offset; it returns
		// false, so scrolling still works.
		homepage_scrollview.setOnTouchListener(new TouchListener());

		scancode = (TextView) view.findViewById(R.id.scan_code);// 扫一扫
		editText1 = (TextView) view.findViewById(R.id.editText1);// 搜索框
		message = (TextView) view.findViewById(R.id.fragment_message);// 消息中心按钮

		saoyisao_hometx = (TextView) view.findViewById(R.id.saoyisao_hometx);// 首页四个按钮
		qiandaozhuan_hometx = (TextView) view.findViewById(R.id.qiandaozhuan_hometx);
		jierilibao_hometx = (TextView) view.findViewById(R.id.jierilibao_hometx);
		xianshihuan_hometx = (TextView) view.findViewById(R.id.xianshihuan_hometx);

		faghome_ll_title = (LinearLayout) view.findViewById(R.id.faghome_ll_title);// 顶部布局（滚动条）

		zhekou_hometx = (TextView) view.findViewById(R.id.zhekou_hometx);
		xiaoxizhongxing_hometx = (TextView) view.findViewById(R.id.xiaoxizhongxing_hometx);
		baibaoxiang_tx = (TextView) view.findViewById(R.id.baibaoxiang_tx);

		pointLayout = (LinearLayout) view.findViewById(R.id.viewGroup_point);// 存放小圆点的线性布局
		rankPointLayout = (LinearLayout) view.findViewById(R.id.paihangbang_ll_point);

		fenlei_img1 = (ImageButton) view.findViewById(R.id.fenlei_img1);// 3个按钮
		// Repeats the lookup done a few lines above; both refer to the same view.
		editText1 = (TextView) view.findViewById(R.id.editText1);
		gengduo_tx = (TextView) view.findViewById(R.id.gengduo_tx);
		ladygridview = (NoScrollGridView) view.findViewById(R.id.ladygridview);
		mangridview = (NoScrollGridView) view.findViewById(R.id.mangridview);
		paihangbang_list = (HorizontalListView) view.findViewById(R.id.paihangbang_list);
		// 精彩推荐
		ladyGodAdapter = new LadyGodAdapter(goods_info, getActivity());
		ladygridview.setAdapter(ladyGodAdapter);

		// 排行榜
		firRankingAdapter = new FirRankingAdapter(firstList, secondList, getActivity());
		paihangbang_list.setAdapter(firRankingAdapter);

		// Every shortcut routes to onClick below, which dispatches on the view id.
		message.setOnClickListener(this);
		editText1.setOnClickListener(this);
		scancode.setOnClickListener(this);
		saoyisao_hometx.setOnClickListener(this);
		qiandaozhuan_hometx.setOnClickListener(this);
		jierilibao_hometx.setOnClickListener(this);
		xianshihuan_hometx.setOnClickListener(this);
		zhekou_hometx.setOnClickListener(this);
		xiaoxizhongxing_hometx.setOnClickListener(this);
		baibaoxiang_tx.setOnClickListener(this);
		gengduo_tx.setOnClickListener(this);
		progressbar_loading_layout1 = (ProgressBar) view.findViewById(R.id.progressbar_loading_layout1);

	}

	// 页面点击监听事件
	@Override
	public void onClick(View view) {

		// Each branch either opens an activity or shows a placeholder dialog; unknown ids do
		// nothing.
		switch (view.getId()) {
		// 搜索按钮
		case R.id.editText1:
			startActivity(new Intent(getActivity(), AssociativeSearchActivity.class));
			break;
		// 首页三个按钮
		case R.id.saoyisao_hometx:// 扫一扫
			startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
			break;
		case R.id.qiandaozhuan_hometx:// 签到赚
			// A null or empty stored user id counts as logged out and sends the user to login
			// instead of the calendar.
			if ((PreferenceOperator.getContent(getActivity(), "userid") == null)
					|| (PreferenceOperator.getContent(getActivity(), "userid")).equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);

			} else {
				startActivity(new Intent(getActivity(), CalendarActivity.class));
			}
			break;
		case R.id.xiaoxizhongxing_hometx: // 消息中心
			startActivity(new Intent(getActivity(), InfoCenterActivity.class));
			break;
		case R.id.gengduo_tx:// 更多
			// Dialog takes the title first and the message second.
			Dialog("更多功能还在开发中", "客官别急");
			break;
		case R.id.zhekou_hometx:// 折扣
			Dialog("折扣功能开发中", "客官别急");
			break;
		case R.id.xianshihuan_hometx:// 限时换
			Dialog("明天领取", "您已经领取");
			break;
		case R.id.baibaoxiang_tx:// 百宝箱
			Dialog("百宝箱功能开发中", "客官别急");
			break;
		case R.id.jierilibao_hometx:
			Dialog("还没到节日哦", "非节假日");
			break;
		case R.id.scan_code:
			// 跳转到扫一扫
			startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
			break;
		case R.id.fragment_message:
			// 消息中心按钮
			startActivity(new Intent(getActivity(), MessageCenterActivity.class));
			break;
		default:
			break;
		}
	}

	// Touch coordinates recorded by TouchListener; outsideX and outsideY are only printed.
	float downX, downY, upX, upY, moveX, moveY, outsideX, outsideY;// 屏幕触摸的标签
	public int blue;
	// titleAlpha is the 0–255 alpha applied to the title bar background.
	public int titleAlpha, green, alpha;

	// 重写控件的ontouch事件

	final class TouchListener implements View.OnTouchListener {
		Double c;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Read on every event, so the alpha reflects the scroll position at the moment of the
			// touch.
			scrolly = homepage_scrollview.getScrollY();
			// Cases have no break until ACTION_MOVE, so DOWN, UP and OUTSIDE fall through and
			// every one of them recomputes the alpha.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				/**
				 * 获取手指触屏的坐标
				 */
				downY = event.getY();
			case MotionEvent.ACTION_UP:
				upX = event.getX();
				upY = event.getY();
			case MotionEvent.ACTION_OUTSIDE:
				System.out.println("outside" + outsideX + "," + outsideY);
			case MotionEvent.ACTION_MOVE:
				moveX = event.getX();
				moveY = event.getY();
				@SuppressWarnings("unused")
				float f = moveX - downX;
				@SuppressWarnings("unused")
				float f1 = moveY - downY;

				float transformation = 0;
				// Fades over scroll offsets 21 to 529; at or below 20, transformation stays 0 and
				// the bar is transparent.
				if (scrolly < 530 && scrolly > 20) {
					// Integer division happens before the float conversion: scrolly 220 gives 100,
					// and 529 gives 254.
					transformation = ((scrolly - 20) / 2);
				} else if (scrolly >= 530) {

					// From 530 pixels down, the title bar is fully opaque.
					transformation = 255;
				}

				titleAlpha = (int) transformation;
				System.out.println("变色值" + titleAlpha);
				System.out.println("坐标" + moveX + ";" + moveY);

				// Applied to the background drawable only, so the title's text and icons keep full
				// opacity.
				faghome_ll_title.getBackground().setAlpha(titleAlpha);

				break;
			}
			// Returning false leaves the event to the ScrollView so it still scrolls.
			return false;
		}
	}

	// 介绍,弹出对话框的提示
	protected void Dialog(String title, String content) {
		// Shared info dialog for features that only show a notice.
		AlertDialog.Builder builer = new AlertDialog.Builder(getActivity());
		builer.setTitle(title);
		builer.setMessage(content);
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The dialog cannot be dismissed with back or an outside tap, only with its button.
		builer.setCancelable(false);
		builer.show();
	}

	// 排行榜ViewPager监听器
	private class RankPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) { // 滑动后执行
			// 设置position对应的小圆点为选中的状态
			System.out.println("onPageSelected");
			// Writes the same atomicInteger as the banner listener.
			atomicInteger.getAndSet(position);
			for (int i = 0; i < firstList.size(); i++) {
				// Skips dot updates until initRankCirclePoint has built the array.
				if (rankImageViews != null) {
					rankImageViews[position].setBackgroundResource(R.drawable.point_focused);
					if (position != i) {
						rankImageViews[i].setBackgroundResource(R.drawable.point_unfocused1);
					}
				}
			}
		}
	}

	// 排行榜VewPager适配器
	private class ListViewPagerAdapter extends PagerAdapter {

		/**
		 * References to the lists built in mHandler case 6; page i shows category i and its goods
		 * from secList.get(i).
		 */
		private List<RankingListModel> rankList;
		private List<List<RankingDeatilModel>> secList;
		private GridView ranking_gridview;
		private TextView rk_ll1_tx;

		public ListViewPagerAdapter(List<RankingListModel> rankList, List<List<RankingDeatilModel>> secList) {
			super();
			this.rankList = rankList;
			this.secList = secList;
		}

		@Override
		public int getCount() {
			// With no ranking data, the pager shows no pages.
			return rankList == null ? 0 : rankList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public View instantiateItem(final ViewGroup container, final int position) {
			Context context = container.getContext();
			LinearLayout ranking_deatils = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.rankingdeatil, container, false);

			// Tapping a page opens the full ranking for that category, passing its cat_id as
			// Homecat_id.
			ranking_deatils.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), RankListActivity.class);
					intent.putExtra("Homecat_id", rankList.get(position).getCat_id());
					startActivity(intent);
				}
			});

			rk_ll1_tx = (TextView) ranking_deatils.findViewById(R.id.rk_ll1_tx);
			rk_ll1_tx.setText(rankList.get(position).getCat_name());

			ranking_gridview = (GridView) ranking_deatils.findViewById(R.id.ranking_gridview);

			// Each page's grid gets its own SecRankingAdapter over that category's goods.
			if (secList != null) {
				List<RankingDeatilModel> twolist = secList.get(position);
				SecRankingAdapter adapter = new SecRankingAdapter(twolist, context);
				ranking_gridview.setAdapter(adapter);
			}
			// The page is added at full size and returned as the key checked by isViewFromObject.
			container.addView(ranking_deatils, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return ranking_deatils;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	// Runs the parsing for the three data requests on its looper; message codes are 5 for
	// recommendations, 6 for ranking and 7 for the second grid.
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A status other than true, or a JSON error, leaves the matching view unchanged; the
			// progress bar is still hidden after the switch.
			switch (msg.what) {
			case 3:
				JSONObject mJsonObject = (JSONObject) msg.obj;
				try {
					// Shows the Message object's text as a long toast when status is true.
					if (mJsonObject.getString("status").toString().equals("true")) {
							Toast.makeText(getActivity(), msg + "", Toast.LENGTH_LONG).show();// 提示消息
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 5:
				JSONObject mJsonObject1 = (JSONObject) msg.obj;
				try {
					if (mJsonObject1.getString("status").toString().equals("true")) {
						JSONObject dataobj = mJsonObject1.getJSONObject("data");
						JSONArray goods_info = dataobj.getJSONArray("goods_info");
						homelady = new ArrayList<HomeLadyModel>();
						// 精彩推荐数据model
						for (int i = 0; i < 6; i++) {
							// Reads exactly the first six entries of goods_info; if there are
							// fewer, getJSONObject throws and the exception is caught and printed
							// below.
							JSONObject j = goods_info.getJSONObject(i);
							HomeLadyModel hmld = new HomeLadyModel();
							hmld.setGoods_id(j.getString("goods_id"));
							hmld.setGoods_name(j.getString("goods_name"));
							hmld.setBrand_name(j.getString("brand_name"));
							hmld.setGoods_thumb(j.getString("goods_thumb"));
							hmld.setGoods_specs(j.getString("specs"));
							homelady.add(hmld);
						}
						// A new adapter replaces the placeholder one created in initView.
						ladyGodAdapter = new LadyGodAdapter(homelady, getActivity());
						ladygridview.setAdapter(ladyGodAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a parse error; it then passes whatever homelady currently holds.
				ladyGodAdapter.setNotifichange(homelady);
				break;

			case 6:
				JSONObject mJsonObject2 = (JSONObject) msg.obj;
				// Drops the response if the fragment has been detached, since the views and toasts
				// below need the activity.
				if (getActivity() == null)
					break;
				try {
					if (mJsonObject2.getString("status").toString().equals("true")) {

						// In this response, data is an array of categories rather than an object.
						JSONArray data = mJsonObject2.getJSONArray("data");
						firstList = new ArrayList<RankingListModel>();
						secondList = new ArrayList<List<RankingDeatilModel>>();

						// Each category yields one RankingListModel and one list of its goods;
						// both go into the parallel lists by the same index.
						for (int i = 0; i < data.length(); i++) {
							RankingListModel rl = new RankingListModel();
							JSONObject j = data.getJSONObject(i);
							rl.setCat_id(j.getString("cat_id"));
							rl.setCat_name(j.getString("cat_name"));

							JSONArray ja = j.getJSONArray("recommend_goods");
							List<RankingDeatilModel> rdlist = new ArrayList<RankingDeatilModel>();

							// Takes exactly the first three recommended goods of each category;
							// fewer throws JSONException, caught below.
							for (int k = 0; k < 3; k++) {
								JSONObject j2 = ja.getJSONObject(k);
								RankingDeatilModel rdmd = new RankingDeatilModel();

								rdmd.setPromote_price(j2.getString("promote_price"));
								rdmd.setId(j2.getString("id"));
								rdmd.setName(j2.getString("name"));
								rdmd.setBrief(j2.getString("brief"));
								rdmd.setBrand_english_name(j2.getString("brand_english_name"));
								rdmd.setBrand_name(j2.getString("brand_name"));
								rdmd.setSpecs(j2.getString("specs"));
								rdmd.setShort_name(j2.getString("short_name"));
								rdmd.setMarket_price(j2.getString("market_price"));
								rdmd.setShop_price(j2.getString("shop_price"));
								rdmd.setThumb(j2.getString("thumb"));
								rdmd.setGoods_img(j2.getString("goods_img"));
								rdmd.setUrl(j2.getString("url"));
								rdmd.setShort_style_name(j2.getString("short_style_name"));

								rdlist.add(rdmd);
							}
							// The same goods list is kept both in secondList and inside the
							// category model.
							secondList.add(rdlist);
							rl.setRecommend_goods(rdlist);
							firstList.add(rl);

							// A new adapter is set after each category, so the pager ends up
							// holding all parsed categories.
							listViewPageAdapter = new ListViewPagerAdapter(firstList, secondList);
							mViewPager.setAdapter(listViewPageAdapter);
						}
						// Dots are built once, after every category is parsed, so their count
						// matches firstList.
						initRankCirclePoint();
					} else {
						// When status is not true, the server's message field is shown to the
						// user.
						Toast.makeText(getActivity(), mJsonObject2.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 7:
				JSONObject mJsonObject7 = (JSONObject) msg.obj;
				try {
					if (mJsonObject7.getString("status").toString().equals("true")) {
						// The data field is parsed as a JSON array string straight into
						// XiaoMeiManModel objects through FastJSONTool.
						xiaoMeiManModel = FastJSONTool.getInstance().deserializeList(mJsonObject7.getString("data"),
								XiaoMeiManModel.class);
						xiaoMeiManAdapter = new XiaoMeiManAdapter(xiaoMeiManModel, getActivity());
						mangridview.setAdapter(xiaoMeiManAdapter);
						xiaoMeiManAdapter.setNotifichange(xiaoMeiManModel);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			// Hides the spinner after any message, whether parsing worked or not.
			progressbar_loading_layout1.setVisibility(View.GONE);
		}
	};

	// Posts to the given activity's UI thread a reflective call that scrolls the horizontal list
	// by -100, -100.
	public void scrollVertical(final HorizontalListView paihangbang_list, MainActivity mainActivity, int x) {

		if (paihangbang_list != null) {
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Calls trackMotionScroll through reflection because it cannot be called
					// directly from here.
					invokeMethod(paihangbang_list, "trackMotionScroll", new Object[] { -100, -100 }, new Class[] {
							int.class, int.class });
				}
			});
		}
	}

	// Calls a method by name, even a private or inherited one, and returns its result; returns
	// null if the object is null, the method is not found, or the call throws.
	public Object invokeMethod(Object object, String methodName, Object[] params, Class[] paramTypes) {
		Object returnObj = null;
		// A null target returns null at once, without a lookup.
		if (object == null) {
			return null;
		}
		Class ownerClass = object.getClass();
		Method method = null;
		// Walks up the class chain, stopping before Object, because getDeclaredMethod only
		// searches the exact class it is called on.
		while (ownerClass != Object.class) {
			try {
				// The parameter types must match exactly; int.class does not match Integer.class.
				method = ownerClass.getDeclaredMethod(methodName, paramTypes);
				break;
			} catch (NoSuchMethodException | SecurityException e) {
				// Not declared here, so try the superclass.
				ownerClass = ownerClass.getSuperclass();
			}
		}
		if (method == null) {
			return null;
		}
		// Required to call private or protected methods found through getDeclaredMethod.
		method.setAccessible(true);
		try {
			// Primitive parameters are filled by unboxing the params array.
			returnObj = method.invoke(object, params);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Stays null when the call throws, since each exception is only printed.
		return returnObj;
	}
}
