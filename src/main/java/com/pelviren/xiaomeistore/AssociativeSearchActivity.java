/*
 * Search screen that shows hot words, live suggestions and saved history, and opens a category
 * search for a chosen keyword. On creation it requests hot words, and each edit to the text field
 * requests suggestions. Both responses are parsed to JSON and posted to mHandler, which rebuilds
 * the matching list adapter. Picking a hot word or a suggestion, or pressing search, saves the
 * keyword into a comma-joined history string in SharedPreferences, refreshes the history adapter
 * and starts SearchCategoriesActivity with a KEYWORD extra.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.adapter.AssociativeSmartAdapter;
import com.pelviren.xiaomeistore.adapter.LinkAssociativeAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.SearchAutoData;
import com.pelviren.xiaomeistore.mode.SmartAssociated;
import com.pelviren.xiaomeistore.utils.HorizontalListView;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联想和搜索的界面
 * 
 */
public class AssociativeSearchActivity extends BaseActivity{
	private EditText associated_editText1;
	private ImageButton associated_search_img1;
	private TextView associated_cancel;
	private HorizontalListView associated_horizontal;
	private ListView associated_list;
	private ListView associated_list_share;
	private ArrayList<SmartAssociated> smartAssociatedlist;
	private AssociativeSmartAdapter associativeSmartAdapter;
	/** 联想搜索 */
	private ArrayList<SmartAssociated> linkageList;
	private LinkAssociativeAdapter linkSmartAdapter;
	private LinearLayout associated_rl_ll;
	private RelativeLayout associated_rl_rl;
	private Button bt_clearhistory;
	/**
	 * History list adapter; it is told to reload through initSearchHistory after every save or
	 * clear, so the list follows SharedPreferences.
	 */
	private SearchAutoAdapter mSearchAutoAdapter;
	
	/**
	 * Latest text in the search field; keyApi's callback compares its captured word against this
	 * to drop replies for older text.
	 */
	private String changeWord;
	
	private LinearLayout associated_ll1;
	
	private LinearLayout associated_ll2;
	
