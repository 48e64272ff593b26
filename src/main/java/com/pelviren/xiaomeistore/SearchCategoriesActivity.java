/*
 * Runs a keyword product search and shows the results in a pull-to-refresh list. Setup reads the
 * keyword and the stored user id, then posts a first search for page 1 of 10, sorted by shop_price
 * ascending. The JSON reply goes from the request callback to mHandler as message 3, which fills
 * the list, the empty-result panel and the brand, category, price and attribute option lists. The
 * fourth tab passes those lists to ScreeningActivity, whose result is kept in filterMap, and
 * searchApi reads that map on every call. Pull gestures only update the time label and end the
 * refresh through the static handler.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelviren.xiaomeistore.adapter.SearchCategoriesAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.AllAttrModel;
import com.pelviren.xiaomeistore.mode.QiPaModel;
import com.pelviren.xiaomeistore.mode.SearchCategoriesModel;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:搜索
 */
public class SearchCategoriesActivity extends BaseActivity {
	// 声明控件
	private LinearLayout search_categories_thitle_left;
	private TextView search_categories_tx1, search_categories_tx2,
			search_categories_tx3, search_categories_tx4;
	/**
	 * Static so the static handler can end its refresh animation; it is assigned in initview.
	 */
	private static PullToRefreshListView pull_refresh_search;
	private ListView actualListView2;
	private EditText search_categories_editText1;
	private ImageButton search_categories_img1;

	// 声明布尔变量
	boolean lastItemVisible = false;
	/**
	 * keyWordStr comes from the KEYWORD extra and userIdStr from the stored "userid" preference;
	 * the filtered search in onActivityResult reuses both.
	 */
	private String keyWordStr, userIdStr;

	// 声明适配器
	private SearchCategoriesAdapter searchCategoriesAdapter;

