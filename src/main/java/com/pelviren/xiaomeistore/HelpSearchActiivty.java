/*
 * Offers a help search box that suggests articles while the user types. Each text change posts the
 * keywords with an MD5 checksum of the keywords followed by KEY. A response for the still-current
 * text is parsed into a JSONObject and sent to mHandler under code 2. On the main thread, the
 * handler turns the data array into title and url results, shows a count toast and replaces the
 * list adapter. Submitting a query or tapping a result opens a web page screen with that text.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.adapter.HelpSearchAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.HelpSearchResultMode;
import com.pelviren.xiaomeistore.mode.SearchAutoData;
import com.pelviren.xiaomeistore.mode.SmartAssociated;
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

public class HelpSearchActiivty extends BaseActivity {
	private SearchView search_editText1;
	private TextView help_search;
	/**
	 * Static and shared. Each Md5 call overwrites it and returns it, so it holds only the last
	 * checksum computed.
	 */
	private static String checksum;
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private ArrayList<SmartAssociated> helpsearch;
	private ListView associated_list_search;
	private String changeWord;
	/**
	 * Replaced, not appended to, on each successful code-2 message. The item click listener
	 * indexes it by row position, which matches the adapter built from it.
	 */
	private List<HelpSearchResultMode> search_result;
	private HelpSearchAdapter searchAdapter;
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The network callback has already parsed the response, so msg.obj arrives as a
			// JSONObject rather than as text.
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
			case 2:
				try {
					String status = mJsonObject.getString("status").toString();
					//联想词接口
					if (status.equals("true")) {
						JSONArray mJsonArray = mJsonObject
								.getJSONArray("data");
						search_result = new ArrayList<HelpSearchResultMode>();
						// getString throws on a missing title or url. That abandons the whole
						// response before the adapter is set and leaves the previous list on
						// screen.
						for (int i = 0; i < mJsonArray.length(); i++) {
							HelpSearchResultMode mSearchResultMode = new HelpSearchResultMode();
							mSearchResultMode.setTitle(mJsonArray.getJSONObject(
									i).getString("title"));
							mSearchResultMode.setUrl(mJsonArray.getJSONObject(i)
									.getString("url"));
							search_result.add(mSearchResultMode);
						}

						Toast.makeText(
								HelpSearchActiivty.this,
								mJsonObject.getString("message") + "获得了"+ search_result.size() + "条结果", Toast.LENGTH_LONG).show();
						associated_list_search.setAdapter(new HelpSearchAdapter(search_result,HelpSearchActiivty.this));
					} else {
						Toast.makeText(HelpSearchActiivty.this,
								mJsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_feedback_search);
		initView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_editText1:
			//点击sesearchView1跳转到SearchCategoriesActivity
			Intent searchIntent = new Intent(HelpSearchActiivty.this,SearchCategoriesActivity.class);
			startActivity(searchIntent);
			break;

		default:
			// Any other clicked view must carry a SearchAutoData tag. Its content fills the query
			// box without submitting, because the second argument is false.
			SearchAutoData data = (SearchAutoData) v.getTag();
			search_editText1.setQuery(data.getContent(), false);
			break;
		}
	}

	private void initView() {
		//searchView
		search_editText1 = (SearchView) findViewById(R.id.search_editText1);
		// search_plate and search_close_btn are framework ids inside SearchView, found by name at
		// run time. The plate is made transparent only if it is found.
		int sid = search_editText1.getContext().getResources()
				.getIdentifier("android:id/search_plate", null, null);
		View searchPlate = search_editText1.findViewById(sid);
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		}
		int id  = search_editText1.getContext().getResources()
				.getIdentifier("android:id/search_close_btn", null, null);
		ImageView searchClose = (ImageView) search_editText1.findViewById(id);
		searchClose.setImageResource(R.drawable.search_delete_bg);
		search_editText1.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

			@Override
			public boolean onQueryTextSubmit(String query) {
				  Intent intent = new Intent();
	                intent.putExtra("src_path", query);
	                intent.setClass(HelpSearchActiivty.this, SearchWebViewActivity.class);
	                startActivity(intent);
					// Returning false tells SearchView the submit was not consumed, so its default
					// submit action also runs after the page is opened.
					return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// This fires one request per text change, with no debounce. Responses can arrive
				// out of order; one for text that has since changed is dropped.
				search_text_change(newText);
				return false;
			}
			
		});
		associated_list_search=(ListView) findViewById(R.id.associated_list_search);
		associated_list_search.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Toast.makeText(HelpSearchActiivty.this, "arg2:"+arg2+" arg3:"+arg3, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // The tapped result's title, not its url, is passed as src_path, the same key that
                // submit uses for the raw query.
                intent.putExtra("src_path",search_result.get(arg2).getTitle());
                intent.setClass(HelpSearchActiivty.this, SearchWebViewActivity.class);
                startActivity(intent);				
			}
			
		});
		
	}
	/**
	 * 搜索关键词变化时调用接口获取联想词
	 */
	private void search_text_change(String keywords) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("keywords", keywords);
		// The checksum covers exactly the keywords string sent, so both values must come from the
		// same string.
		params.addBodyParameter("checksum", Md5(keywords));
		MyCommonUtil.loadData("http://api.store.example/user/Suggest_search", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (!keywords.equals(search_editText1.getQuery().toString())) {
					return;
				}
				String jsonString = arg0.result;
				Message msg = new Message();
				msg.what = 2;
				JSONObject mJsonObject;
				try {
					// Parsing happens here in the callback. Text that is not valid JSON is logged,
					// and no message is sent.
					mJsonObject = new JSONObject(jsonString);
					msg.obj = mJsonObject;
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * MD5加密
	 */
	public static String Md5(String keywords) {
		// Returns the lowercase 32-digit hex MD5 of keywords followed by KEY, with a null keywords
		// hashed as "null". Without MD5 support, it falls back to the decimal hashCode of that
		// same text.
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(new StringBuilder(String.valueOf(keywords))
					.append(KEY).toString().getBytes());
			byte messageDigest[] = digest.digest();
			checksum = bytesToHexString(messageDigest);
		} catch (NoSuchAlgorithmException e) {
			checksum = String.valueOf(new StringBuilder(
					String.valueOf(keywords)).append(KEY).toString().hashCode());
		}
		return checksum;
	}
	/**
	 * Each byte is masked to the range 0 to 255 and written as two hex digits, padded with 0: byte
	 * 5 becomes "05", and byte -16 becomes "f0".
	 */
	private static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
}