	/**
	 * Used both as the SharedPreferences file name and as the key of the single comma-joined
	 * history string inside it.
	 */
	public static final String SEARCH_HISTORY = "search_history";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.associated_with_search);
		// init has to follow setContentView because every findViewById needs the inflated layout,
		// and precede associativeApi because the hot-word branch of mHandler fills
		// associated_horizontal.
		init();
		associativeApi();
	}
	
	private void init() {
		associated_editText1 = (EditText)findViewById(R.id.associated_editText1);
		// textWatcher is a field initializer, so it already exists here even though it is declared
		// further down.
		associated_editText1.addTextChangedListener(textWatcher);
		associated_search_img1 = (ImageButton)findViewById(R.id.associated_search_img1);
		// The activity itself listens for clicks on these views; onClick dispatches on the view
		// id.
		associated_search_img1.setOnClickListener(this);
		associated_cancel = (TextView)findViewById(R.id.associated_cancel);
		associated_cancel.setOnClickListener(this);
		associated_horizontal = (HorizontalListView)findViewById(R.id.associated_horizontal);
		// Hot-word taps read the text from associativeSmartAdapter, which is only set once the
		// hot-word reply has been handled, so the row positions match its list.
		associated_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String keyword = associativeSmartAdapter.getItem(position).getString();
				saveSearchHistory(keyword);
				mSearchAutoAdapter.initSearchHistory();
				Intent intent = new Intent(AssociativeSearchActivity.this,SearchCategoriesActivity.class);
				intent.putExtra("KEYWORD", keyword);
				startActivity(intent);
			}
		});
		associated_list = (ListView)findViewById(R.id.associated_list);
		// Suggestion taps follow the same save, refresh and launch sequence as hot-word taps,
		// using the current linkSmartAdapter.
		associated_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String linkString = linkSmartAdapter.getItem(position).getString();
				saveSearchHistory(linkString);
				mSearchAutoAdapter.initSearchHistory();
				Intent intent = new Intent(AssociativeSearchActivity.this,SearchCategoriesActivity.class);
				intent.putExtra("KEYWORD", linkString);
				startActivity(intent);
			}
		});
		associated_list_share = (ListView)findViewById(R.id.associated_list_share);
		associated_ll1 = (LinearLayout)findViewById(R.id.associated_ll1);
		associated_ll2 = (LinearLayout)findViewById(R.id.associated_ll2);
		associated_rl_rl = (RelativeLayout)findViewById(R.id.associated_rl_rl);
		associated_rl_rl.setOnClickListener(this);
		associated_rl_ll = (LinearLayout)findViewById(R.id.associated_rl_ll);
		bt_clearhistory = (Button)findViewById(R.id.bt_clearhistory);
		bt_clearhistory.setOnClickListener(this);
		// The activity is passed as the third argument; onClick's default branch expects any
		// unmatched clicked view to carry a SearchAutoData tag.
		mSearchAutoAdapter = new SearchAutoAdapter(this, -1, this);
		associated_list_share.setAdapter(mSearchAutoAdapter);
	}
	
	/**
	 * 联想和热搜 热门搜索
	 */
	private void associativeApi(){
		final RequestParams params = new RequestParams();
		MyCommonUtil.loadData("http://app.example/search/hotword", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				Message msg = new Message();
				// what = 6 selects the hot-word branch in mHandler.
				msg.what = 6;
				JSONObject mJsonObject = null;
				try {
					mJsonObject = new JSONObject(jsonString);
					msg.obj = mJsonObject;
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					// If the body is not valid JSON nothing is posted, so the hot-word strip stays
					// as it was.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	
	/**
	 * 联想搜索
	 * @param word
	 */
	private void keyApi(final String word) {
		RequestParams params = new RequestParams();
		// The typed text is sent as the keywords body parameter.
		params.addBodyParameter("keywords",word);
		MyCommonUtil.loadData("http://app.example/search/ks", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// word is the text captured when this request was made; if the field has changed
				// since, the reply is discarded here, before any parsing.
				if (!word.equals(changeWord)) {
					return;
				}
				String jSonString = responseInfo.result;
				Message msg = new Message();
				// what = 15 selects the suggestion branch in mHandler.
				msg.what = 15; 
				JSONObject mJsonObject = null; 
				try {
					mJsonObject = new JSONObject(jSonString);
					msg.obj = mJsonObject; 
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	 /**
	  * Created while the activity is constructed, so it is bound to the main thread's looper and
	  * updates the adapters there; each message carries a parsed JSONObject in obj.
	  */
	 Handler mHandler=new Handler(){
		 public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:
				JSONObject mJsonObject = (JSONObject)msg.obj;
				try {
					// status is read through getString, so a JSON boolean true and the string
					// "true" both pass; a missing key throws and is caught, leaving the strip
					// unchanged.
					if(mJsonObject.getString("status").toString().equals("true")){
						JSONArray data = mJsonObject.getJSONArray("data");
						// Each reply replaces the list and the adapter wholesale; every data
						// element, whatever its JSON type, becomes its toString text.
						smartAssociatedlist = new ArrayList<SmartAssociated>();
						for (int i = 0; i < data.length(); i++) {
							SmartAssociated smartAssociated = new SmartAssociated();
							smartAssociated.setString(data.get(i).toString());
							smartAssociatedlist.add(smartAssociated);
						}
						associativeSmartAdapter = new AssociativeSmartAdapter(smartAssociatedlist, AssociativeSearchActivity.this);
						associated_horizontal.setAdapter(associativeSmartAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 15: // 联想搜索
				JSONObject mJsonObject2 = (JSONObject)msg.obj;
				try {
					if(mJsonObject2.getString("status").toString().equals("true")){
						JSONArray data = mJsonObject2.getJSONArray("data");
						// Same parsing as the hot-word case, but the result replaces the
						// suggestion list shown in associated_list.
						linkageList = new ArrayList<SmartAssociated>();
						for (int i = 0; i < data.length(); i++) {
							SmartAssociated linkAssociated = new SmartAssociated();
							linkAssociated.setString(data.get(i).toString());
							linkageList.add(linkAssociated);
						}
						linkSmartAdapter = new LinkAssociativeAdapter(linkageList, AssociativeSearchActivity.this);
						linkSmartAdapter.notifyDataSetChanged();
						associated_list.setAdapter(linkSmartAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.e("beforeTextChanged", "-----------------------");
			Log.e("beforeTextChanged", "s:" + s + " start:" + start + " count:" + count + " after:" + after);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.e("onTextChanged", "-----------------------");
			Log.e("onTextChanged", "s:" + s + " start:" + start + " before:" + before + " count:" + count);
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.e("afterTextChanged", "-----------------------");
			Log.e("afterTextChanged", "s:" + s);
			// Each edit fires a new suggestion request; responses may arrive out of order, and only
			// the one for the text now typed replaces the list.
			changeWord = s.toString();
			// Empty text shows associated_ll2 and hides associated_ll1 without a request; any
			// other text, even a single space since nothing is trimmed here, swaps them and asks
			// for suggestions.
			if(changeWord.length() < 1){
				associated_ll2.setVisibility(View.VISIBLE);
				associated_ll1.setVisibility(View.GONE);
			}else{
				associated_ll2.setVisibility(View.GONE);
				associated_ll1.setVisibility(View.VISIBLE);
				keyApi(changeWord);  // 联想搜索
			}
		}
	};
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.associated_search_img1:
			// Trimmed, so a blank field saves nothing to history, yet SearchCategoriesActivity is
			// still started with an empty KEYWORD.
			String keyword = associated_editText1.getText().toString().trim();
			saveSearchHistory(keyword);
			mSearchAutoAdapter.initSearchHistory();
			Intent intent = new Intent(AssociativeSearchActivity.this,SearchCategoriesActivity.class);
			intent.putExtra("KEYWORD", keyword);
			startActivity(intent);
			break;

		case R.id.associated_cancel:
			finish();
			break;

		case R.id.bt_clearhistory:
			// Removing the key makes later reads return the empty default; commit writes
			// synchronously, so the adapter reloads from the cleared data.
			getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE).edit().remove(SEARCH_HISTORY).commit();
			mSearchAutoAdapter.initSearchHistory();
			break;

		case R.id.associated_rl_rl:
			// Clicks on this container are consumed without any action.
			break;

		default:
			// Setting the tagged content fires textWatcher, which switches the panels and requests
			// suggestions for that text.
			SearchAutoData data = (SearchAutoData) view.getTag();
			associated_editText1.setText(data.getContent());
			break;
		}
		
	}
	
	/**
	 * Moves the keyword to the front of the stored history. Example: stored "a,b," splits to [a,
	 * b] because split drops trailing empty strings; saving "b" removes it at index 1, inserts it
	 * at 0 and writes "b,a,". Only the first match is removed, the list has no length limit, and a
	 * keyword containing a comma is read back later as separate entries.
	 */
	private void saveSearchHistory(String keyword) {
		if(keyword.length() >= 1){
			SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
			String longhistory = sp.getString(SEARCH_HISTORY, "");
			String[] tmpHistory = longhistory.split(",");
	        //将字符串转换为ArrayList
			ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
	        if (history.size() > 0) {
				int i=0;
				for(;i<history.size();i++){
					if(keyword.equals(history.get(i))){
						history.remove(i);
						break;
					}
				}
				history.add(0, keyword);
			}
	        
			Editor editor = sp.edit();
			if (history.size() > 0) {
				StringBuilder histV = new StringBuilder();
				for (int i = 0; i < history.size(); i++) {
					histV.append(history.get(i) + ",");
				}
				editor.putString(SEARCH_HISTORY, histV.toString()).commit();
			} else {
				// Reached when the stored string holds only commas, since split then returns an
				// empty array; the keyword alone is written.
				editor.putString(SEARCH_HISTORY, keyword + ",").commit();
			}
		}
	}
}
