/*
 * Shows the signed-in user's favourite goods in a pull-to-refresh list that loads ten items per
 * page, with an edit mode for picking items to remove. The list request and the delete request
 * each send form values plus a checksum. To build it, the values are sorted by parameter name,
 * joined with "|", suffixed with KEY, then MD5 hashed and hex encoded. A builder method stores the
 * joined text in a static field and the matching checksum method reads it, so the builder must run
 * first. Network callbacks parse each reply and post it to mHandler, which appends a page to
 * collectionList (what 3) or reloads from page 1 after a successful delete (what 4). Selection is
 * kept in inCartMap by goods id, and updSelectGoodsCount turns it into the id list sent for
 * deletion.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelviren.xiaomeistore.adapter.CollectionAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.CollectionModel;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity {
	private LinearLayout head_back_ll;
	private TextView headtitile;
	private ImageView head_img1;
	private Button head_btn;
	public CheckBox collection_checkbox;
	private TextView collection_time;
	private TextView collection_redact;
	private TextView collection_fulfill;
	/**
	 * Static so that the static handler can end the refresh animation on it.
	 */
	private static PullToRefreshListView collection_list;
	private CollectionAdapter collectionAdapter;
	private TextView collection_remove;
	/**
	 * Appended after the last joined value, with no separator, in both checksum strings.
	 */
	private static final String KEY = "CHECKSUM_KEY";
	/**
	 * Set by collectionListApi just before Md5Collection hashes it; static because the checksum
	 * method is static.
	 */
	private static String addCollection;// 获取收藏列表Data
	private static String checksumCollection;// checksum
	private static String deleteCollection;// 删除收藏Data
	private static String checksumDeleteCollection;// 删除收藏checksum
	/**
	 * Goods ids of the checked items, rebuilt by updSelectGoodsCount and serialized to JSON for
	 * both the goods_id parameter and the delete checksum.
	 */
	private ArrayList<String> history = new ArrayList<String>();
	private String[] tmpHistory;

	private List<CollectionModel> collection_info = new ArrayList<CollectionModel>();
	/**
	 * Every page loaded so far, in arrival order; cleared before page 1 is requested again.
	 */
	private List<CollectionModel> collectionList = new ArrayList<CollectionModel>();
	private List<CollectionModel> selectedCollectionList = new ArrayList<CollectionModel>();
	private List<Map<String, String>> seclectDelete = new ArrayList<Map<String, String>>();
	/**
	 * Goods id to checked flag; a missing key or false both count as unchecked.
	 */
	public HashMap<String, Boolean> inCartMap = new HashMap<String, Boolean>();
	private ListView actualListView;// 真实的listview
	
	private String nextPage;// 下一页的页码
	private int pagesize;// 判断分页加载、刷新的变量(总数据/10得到的数)
	/**
	 * Integer division of the items held by 10, so 20 or 25 items both give 2.
	 */
	private int loadedPages;// 判断分页加载、刷新的变量(数据/10得到的数)
	private String count;// 接口返回的数据总量的字符串类型
	/**
	 * Parsed from "count" and compared with collectionList.size() to decide whether more pages
	 * remain.
	 */
	private int total;// 接口返回的数据总量的int类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_mm_collection);
		initview();
	}

	/**
	 * Clears and reloads from page 1 each time the screen returns to the foreground; mHandler also
	 * calls it after a successful delete.
	 */
	@Override
	public void onResume() {
		super.onResume();
		collectionList.clear();
		collectionListApi("1");
	}

	/**
	 * Checking marks every loaded item, and unchecking empties the whole map, which drops single
	 * selections too. The selection is then recomputed, and the adapter is set again so rows
	 * redraw.
	 */
	public CheckBox.OnCheckedChangeListener checkAllListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			if (isChecked) {// 全选
				checkAll();
			} else {// 取消全选
				inCartMap.clear();
			}
			updSelectGoodsCount();
			collection_list.setAdapter(collectionAdapter);
		}
	};

	/**
	 * Covers only items already loaded; rows from pages loaded later start unchecked.
	 */
	private void checkAll() {
		for (int i = 0; i < collectionList.size(); i++) {
			this.inCartMap.put(collectionList.get(i).getGoods_id(), true);
		}
	}

	private void initview() {
		// 标题开始
		headtitile = (TextView) findViewById(R.id.headtitile);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile.setText("我的收藏");

		head_img1 = (ImageView) findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);
		head_btn = (Button) findViewById(R.id.head_btn);
		head_btn.setVisibility(View.GONE);
		head_btn.setOnClickListener(this);// 标题结束
		collection_checkbox = (CheckBox) findViewById(R.id.collection_checkbox);
		collection_time = (TextView) findViewById(R.id.collection_time);
		collection_redact = (TextView) findViewById(R.id.collection_redact);
		collection_redact.setOnClickListener(this);
		collection_fulfill = (TextView) findViewById(R.id.collection_fulfill);
		collection_fulfill.setOnClickListener(this);
		// Stays inert until collection_redact switches on edit mode.
		collection_fulfill.setClickable(false);
		collection_list = (PullToRefreshListView) findViewById(R.id.collection_list);
		// BOTH enables pull-down and pull-up gestures.
		collection_list.setMode(Mode.BOTH);
		actualListView = collection_list.getRefreshableView();
		collection_checkbox.setOnCheckedChangeListener(checkAllListener);

		collection_list.setOnRefreshListener(new ListOnRefreshListener());
		// collectionAdapter has not been created yet here; mHandler builds it once the first page
		// arrives.
		collection_list.setAdapter(collectionAdapter);
		
		collection_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					
			@Override
			public void onLastItemVisible() {
				// 还有未加载的数据时加载下一页
				if (collectionList.size()<total) {
					// Example: total 23 with 20 items held gives loadedPages 2, so page "3" is
					// requested.
					nextPage=String.valueOf(loadedPages+1);				
					System.out.println("sss"+nextPage);
					collectionListApi(nextPage);		
				}
			}
		});
		actualListView.setAdapter(collectionAdapter);
		collection_remove = (TextView) findViewById(R.id.collection_remove);
		collection_remove.setOnClickListener(this);
	}

	// 刷新列表
	private class ListOnRefreshListener implements
			OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(
					MyCollectionActivity.this, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// What 1000 makes the static handler stop the refresh indicator; the list is then
			// emptied so page 1 starts it over.
			handler.sendEmptyMessage(1000);
			collectionList.clear();
			collectionListApi("1");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(
					MyCollectionActivity.this, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Pull-up only switches modes and requests nothing, because further pages come from
			// the last-item listener. Once everything is held, pulling from the end is turned off.
			if (collectionList.size() >= total) {
				lastItemVisible = true;
				collection_list.setMode(Mode.PULL_FROM_START);
			} else {
				lastItemVisible = false;
				collection_list.setMode(Mode.BOTH);
			}
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			handler.sendEmptyMessage(1000);
		}
	}

	boolean lastItemVisible = false;

	/**
	 * Handles only message 1000, ending the refresh animation on the static list view.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				collection_list.onRefreshComplete();
				break;
			}
			super.handleMessage(msg);
		};
	};
	// 选中的条目数
	public void updSelectGoodsCount() {
		// 遍历货品，然后触发条目刷新
		selectedCollectionList.clear();
		history.clear();
		for (int i = 0; i < collectionList.size(); i++) {
			Boolean isChecked = inCartMap.get(collectionList.get(i).getGoods_id());// 判断商品是否选中
			CollectionModel collectionModel = collectionList.get(i);
			if (isChecked != null && isChecked) {
				selectedCollectionList.add(collectionModel);
				String deleteStr = collectionModel.getGoods_id();
				history.add(deleteStr);
				Map<String, String> secId = new HashMap<String, String>();
				secId.put(null, collectionModel.getGoods_id());
				seclectDelete.add(secId);
			}
		}
	}

	// 刪除我的收藏api
	private void delectCollectionApi() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",
				PreferenceOperator.getContent(this, "userid"));
		params.addBodyParameter("goods_id", FastJSONTool.getInstance().serialize(history));
		// Must run before Md5DeleteCollection, which hashes this static string.
		deleteCollection = deleteCollection();
		params.addBodyParameter("checksum", Md5DeleteCollection());
		MyCommonUtil.loadData("http://api.shop.example/user/CancelCollect",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result;
						Message msg = new Message();
						// What 4 routes the reply to the delete branch of mHandler; a reply that
						// is not JSON posts nothing.
						msg.what = 4;
						// json解析成
						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(jsonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 我的收藏图列表
	private void collectionListApi(String page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",
				PreferenceOperator.getContent(this, "userid"));
		params.addBodyParameter("page", page);
		params.addBodyParameter("pagesize", "10");
		addCollection = addCollection(page);
		params.addBodyParameter("checksum", Md5Collection());
		MyCommonUtil.loadData("http://api.shop.example/user/collectlist", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result;
						Message msg = new Message();
						msg.what = 3;
						// json解析成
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
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	/**
	 * Created on the UI thread, so list and adapter updates from network replies are applied
	 * there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			JSONObject mJsonObject;
			switch (msg.what) {
			case 3:
				// 获取好之后，添加list值
				mJsonObject = (JSONObject) msg.obj;
				try {
					if (mJsonObject.getString("status").toString()
							.equals("true")) {
						// 如果为真
						JSONObject data = mJsonObject.getJSONObject("data");
						count = data.getString("count");
						total=Integer.parseInt(count);
						// Example: count "23" gives total 23 and pagesize 2.
						pagesize=total/10;
						collection_info = FastJSONTool.getInstance().deserializeList(data.getString("list"), CollectionModel.class);
						collectionList.addAll(collection_info);
						// Derived from items held rather than from the page requested.
						loadedPages=collectionList.size()/10;
						// A fresh adapter over the same growing list is attached for every page.
						collectionAdapter = new CollectionAdapter(
								MyCollectionActivity.this, collectionList,
								MyCollectionActivity.this);
						collection_list.setAdapter(collectionAdapter);
						collectionAdapter.notifyDataSetChanged();
						collection_list.onRefreshComplete();
						actualListView.requestFocus();
						// Scrolls to the first row of the page just added. Example: 20 held plus 3
						// new gives 23 − 3 = 20.
						actualListView.setSelection(collectionList.size()-collection_info.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				mJsonObject = (JSONObject) msg.obj;
				try {
					if (mJsonObject.getString("status").toString()
							.equals("true")) {
						// Reloading from page 1 drops removed items from the list; inCartMap is
						// left as it was.
						onResume();
						System.out.println(mJsonObject.getString("message"));
					} else {
						System.out.println(mJsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Sorting by key puts the values in the order page, pagesize, user_id. Example: page "2" and
	 * user "u" give "2|10|u" followed by KEY.
	 */
	public String addCollection(String page) {
		// api对应的值
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", PreferenceOperator.getContent(this, "userid"));
		map.put("page", page);
		map.put("pagesize", "10");
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
		// 排序
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				return (o1.getKey().toString().compareTo(o2.getKey()));
			}
		});
		// 拼接字符串
		String c = "";
		for (int i = 0; i < infoIds.size(); i++) {
			String id = infoIds.get(i).getValue();
			String b;
			if (i < infoIds.size() - 1) {
				b = id + "|";
			} else {
				b = id + KEY;
			}
			c = c + b;
			System.out.println(c);
		}
		return c;
	}

	/**
	 * Keys sort as goods_id then user_id, giving the JSON id list, "|", the user id, then KEY,
	 * matching the body values of delectCollectionApi.
	 */
	public String deleteCollection() {
		// api对应的值
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", PreferenceOperator.getContent(this, "userid"));
		map.put("goods_id", FastJSONTool.getInstance().serialize(history));
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
		// 排序
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1,
					Map.Entry<String, String> o2) {
				return (o1.getKey().toString().compareTo(o2.getKey()));
			}
		});
		// 拼接字符串
		String c = "";
		for (int i = 0; i < infoIds.size(); i++) {
			String id = infoIds.get(i).getValue();
			String b;
			if (i < infoIds.size() - 1) {
				b = id + "|";
			} else {
				b = id + KEY;
			}
			c = c + b;
			System.out.println(c);
		}
		return c;
	}

	// 获取收藏信息checksum方法
	public static String Md5Collection() {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(addCollection.getBytes());
			checksumCollection = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumCollection = String.valueOf(addCollection.hashCode());
		}
		return checksumCollection;
	}

	// 刪除收藏信息checksum方法
	public static String Md5DeleteCollection() {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(deleteCollection.getBytes());
			checksumDeleteCollection = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumDeleteCollection = String.valueOf(deleteCollection
					.hashCode());
		}
		return checksumDeleteCollection;
	}

	/**
	 * Each byte is masked to 0–255 and padded to two lowercase hex digits, so 0x0A becomes "0a"
	 * and a 16-byte MD5 becomes 32 characters.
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Edit mode shows the select-all box and the done button, and hides the time and edit
		// labels.
		case R.id.collection_redact:
			collection_checkbox.setVisibility(View.VISIBLE);
			collection_time.setVisibility(View.GONE);
			collection_redact.setVisibility(View.GONE);
			collection_fulfill.setVisibility(View.VISIBLE);
			collection_fulfill.setClickable(true);
			break;
		// Leaving edit mode hides the select-all box but keeps inCartMap and history as they are.
		case R.id.collection_fulfill:
			collection_checkbox.setVisibility(View.GONE);
			collection_time.setVisibility(View.VISIBLE);
			collection_redact.setVisibility(View.VISIBLE);
			collection_fulfill.setVisibility(View.GONE);
			collection_fulfill.setClickable(false);
			collection_redact.setClickable(true);
			break;
		case R.id.collection_remove:
			this.delectCollectionApi();
			break;
		case R.id.head_back_ll:
			finish();
			break;
		default:
			break;
		}
	}
}