	// 声明列表数据
	private List<SearchCategoriesModel> searchCategoriesList = new ArrayList<SearchCategoriesModel>();
	/**
	 * searchAllList gains every batch of goods received, while searchCategoriesList holds only the
	 * latest batch, which item clicks index into.
	 */
	private List<SearchCategoriesModel> searchAllList = new ArrayList<SearchCategoriesModel>();
	private List<AllAttrModel> allAttrList = new ArrayList<AllAttrModel>();
	/**
	 * Brand, category and price-grade options from the latest reply; they stay null until a reply
	 * with status "true" has been handled.
	 */
	private ArrayList<QiPaModel> qiPaListModel, qiPaFengleiListModel,
			qiPaJiaGeListModel;
	private LinearLayout ll_search_none;
	/**
	 * Filter choices returned by ScreeningActivity: key 1 holds a brand id, key 2 a category id
	 * and key 3 a price range written as "min-max".
	 */
	private HashMap<Integer, String> filterMap = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_categories);
		initview();
	}

	private void initview() {
		// The launching intent must carry a KEYWORD extra, or this line throws a
		// NullPointerException.
		keyWordStr = getIntent().getExtras().get("KEYWORD").toString();
		userIdStr = PreferenceOperator.getContent(
				SearchCategoriesActivity.this, "userid");
		// The first request is sent before the views below are looked up. Its reply is handled in
		// mHandler, which uses pull_refresh_search and ll_search_none.
		searchApi(keyWordStr, "1", "10", userIdStr, "", "", "shop_price", "ASC");
		search_categories_thitle_left = (LinearLayout) this
				.findViewById(R.id.search_categories_thitle_left);
		search_categories_thitle_left.setOnClickListener(this);

		search_categories_editText1 = (EditText) this
				.findViewById(R.id.search_categories_editText1);
		search_categories_img1 = (ImageButton) this
				.findViewById(R.id.search_categories_img1);
		search_categories_tx1 = (TextView) this
				.findViewById(R.id.search_categories_tx1);
		search_categories_tx2 = (TextView) this
				.findViewById(R.id.search_categories_tx2);
		search_categories_tx3 = (TextView) this
				.findViewById(R.id.search_categories_tx3);
		search_categories_tx4 = (TextView) this
				.findViewById(R.id.search_categories_tx4);
		search_categories_tx1.setOnClickListener(this);
		search_categories_tx2.setOnClickListener(this);
		search_categories_tx3.setOnClickListener(this);
		search_categories_tx4.setOnClickListener(this);
		pull_refresh_search = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_search);
		// BOTH enables pull-down and pull-up; onPullUpToRefresh may later narrow this to pull-down
		// only.
		pull_refresh_search.setMode(Mode.BOTH);
		actualListView2 = pull_refresh_search.getRefreshableView();
		pull_refresh_search.setOnRefreshListener(new ListOnRefreshListener());
		// The adapter field is still null at this point; mHandler builds a new adapter for each
		// reply and sets it on pull_refresh_search.
		pull_refresh_search.setAdapter(searchCategoriesAdapter);
		actualListView2.setAdapter(searchCategoriesAdapter);
		actualListView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent toIntent = new Intent(SearchCategoriesActivity.this,
						GoodsDetailsActivity.class);
				// List positions are shifted by one for the refresh header row, so a tap at
				// position 1 opens the goods at index 0 of the latest batch.
				toIntent.putExtra("GoodsDetailsID", searchCategoriesList.get(
						position - 1).getGoods_id());
				startActivity(toIntent);

			}

		});
		ll_search_none = (LinearLayout) this.findViewById(R.id.ll_search_none);
		// Starts with the first tab marked as selected and the other three shown plain.
		currentMenu(search_categories_tx1, R.drawable.categories_true, true);
		currentMenu(search_categories_tx2, R.drawable.categories, false);
		currentMenu(search_categories_tx3, R.drawable.categories, false);
		currentMenu(search_categories_tx4, R.drawable.categories, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Replaces the whole filter map with the screening result. No request code is checked,
			// and request code 1 is the only one started here.
			filterMap = (HashMap<Integer, String>) data.getSerializableExtra("result");
			// A price entry "100-200" splits into ["100", "200"]. Without key 3, the string "-"
			// splits into two empty strings, so no price bounds are sent.
			String[] price = (filterMap.containsKey(3) ? filterMap.get(3) : "-").split("-", 2);
			// Restarts from page 1. searchApi adds the brand and category values from filterMap
			// itself.
			searchApi(keyWordStr, "1", "10", userIdStr, price[0], price[1], "shop_price", "ASC");
		}
	}

	/**
	 * Posts the search as form fields. A reply that parses as JSON reaches mHandler as message 3;
	 * a failed request is ignored.
	 */
	private void searchApi(String keywordsStr, String pageStr,
			String pageSizeStr, String userIdStr, String priceMinStr,
			String priceMaxStr, String sortStr, String orderStr) {

		RequestParams searchParams = new RequestParams();
		searchParams.addBodyParameter("keywords", keywordsStr);
		searchParams.addBodyParameter("page", pageStr);
		searchParams.addBodyParameter("page_size", pageSizeStr);
		searchParams.addBodyParameter("user_id", userIdStr);
		searchParams.addBodyParameter("price_min", priceMinStr);
		searchParams.addBodyParameter("price_max", priceMaxStr);
		searchParams.addBodyParameter("sort", sortStr);
		searchParams.addBodyParameter("order", orderStr);
		// brand_id and cat_id are sent only when the screening result holds them, so a search with
		// no filters omits both fields.
		if (filterMap.containsKey(1)) {
			searchParams.addBodyParameter("brand_id", filterMap.get(1));
		}
		if (filterMap.containsKey(2)) {
			searchParams.addBodyParameter("cat_id", filterMap.get(2));
		}
		MyCommonUtil.loadData("http://api.shop.example/search/do", searchParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						final Message msg = new Message();
						msg.what = 3;
						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(jsonString);
							msg.obj = mJsonObject;
							// If the reply is not valid JSON, the exception is only printed and
							// the screen is not updated.
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
				});
	}

	/**
	 * Message 1000, sent by both pull callbacks, stops the refresh animation. Because this handler
	 * is static, it reaches the list through the static field.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				pull_refresh_search.onRefreshComplete();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The four tabs only change which one is highlighted; none of them reruns the search. The
	 * fourth tab also opens the filter screen.
	 */
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.search_categories_thitle_left:
			finish();
			break;
		case R.id.search_categories_tx1:
			currentMenu(search_categories_tx1, R.drawable.categories_true, true);
			currentMenu(search_categories_tx2, R.drawable.categories, false);
			currentMenu(search_categories_tx3, R.drawable.categories, false);
			currentMenu(search_categories_tx4, R.drawable.categories, false);
			break;
		case R.id.search_categories_tx2:
			currentMenu(search_categories_tx1, R.drawable.categories, false);
			currentMenu(search_categories_tx2, R.drawable.categories_true, true);
			currentMenu(search_categories_tx3, R.drawable.categories, false);
			currentMenu(search_categories_tx4, R.drawable.categories, false);
			break;
		case R.id.search_categories_tx3:
			currentMenu(search_categories_tx1, R.drawable.categories, false);
			currentMenu(search_categories_tx2, R.drawable.categories, false);
			currentMenu(search_categories_tx3, R.drawable.categories_true, true);
			currentMenu(search_categories_tx4, R.drawable.categories, false);
			break;
		case R.id.search_categories_tx4:
			currentMenu(search_categories_tx1, R.drawable.categories, false);
			currentMenu(search_categories_tx2, R.drawable.categories, false);
			currentMenu(search_categories_tx3, R.drawable.categories, false);
			currentMenu(search_categories_tx4, R.drawable.categories_true, true);

			Intent intent1 = new Intent(this, ScreeningActivity.class);
			// Hands over the option lists from the last handled reply; before any reply has been
			// handled, the three QiPa lists are null.
			intent1.putExtra("searchCategories", (Serializable) allAttrList);
			intent1.putExtra("searchBrand", qiPaListModel);
			intent1.putExtra("searchClassification", qiPaFengleiListModel);
			intent1.putExtra("searchPrice", qiPaJiaGeListModel);
			// Request code 1; the chosen filters come back through onActivityResult.
			startActivityForResult(intent1, 1);
			break;
		default:
			break;
		}

	}

	/**
	 * Neither pull direction sends a new request: each sets the last-updated label to the current
	 * date and time and then ends the refresh.
	 */
	private class ListOnRefreshListener implements OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(
					SearchCategoriesActivity.this, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// The refresh ends at once, leaving the list content unchanged.
			handler.sendEmptyMessage(1000);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(
					SearchCategoriesActivity.this, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);// 格式化时间

			// When the current millisecond count is a multiple of 5 (for example one ending in 0
			// or 5), pull-up is turned off by switching to pull-down only. Otherwise both
			// directions stay enabled.
			if (System.currentTimeMillis() % 5 == 0) {
				lastItemVisible = true;
				pull_refresh_search.setMode(Mode.PULL_FROM_START);
			} else {
				lastItemVisible = false;
				pull_refresh_search.setMode(Mode.BOTH); // 设置刷新状态

			}
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			handler.sendEmptyMessage(1000);
		}

	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The cast runs before the switch, so every message sent here must carry a JSONObject
			// or null.
			JSONObject mJsonObject = (JSONObject) msg.obj;

			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				// Any exception in this block is dropped silently. Parsing stops at the failing
				// key: lists already assigned keep their new contents and the rest keep their
				// previous values.
				try {
					// Only the string status "true" updates anything; any other value leaves the
					// list and the filter options as they were.
					if (mJsonObject.getString("status").toString().equals("true")) {
						JSONObject data = mJsonObject.getJSONObject("data");

						// Replaces the current batch, so item clicks and the new adapter both use
						// only the goods from this reply.
						searchCategoriesList = FastJSONTool.getInstance()
								.deserializeList(data.getString("goods_list"),
										SearchCategoriesModel.class);
						searchAllList.addAll(searchCategoriesList);
						searchCategoriesAdapter = new SearchCategoriesAdapter(
								searchCategoriesList,
								SearchCategoriesActivity.this);
						// A fresh adapter is created for each reply, so the list always shows just
						// the latest batch.
						pull_refresh_search.setAdapter(searchCategoriesAdapter);
						searchCategoriesAdapter.notifyDataSetChanged();
						pull_refresh_search.onRefreshComplete();
						// Shows the empty-result panel when goods_list is empty and hides it
						// otherwise.
						if (searchCategoriesList.size() == 0) {
							ll_search_none.setVisibility(View.VISIBLE);
						} else {
							ll_search_none.setVisibility(View.GONE);
						}

						allAttrList = FastJSONTool.getInstance()
								.deserializeList(data.getString("all_attr_list"),
										AllAttrModel.class);

						// 获取品牌
						JSONArray brand_list = data.getJSONArray("brand_list");
						qiPaListModel = new ArrayList<QiPaModel>();
						// Each brand entry is a JSON array whose element 0 is the id and element 1
						// is the name, for example [12, "Name"] gives id "12".
						for (int i = 0; i < brand_list.length(); i++) {
							JSONArray ganyuqipa = brand_list.getJSONArray(i);
							QiPaModel qpmd = new QiPaModel();
							for (int j = 0; j < ganyuqipa.length(); j++) {
								qpmd.setId(ganyuqipa.get(0) + "");
								qpmd.setName(ganyuqipa.get(1) + "");
							}
							qiPaListModel.add(qpmd);
						}

						// 获取分类
						JSONArray category_list = data
								.getJSONArray("category_list");
						qiPaFengleiListModel = new ArrayList<QiPaModel>();
						// Category entries use the same [id, name] array layout as the brand
						// entries.
						for (int i = 0; i < category_list.length(); i++) {
							JSONArray ganyuqipafenlei = category_list
									.getJSONArray(i);
							QiPaModel qpmdfl = new QiPaModel();
							for (int j = 0; j < ganyuqipafenlei.length(); j++) {
								qpmdfl.setId(ganyuqipafenlei.get(0) + "");
								qpmdfl.setName(ganyuqipafenlei.get(1) + "");
							}
							qiPaFengleiListModel.add(qpmdfl);
						}

						// 获取价格
						JSONArray price_grade = data
								.getJSONArray("price_grade");
						qiPaJiaGeListModel = new ArrayList<QiPaModel>();
						// Price grades are objects: goods_num is stored as the id and price_range
						// as the name.
						for (int i = 0; i < price_grade.length(); i++) {
							JSONObject priceObject = price_grade
									.getJSONObject(i);
							QiPaModel qppomd = new QiPaModel();
							qppomd.setId(priceObject.getString("goods_num"));
							qppomd.setName(priceObject
									.getString("price_range"));
							qiPaJiaGeListModel.add(qppomd);
						}
					}
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}

	};
}
