/*
 * Shows a paged ranking list for one category, loaded from a server as JSON and shown in a
 * pull-to-refresh list. The page request `ranklist` first builds a parameter string
 * (`addRegister`), stores it in a static field and hashes it with MD5 (`Md5AddCart`) to get the
 * `checksum` body field. Each successful response is posted to `mHandler`, which appends the new
 * rows to `ranklisInfoList` and derives the page counters used for loading more. Pulling down
 * clears the list and requests page 1. Reaching the last row requests the next page until
 * `totalCount` rows are held.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelviren.xiaomeistore.adapter.RankListAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.RankListModel;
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

public class RankListActivity extends BaseActivity {

	private TextView headtitile;
	private ImageView head_img1;
	private LinearLayout head_back_ll;
	private RankListAdapter ranklistadapter;
	private LinearLayout back;
	private String count;
	/**
	 * Static so that the static `handler` below can call `onRefreshComplete` on it.
	 */
	private static PullToRefreshListView pull_refresh_ranklist;//列表下拉刷新
	private ListView actualListView2;
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private static String checksum;
	private static String addRegister ;
	private static String checksumAddCart;
	private static String checksum1;
	boolean lastItemVisible = false;
	/**
	 * Page number last requested as a string; compared with `pageCount + 1` so the same page is
	 * not requested twice while its response is pending.
	 */
	private String nextPage;//用于加载更多
	private List<RankListModel> ranklis_info=new ArrayList<RankListModel>();
	private List<RankListModel> ranklisInfoList = new ArrayList<RankListModel>();
	private int pagesize;
	private int totalCount;
	/**
	 * Number of full pages of ten held, e.g. 20 rows gives 2, so the next request is page 3.
	 */
	private int pageCount;//用于加载更多
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ranklist_view);
		initview();
		checksum1 = KEY;
		// The result is also written into the static `checksum` field by `Md5`.
		checksum = this.Md5();
		ranklist("1");
	}
	//MD5 摘要
	public static String Md5() {
		// MD5 over the bytes of `checksum1`, as lowercase hex. If the platform has no MD5, the
		// string's `hashCode` in decimal is used instead.
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(checksum1.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum = String.valueOf(checksum1.hashCode());
		}
		Log.e("checksum", checksum);
		return checksum;
	}
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte into 0–255, e.g. byte -1 becomes "ff". A
			// one-digit result such as "a" is padded to "0a", so each byte gives exactly two
			// characters.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
	
	/**
	 * 获取排行榜数据
	 */
	private void ranklist(String page){
		// The body fields here must match the map in `addRegister`, because the checksum is
		// computed over those same values.
		RequestParams hotnewparams=new RequestParams();
		hotnewparams.addBodyParameter("user_id", PreferenceOperator.getContent(RankListActivity.this, "userid"));
		hotnewparams.addBodyParameter("page", page);
		hotnewparams.addBodyParameter("pagesize", "10");
		hotnewparams.addBodyParameter("cat_id",getIntent().getStringExtra("Homecat_id"));
		// Must run before `Md5AddCart`, which reads this static field. The hash covers the page
		// being requested now.
		addRegister =addRegister(page);
		hotnewparams.addBodyParameter("checksum", Md5AddCart());
		MyCommonUtil.loadData("http://app.store.example/goods/rank_list_info", hotnewparams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				 // Only responses that parse as JSON reach the handler. A parse error or an HTTP
				 // failure leaves the list and the refresh indicator unchanged.
				 String jsonString1 = responseInfo.result;
				 Message msg = new Message();
				 msg.what = 3;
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
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	/**
	 * Same MD5-to-hex scheme as `Md5`, applied to the last string built by `addRegister`.
	 */
	public static String Md5AddCart() {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(addRegister.getBytes());
			checksumAddCart = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddCart = String.valueOf(addRegister.hashCode());
		}
		return checksumAddCart;
	}
	// 参数按键名排序，值以“|”连接，末尾追加密钥
	public String addRegister(String page){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", PreferenceOperator.getContent(RankListActivity.this, "userid"));
		map.put("page",page);
		map.put("pagesize","10");
		map.put("cat_id",getIntent().getStringExtra("Homecat_id"));
		// The HashMap has no fixed order, so the entries are sorted by key to make the string
		// repeatable: cat_id, page, pagesize, user_id.
		List<Entry<String, String>> infoIds =new ArrayList<Entry<String, String>>(map.entrySet());
		Collections.sort(infoIds, new Comparator<Entry<String, String>>(){
			@Override
			public int compare(Entry<String, String> arg0,
					Entry<String, String> arg1) {
				return arg0.getKey().toString().compareTo(arg1.getKey());
			}
		});
		// Example: cat_id "5", page "2", user "42" gives "5|2|10|42" followed by KEY. A null value
		// is joined as the text "null".
		String c = "";
		for(int i = 0;i<infoIds.size();i++){
			Entry<String, String> mEntry = infoIds.get(i);
			String id = mEntry.getValue();
			String b;
			// Every value but the last is followed by "|". The last is followed directly by KEY,
			// with no separator.
			if(i<infoIds.size()-1){
			b = id+"|";
			}else{
			b = id+KEY;
			}
			c =c+b;
		}
		return c;
	}
	
	/**
	 * Runs on the main thread, so the list and adapter are only changed here and not in the
	 * network callback.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
	              case 3:
	            	  JSONObject mJsonObject = (JSONObject) msg.obj;
	            	  try {
						// Any status other than the text "true" is ignored without a message.
						if (mJsonObject.getString("status").toString()
								.equals("true")) {
							//累加数据用
							//获取总条数
							count=mJsonObject.getString("count");
							totalCount = Integer.parseInt(count);
							// Example: count "25" gives 25/10+1 = 3. An exact multiple such as 20
							// also gives 3.
							pagesize = totalCount/10+1;
							ranklis_info = FastJSONTool.getInstance().deserializeList(mJsonObject.getString("data"), RankListModel.class);
							ranklisInfoList.addAll(ranklis_info);
							// Derived from the rows actually held rather than from the page
							// requested, so a short final page does not advance it.
							pageCount = ranklisInfoList.size()/10;
							ranklistadapter=new RankListAdapter(ranklisInfoList,RankListActivity.this);
							pull_refresh_ranklist.setAdapter(ranklistadapter);
							ranklistadapter.notifyDataSetChanged();
							pull_refresh_ranklist.onRefreshComplete();
							actualListView2.requestFocus();
							// Scrolls to the first newly added row. For example, 20 old rows plus
							// 10 new ones selects position 20. After a reload it selects position
							// 0.
							actualListView2.setSelection(ranklisInfoList.size()-ranklis_info.size());
							
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				break;

			}
		}

	};
	
	public void initview(){
		back=(LinearLayout)findViewById(R.id.head_back_ll);
		back.setOnClickListener(this);
		headtitile=(TextView)findViewById(R.id.headtitile);
		headtitile.setText("排行榜");
		head_img1=(ImageView)findViewById(R.id.head_img1);
		head_back_ll=(LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		head_img1.setVisibility(View.GONE);
		//下拉刷新
		pull_refresh_ranklist = (PullToRefreshListView) findViewById(R.id.pull_refresh_ranklist);
		pull_refresh_ranklist.setMode(Mode.BOTH);
		actualListView2 = pull_refresh_ranklist.getRefreshableView();
		pull_refresh_ranklist.setOnRefreshListener(new ListOnRefreshListener());
		pull_refresh_ranklist.setAdapter(ranklistadapter);
		
		//上拉加载更多
		pull_refresh_ranklist.setOnLastItemVisibleListener(
				new PullToRefreshBase.OnLastItemVisibleListener(){
					// More is loaded only while fewer than `totalCount` rows are held and that
					// page is not already the last one asked for. For example, with 20 rows held,
					// page "3" is requested once.
					@Override
					public void onLastItemVisible()     
					{     
						if(ranklisInfoList.size()<totalCount && !String.valueOf(pageCount+1).equals(nextPage)){
							nextPage = String.valueOf(pageCount+1);
							System.out.println("sss"+nextPage);
							ranklist(nextPage);
						}
					} 
				}        
				);
		
		actualListView2.setAdapter(ranklistadapter);
		
		
		
	}
	
	@Override
	public void onClick(View v)
	{
		// `back` and `head_back_ll` are the same view, so the listener set later in `initview`
		// replaces this handler for clicks on it.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Mode.BOTH makes the widget call both methods. Loading more pages is driven by the last-item
	 * listener, not by pull-up.
	 */
	private  class ListOnRefreshListener implements OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			String label = DateUtils.formatDateTime(RankListActivity.this,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// A new list is assigned rather than cleared, so the adapter still holds the old rows
			// until the page 1 response builds a new adapter.
			ranklisInfoList = new ArrayList<RankListModel>();
			pageCount = 0;
			nextPage = "1";
			ranklist(nextPage);
			// Stops the refresh animation at once, without waiting for the response. The response
			// handler calls `onRefreshComplete` again.
			handler.sendEmptyMessage(1000);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			String label = DateUtils.formatDateTime(RankListActivity.this,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Once every row is loaded, pull-up is turned off by limiting the mode to
			// pull-from-start. It is turned back on while rows remain.
			if (ranklisInfoList.size() >= totalCount){     
				RankListActivity.this.lastItemVisible = true;         
				pull_refresh_ranklist.setMode(Mode.PULL_FROM_START);    
			} else{         
				RankListActivity.this.lastItemVisible = false;         
				pull_refresh_ranklist.setMode(Mode.BOTH);     
			}   
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			handler.sendEmptyMessage(1000);
		}
		
	}
	/**
	 * Static handler with no link to an instance, so it reaches the list only through the static
	 * field.
	 */
	private static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 1000:
					pull_refresh_ranklist.onRefreshComplete();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
}
