/*
 * Shows the signed-in user's orders in five tabs (all, awaiting payment, awaiting shipment,
 * awaiting receipt, awaiting evaluation), each with its own pull-to-refresh list, accumulated
 * order list, total and page index. onMyOrderAPI posts user_id, page, type and a checksum to the
 * order-list endpoint. It hands the parsed JSON to mHandler with a code that picks the tab, and
 * the handler appends the page and rebuilds that tab's adapter. The first tab loads in onCreate,
 * and the others load when first selected. Each tab fetches further pages when its last row
 * becomes visible.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelviren.xiaomeistore.adapter.AllOrderAdapter1;
import com.pelviren.xiaomeistore.adapter.ForTheEvaluateAdapter;
import com.pelviren.xiaomeistore.adapter.ForThePaymentAdapter;
import com.pelviren.xiaomeistore.adapter.ForTheReceiveAdapter;
import com.pelviren.xiaomeistore.adapter.SendTheGoodsAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.OrderModle1;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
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
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情五个页面
 * 
 */
public class DetailedIntroductionActivity extends BaseActivity{

	private LinearLayout head_back_ll;
	private ListView actualListView,actualListView2,actualListView3,actualListView4,actualListView5;
	/**
	 * Cleared by checkAllListener when the select-all box is unchecked; nothing in this class puts
	 * entries into it.
	 */
	public HashMap<String, Boolean> inCartMap = new HashMap<String, Boolean>();
	private AllOrderAdapter1 allOrderAdapter;
	static final int MENU_SET_MODE = 2;
	static final int MENU_DEMO = 3;
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	/**
	 * Raw count strings from each tab's last reply, parsed into total..total5, which the scroll
	 * listeners compare with the size of each accumulated list to decide whether another page
	 * exists.
	 */
	private String count,count2,count3,count4,count5;// 订单列表的总条数
	/**
	 * Page number last requested by a tab's scroll listener; onTabChanged treats a non-empty value
	 * as a sign the tab already loaded and skips its request.
	 */
	private String nextPage,nextPage2,nextPage3,nextPage4,nextPage5;
	private TextView headtitile;
	private ImageView head_img1;
	private int total,total2,total3,total4,total5;// 记录总的数据
	/**
	 * Set to total / 5 + 1 on each reply, e.g. 12 orders gives 3; read nowhere else in this class.
	 */
	private int pageCount,pageCount2,pageCount3,pageCount4,pageCount5;// 总的页数
	/**
	 * Number of whole five-row pages held (list size / 5); the scroll listener adds one to get the
	 * next page to request.
	 */
	private int pageIndex,pageIndex2,pageIndex3,pageIndex4,pageIndex5;// index
	/**
	 * orderModle..orderModle5 hold only the page from the latest reply, while
	 * morderModleList..morderModleList5 accumulate every page shown by each tab's adapter.
	 */
	private List<OrderModle1> orderModle = new ArrayList<OrderModle1>();
	private  List<OrderModle1> orderModle2 = new ArrayList<OrderModle1>();
	private  List<OrderModle1> orderModle3 = new ArrayList<OrderModle1>();
	private  List<OrderModle1> orderModle4 = new ArrayList<OrderModle1>();
	private  List<OrderModle1> orderModle5 = new ArrayList<OrderModle1>();
	private  List<OrderModle1> morderModleList = new ArrayList<OrderModle1>();
	private  List<OrderModle1> morderModleList2 = new ArrayList<OrderModle1>();
	private  List<OrderModle1> morderModleList3 = new ArrayList<OrderModle1>();
	private  List<OrderModle1> morderModleList4 = new ArrayList<OrderModle1>();
	private  List<OrderModle1> morderModleList5 = new ArrayList<OrderModle1>();
	private List<OrderModle1> selectedOrderModle = new ArrayList<OrderModle1>();
	private Button allorder_bt2;
	/**
	 * Passed unchanged to every adapter as its last constructor argument.
	 */
	private String defaultType = "0";
	private PullToRefreshListView mPullRefreshListView,mPullRefreshListView2,mPullRefreshListView3,mPullRefreshListView4,mPullRefreshListView5;
	private SendTheGoodsAdapter sendTheGoodsAdapter;// 待发货
	private ForThePaymentAdapter forThePaymentAdapter;// 待付款
	private ForTheReceiveAdapter forTheReceiveAdapter;// 待收货
	private ForTheEvaluateAdapter forTheEvaluateAdapter;//待评价
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detailed_introduction);
		initview();
		// Loads page "1" of type "0" (all orders) for the first tab; the reply arrives as message
		// 2.
		onMyOrderAPI("1", "0", 2);

	}



	private void initview() {
		headtitile = (TextView) findViewById(R.id.headtitile);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		// The five lists belong to the tabs in order: all, awaiting payment, awaiting shipment,
		// awaiting receipt, awaiting evaluation.
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.detailed_introduction_gridView_tab1);
		mPullRefreshListView2 = (PullToRefreshListView) findViewById(R.id.detailed_introduction_gridView_tab2);
		mPullRefreshListView3 = (PullToRefreshListView) findViewById(R.id.detailed_introduction_gridView_tab3);
		mPullRefreshListView4 = (PullToRefreshListView) findViewById(R.id.detailed_introduction_gridView_tab4);
		mPullRefreshListView5 = (PullToRefreshListView) findViewById(R.id.detailed_introduction_gridView_tab5);
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView2.setMode(Mode.BOTH);
		mPullRefreshListView3.setMode(Mode.BOTH);
		mPullRefreshListView4.setMode(Mode.BOTH);
		mPullRefreshListView5.setMode(Mode.BOTH);
		allorder_bt2 = (Button) findViewById(R.id.allorder_bt2);
		actualListView = mPullRefreshListView.getRefreshableView();
		// Only the first list gets a refresh listener, and it just shows a toast and ends the
		// refresh; new pages come from the last-item listeners instead.
		mPullRefreshListView.setOnRefreshListener(new ListOnRefreshListener());
		actualListView2 = mPullRefreshListView2.getRefreshableView();
		actualListView3 = mPullRefreshListView3.getRefreshableView();
		actualListView4 = mPullRefreshListView4.getRefreshableView();
		actualListView5 = mPullRefreshListView5.getRefreshableView();
		headtitile.setText("全部订单");
		head_img1 = (ImageView) findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);

		// 滑到底部时加载下一页
		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Raised even when no request follows, but each successful reply resets it
						// to size / 5. Example: 5 rows held gives index 1, scrolling raises it to
						// 2 and asks for page "2"; with a total of 5 nothing is sent.
						pageIndex = pageIndex + 1;
						if (morderModleList.size() < total) {
							nextPage = String.valueOf(pageIndex);
							onMyOrderAPI(nextPage, "0", 2);
						}
					}
				});
		// allOrderAdapter is still unset at this point; case 2 of mHandler creates the adapter and
		// sets it on the pull-to-refresh view, and the other tabs' cases do the same.
		actualListView.setAdapter(allOrderAdapter);
		mPullRefreshListView2
		.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				pageIndex2 = pageIndex2 + 1;
				if (morderModleList2.size() < total2) {
					nextPage2 = String.valueOf(pageIndex2);
					// This tab requests type "1" and its reply comes back as message 3.
					onMyOrderAPI(nextPage2, "1", 3);
				}
			}
		});
		actualListView2.setAdapter(forThePaymentAdapter);
		mPullRefreshListView3
		.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				pageIndex3 = pageIndex3 + 1;
				if (morderModleList3.size() < total3) {
					nextPage3 = String.valueOf(pageIndex3);
					onMyOrderAPI(nextPage3, "2", 4);
				}
			}
		});
		actualListView3.setAdapter(sendTheGoodsAdapter);
		mPullRefreshListView4
		.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				pageIndex4 = pageIndex4 + 1;
				if (morderModleList4.size() < total4) {
					nextPage4 = String.valueOf(pageIndex4);
					System.out.println("sss" +nextPage4);
					// Type "3" answers as message 6, while the fifth tab's type "4" answers as
					// message 5, so the codes do not follow tab order.
					onMyOrderAPI(nextPage4, "3", 6);
				}
			}
		});
		actualListView4.setAdapter(forTheReceiveAdapter);
		
		mPullRefreshListView5
		.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				pageIndex5 = pageIndex5 + 1;
				if (morderModleList5.size() < total5) {
					nextPage5 = String.valueOf(pageIndex5);
					System.out.println("sss" +nextPage5);
					onMyOrderAPI(nextPage5, "4", 5);
				}
			}
		});
		actualListView5.setAdapter(forTheEvaluateAdapter);
		// setup() is required before addTab when the TabHost is found by id rather than hosted by
		// a TabActivity.
		TabHost tabHost = (TabHost) findViewById(R.id.detailed_introduction_tabhost);
		tabHost.setup();
		// Each tab's content is a container from the detailed_introduction layout that holds one
		// of the five lists.
		TabSpec tab1 = tabHost.newTabSpec("tab1")
		.setIndicator("全部").setContent(R.id.detailedtab1);
		tabHost.addTab(tab1);

		TabSpec tab2 = tabHost.newTabSpec("tab2")
		.setIndicator("待付款").setContent(R.id.detailedtab2);
		tabHost.addTab(tab2);

		TabSpec tab3 = tabHost.newTabSpec("tab3")
		.setIndicator("待发货").setContent(R.id.detailedtab3);
		tabHost.addTab(tab3);
		
		TabSpec tab4 = tabHost.newTabSpec("tab4")
		.setIndicator("待收货").setContent(R.id.detailedtab4);
		tabHost.addTab(tab4);
		
		TabSpec tab5 = tabHost.newTabSpec("tab5")
		.setIndicator("待评价").setContent(R.id.detailedtab5);
		tabHost.addTab(tab5);
		
		// 设置选中的tab的颜色
		updateTab(tabHost);
		// Selected before the change listener is attached, so this triggers no load; the first
		// tab's data comes from onCreate.
		tabHost.setCurrentTab(0);
		// A tab loads here only while its nextPage field is null or empty, that is until it has
		// scrolled for more; re-entering such a tab sends the request again, and the handler drops
		// the reply if its first order is already held.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Recolors first so the chosen tab gets the selected background even when the
				// method returns early.
				updateTab(tabHost);
				if (tabId.equals("tab2")) {
					if (nextPage2 != null && !nextPage2.equals("")) {
						return;
					} else {
						// An empty page is sent for the first load; the handler's size / 5 then
						// sets pageIndex2, so the next scroll asks for the following page.
						onMyOrderAPI("", "1", 3);
					}

				}
				if (tabId.equals("tab3")) {
					if (nextPage3 != null && !nextPage3.equals("")) {
						return;
					} else {
						onMyOrderAPI("", "2", 4);
					}

				}
				if (tabId.equals("tab4")){
					if (nextPage4 != null&& !nextPage4.equals("")){
						return;
					}else{
						onMyOrderAPI("", "3", 6);
					}
					
				}
				if (tabId.equals("tab5")){
					if (nextPage5 != null&& !nextPage5.equals("")){
						return;
					}else{
						onMyOrderAPI("", "4", 5);
					}
					
				}
			}
		});
		// Opens the tab given by the intent's "tab" extra, default 0; any other index fires the
		// listener above and loads that tab.
		tabHost.setCurrentTab(getIntent().getIntExtra("tab", 0));

	}
	/**
	 * 更改tabHost的字体大小和背景
	 * 
	 * @param tabHost
	 */
	private void updateTab(TabHost tabHost) {

		// Each indicator's title is set to 12sp; the current tab gets the truetabhost background
		// and every other tab gets tabhost.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View v = tabHost.getTabWidget().getChildAt(i);

			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextSize(12);
			if (tabHost.getCurrentTab() != i) {
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tabhost)); // unselected
			} else {
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.truetabhost));
			}
		}
	}
	
	/**
	 * 请求我的订单列表
	 */
	private void onMyOrderAPI(final String page, final String type,
			final Integer what) {
		// The checksum is built from these same three values, user_id being read from preferences
		// under "userid".
		RequestParams params = new RequestParams();
		params.addBodyParameter(
				"user_id",
				PreferenceOperator.getContent(DetailedIntroductionActivity.this,
						"userid"));
		params.addBodyParameter("page", page);
		params.addBodyParameter("type", type);
		// addRegister stores its string in the static checksum2, which Md5AddRegister on the next
		// line hashes; swapping the two calls would hash the previous request's string.
		checksum2 = addRegister(page, type);
		params.addBodyParameter("checksum",Md5AddRegister());
		MyCommonUtil.loadData("http://app.store.example/order/GetOrderList", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						// what carries the caller's tab code so handleMessage can pick the list; a
						// reply that is not valid JSON sends no message at all.
						Message msg = new Message();
						msg.what = what;
						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(jsonString);
							msg.obj = mJsonObject;
							// handleMessage runs on the thread that created mHandler, the one that
							// built this activity, so the list and view updates happen there.
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A failed request sends no message, so the tab's list stays as it was; the
					// indexes go back to the rows held, so the next scroll asks for the failed
					// page again.
					@Override
					public void onFailure(HttpException error, String msg) {
						pageIndex = morderModleList.size() / 5;
						pageIndex2 = morderModleList2.size() / 5;
						pageIndex3 = morderModleList3.size() / 5;
						pageIndex4 = morderModleList4.size() / 5;
						pageIndex5 = morderModleList5.size() / 5;
					}
				});
	}

	// 处理订单列表请求结果，加载更多时新数据追加到原集合
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject mJsonObject = (JSONObject) msg.obj;
			JSONObject js;
			// Codes 2 to 6 each serve one tab: 2 all, 3 awaiting payment, 4 awaiting shipment, 6
			// awaiting receipt, 5 awaiting evaluation; 1000 only ends the first list's refresh.
			switch (msg.what) {
			case 1000:// 结束刷新
				mPullRefreshListView.onRefreshComplete();
				break;
			case 2:// 全部

				try {
					// Any status other than "true" leaves the tab unchanged; a missing field
					// throws JSONException, which is printed and the message dropped.
					if (mJsonObject.getString("status").toString().equals("true")) {
						js = mJsonObject.getJSONObject("data");
						count = js.getString("count");

						total = Integer.parseInt(count);
						// Example: count "12" gives total 12 and pageCount 3.
						pageCount = total / 5 + 1;
						orderModle = FastJSONTool.getInstance()
								.deserializeList(js.getString("list"),
										OrderModle1.class);
						// If the first order of the new page already has a matching order_sn in
						// the list, the whole page is skipped; this drops a page fetched twice,
						// such as after re-entering a tab.
						if (morderModleList.size() > 0) {

							boolean isCF = false;

							for (int i = 0; i < morderModleList.size(); i++) {
								if (morderModleList
										.get(i)
										.getOrder_sn()
										.equals(orderModle.get(0).getOrder_sn())) {
									isCF = true;
									break;
								}
							}

							if (!isCF) {
								morderModleList.addAll(orderModle);
							}

						} else {
							morderModleList.addAll(orderModle);
						}
						// Recomputed from the rows held, e.g. 10 rows gives 2, so the next scroll
						// asks for page 3.
						pageIndex = morderModleList.size() / 5;
						// A new adapter over the same accumulated list is built and set on every
						// reply.
						allOrderAdapter = new AllOrderAdapter1(
								DetailedIntroductionActivity.this,
								morderModleList, DetailedIntroductionActivity.this, defaultType);
						mPullRefreshListView.setAdapter(allOrderAdapter);
						allOrderAdapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
						actualListView.requestFocus();
						// Brings the first row of the new page into view: with 5 rows held and 5
						// added, position 10 - 5 = 5.
						actualListView.setSelection(morderModleList.size()
								- orderModle.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Cases 3, 4, 5 and 6 repeat case 2 for the other tabs with their own lists, totals,
			// indexes and adapters.
			case 3:// 待付款

				try {
					if (mJsonObject.getString("status").toString().equals("true")) {
						js = mJsonObject.getJSONObject("data");
						count2 = js.getString("count");

						total2 = Integer.parseInt(count2);
						pageCount2 = total2 / 5 + 1;
						System.out.println("pagesize" + pageCount2);
						orderModle2 = FastJSONTool.getInstance()
								.deserializeList(js.getString("list"),
										OrderModle1.class);
						if (morderModleList2.size() > 0) {

							boolean isCF = false;

							for (int i = 0; i < morderModleList2.size(); i++) {
								if (morderModleList2.get(i).getOrder_sn()
										.equals(orderModle2.get(0).getOrder_sn())) {
								
									isCF = true;
									break;
								}
							}

							if (!isCF) {
								morderModleList2.addAll(orderModle2);
							}

						} else {
							morderModleList2.addAll(orderModle2);
						}
						pageIndex2 = morderModleList2.size() / 5;
						forThePaymentAdapter = new ForThePaymentAdapter(DetailedIntroductionActivity.this, morderModleList2, DetailedIntroductionActivity.this,
								defaultType);
						mPullRefreshListView2.setAdapter(forThePaymentAdapter);
						forThePaymentAdapter.notifyDataSetChanged();
						mPullRefreshListView2.onRefreshComplete();
						actualListView2.requestFocus();
						actualListView2.setSelection(morderModleList2.size()
								- orderModle2.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:// 待发货

				try {
					if (mJsonObject.getString("status").toString().equals("true")) {
						js = mJsonObject.getJSONObject("data");
						count3 = js.getString("count");

						total3 = Integer.parseInt(count3);
						pageCount3 = total3 / 5 + 1;
						System.out.println("pagesize" + pageCount3);
						orderModle3 = FastJSONTool.getInstance()
								.deserializeList(js.getString("list"),
										OrderModle1.class);
						if (morderModleList3.size() > 0) {

							boolean isCF = false;

							for (int i = 0; i < morderModleList3.size(); i++) {
								if (morderModleList3.get(i).getOrder_sn()
										.equals(orderModle3.get(0).getOrder_sn())) {
									isCF = true;
									break;
								}
							}

							if (!isCF) {
								morderModleList3.addAll(orderModle3);
							}

						} else {
							morderModleList3.addAll(orderModle3);
						}
						pageIndex3 = morderModleList3.size() / 5;
						sendTheGoodsAdapter = new SendTheGoodsAdapter(DetailedIntroductionActivity.this, morderModleList3, DetailedIntroductionActivity.this, defaultType);
						mPullRefreshListView3.setAdapter(sendTheGoodsAdapter);
						sendTheGoodsAdapter.notifyDataSetChanged();
						mPullRefreshListView3.onRefreshComplete();
						actualListView3.requestFocus();
						actualListView3.setSelection(morderModleList3.size()
								- orderModle3.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 5:// 待评价

				try {
					if (mJsonObject.getString("status").toString().equals("true")) {
						js = mJsonObject.getJSONObject("data");
						count5 = js.getString("count");

						total5 = Integer.parseInt(count5);
						pageCount5 = total5 / 5 + 1;
						orderModle5 = FastJSONTool.getInstance()
								.deserializeList(js.getString("list"),
										OrderModle1.class);
						if (morderModleList5.size() > 0) {

							boolean isCF = false;

							for (int i = 0; i < morderModleList5.size(); i++) {
								if (morderModleList5.get(i).getOrder_sn()
										.equals(orderModle5.get(0).getOrder_sn())) {
									isCF = true;
									break;
								}
							}

							if (!isCF) {
								morderModleList5.addAll(orderModle5);
							}

						} else {
							morderModleList5.addAll(orderModle5);
						}
						pageIndex5 = morderModleList5.size() / 5;
						forTheEvaluateAdapter = new ForTheEvaluateAdapter(DetailedIntroductionActivity.this, morderModleList5, DetailedIntroductionActivity.this, defaultType);
						mPullRefreshListView5.setAdapter(forTheEvaluateAdapter);
						forTheEvaluateAdapter.notifyDataSetChanged();
						mPullRefreshListView5.onRefreshComplete();
						actualListView5.requestFocus();
						actualListView5.setSelection(morderModleList5.size()
								- orderModle5.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Code 6 belongs to the awaiting-receipt tab, the fourth list, requested with type
			// "3".
			case 6:// 待收货

				try {
					if (mJsonObject.getString("status").toString().equals("true")) {
						js = mJsonObject.getJSONObject("data");
						count4 = js.getString("count");

						total4 = Integer.parseInt(count4);
						pageCount4 = total4 / 5 + 1;
						System.out.println("pagesize" + pageCount4);
						orderModle4 = FastJSONTool.getInstance()
								.deserializeList(js.getString("list"),
										OrderModle1.class);
						if (morderModleList4.size() > 0) {

							boolean isCF = false;

							for (int i = 0; i < morderModleList4.size(); i++) {
								if (morderModleList4.get(i).getOrder_sn()
										.equals(orderModle4.get(0).getOrder_sn())) {
									isCF = true;
									break;
								}
							}

							if (!isCF) {
								morderModleList4.addAll(orderModle4);
							}

						} else {
							morderModleList4.addAll(orderModle4);
						}
						pageIndex4 = morderModleList4.size() / 5;
						forTheReceiveAdapter = new ForTheReceiveAdapter(DetailedIntroductionActivity.this, morderModleList4, DetailedIntroductionActivity.this, defaultType);
						mPullRefreshListView4.setAdapter(forTheReceiveAdapter);
						forTheReceiveAdapter.notifyDataSetChanged();
						mPullRefreshListView4.onRefreshComplete();
						actualListView4.requestFocus();
						actualListView4.setSelection(morderModleList4.size()
								- orderModle4.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 全选和未选时候的监听
	 */
	public OnCheckedChangeListener checkAllListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Unchecking empties inCartMap, while checking leaves it as it is; either way the
			// adapter is set again and notified so the first list redraws.
			if (!isChecked) {
				inCartMap.clear();
			}
			mPullRefreshListView.setAdapter( allOrderAdapter);
			allOrderAdapter.notifyDataSetChanged();
		}
	};
	

	/**
	 * 实现刷新监听接口
	 * 
	 */
	private class ListOnRefreshListener implements
	OnRefreshListener2<ListView> {

		/**
		 * Neither gesture fetches data: each posts message 1000, whose handler ends the first
		 * list's refresh animation.
		 */
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新
			Toast.makeText(DetailedIntroductionActivity.this, "正在刷新中！",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(1000);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉加载更多
			Toast.makeText(DetailedIntroductionActivity.this, "加载更多中！",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(1000);
		}
	}
	/**
	 * MD5加密
	 */
	private static String checksum;
	/**
	 * These static fields are shared by every instance of this activity; of them, only checksum2
	 * and checksumAddRegister are written in this class.
	 */
	private static String checksum1;
	private static String checksum2;
	private static String addRegister;
	private static String checksumAddRegister;
	private static final String KEY = "YOUR_CHECKSUM_KEY";

	/**
	 * Hashes the bytes of checksum2 (default charset) with MD5 and returns the 16-byte digest as
	 * 32 lowercase hex characters; addRegister must have filled checksum2 first.
	 */
	public static String Md5AddRegister() {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(checksum2.getBytes());
			checksumAddRegister = bytesToHexString(md.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddRegister = String.valueOf(addRegister.hashCode());
		}
		return checksumAddRegister;
	}

	private static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		for (int i = 0; i < src.length; i++) {
			// Masking turns a negative byte into 0 to 255, e.g. -1 becomes 255 and prints as "ff".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Values below 16 give one hex digit, so a "0" goes in front, e.g. 10 becomes "0a";
			// the result always has two characters per byte.
			if (hv.length() < 2) {
				stringBuilder.append(0);

			}
			stringBuilder.append(hv);

		}
		return stringBuilder.toString();

	}

	/**
	 * Builds the plain text that gets hashed: the three request values ordered by key name, joined
	 * with "|", with KEY added after the last value.
	 */
	public String addRegister(String page, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id",
				PreferenceOperator.getContent(
						DetailedIntroductionActivity.this, "userid"));
		map.put("page", page);
		map.put("type", type);
		// 将map.entrySet()转换成list
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
		// 通过比较器实现比较排序
		Collections.sort(infoIds, new Comparator<Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				// Sorting gives a fixed order that HashMap iteration does not; the keys compare as
				// strings, which yields page, type, user_id.
				return (o1.getKey()).toString().compareTo(o2.getKey());
			}
		});

		// 按键排序后用"|"连接各值，末尾拼接密钥
		String result = "", part = "";
		// Example: page "2", type "1", user_id "u7" gives "2|" + "1|" + "u7" + KEY.
		for (int i = 0, j = infoIds.size(); i < j; i++) {
			part = (String) infoIds.get(i).getValue();
			if (i < infoIds.size() - 1) {
				part = part + "|";
			} else {
				part = part + KEY;
			}
			result = result + (String) part;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add Options Menu
		menu.add(Menu.NONE, MENU_MANUAL_REFRESH, 0, "Manual Refresh");
		// These items act on the first list only; their titles describe its current state and are
		// reset each time in onPrepareOptionsMenu.
		menu.add(Menu.NONE, MENU_DISABLE_SCROLL, 1, mPullRefreshListView
				.isScrollingWhileRefreshingEnabled() ? "Disable Scrolling while Refreshing"
				: "Enable Scrolling while Refreshing");
		menu.add(Menu.NONE, MENU_SET_MODE, 0,
				mPullRefreshListView.getMode() == Mode.BOTH ? "Change to MODE_PULL_DOWN"
						: "Change to MODE_PULL_BOTH");
		menu.add(Menu.NONE, MENU_DEMO, 0, "Demo");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {

		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu opens, so the titles follow the toggles made in
		// onOptionsItemSelected.
		MenuItem disableItem = menu.findItem(MENU_DISABLE_SCROLL);
		disableItem
				.setTitle(mPullRefreshListView.isScrollingWhileRefreshingEnabled() ? "Disable Scrolling while Refreshing"
						: "Enable Scrolling while Refreshing");

		MenuItem setModeItem = menu.findItem(MENU_SET_MODE);
		setModeItem
				.setTitle(mPullRefreshListView.getMode() == Mode.BOTH ? "Change to MODE_FROM_START"
						: "Change to MODE_PULL_BOTH");
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_MANUAL_REFRESH:
			// Puts the first list into its refreshing state; the refresh listener then posts
			// message 1000, which ends it.
			mPullRefreshListView.setRefreshing(false);
			break;
		case MENU_DISABLE_SCROLL:
			mPullRefreshListView
					.setScrollingWhileRefreshingEnabled(!mPullRefreshListView
							.isScrollingWhileRefreshingEnabled());
			break;
		case MENU_SET_MODE:
			// Toggles the first list between BOTH and PULL_FROM_START.
			mPullRefreshListView
					.setMode(mPullRefreshListView.getMode() == Mode.BOTH ? Mode.PULL_FROM_START
							: Mode.BOTH);
			break;
		case MENU_DEMO:
			mPullRefreshListView.demo();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// initview registered this activity as the click listener for the header's back area, so
		// tapping it closes the screen.
		case R.id.head_back_ll:
			finish();
			break;

		default:
			break;
		}
	}

}
