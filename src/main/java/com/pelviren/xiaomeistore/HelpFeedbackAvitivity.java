/*
 * Shows the help-and-feedback screen. On creation it sends two requests: one for the top three hot
 * questions, and one for the help categories of the stored cat_id. Each request is signed with an
 * MD5 checksum of its parameter followed by KEY. Both callbacks hand the raw JSON text to
 * mHandler, code 10 for questions and code 9 for categories, so parsing and view updates run on
 * the main thread. Code 10 fills and sizes the question list. Code 9 stores the categories that
 * five entry rows later pass, by fixed index, to their detail screens. Tapping a question opens
 * its article page, and tapping the feedback box opens the search screen.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelviren.xiaomeistore.adapter.ListViewProblemAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.DemoEntity;
import com.pelviren.xiaomeistore.mode.DemoEntityData;
import com.pelviren.xiaomeistore.mode.ProblemEntity;
import com.pelviren.xiaomeistore.mode.ProblemModel;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助与反馈
 */
public class HelpFeedbackAvitivity extends BaseActivity{
	 /**
	  * Appended to each value before hashing in both Md5 methods, so every checksum this screen
	  * sends depends on it.
	  */
	 private static final String KEY = "YOUR_CHECKSUM_KEY";
	 private static String addRegister;
	 private static String checksumAddRegister;
	 /**
	  * Static, so it is shared by all instances of this screen. getHelpCategories sets it to
	  * cat_id followed by KEY just before Md5() hashes it.
	  */
	 private static String checksum2;
	private LinearLayout head_back_ll;
	private TextView headtitile;
	private LinearLayout ll_payment;
	private LinearLayout handle_service;
	private LinearLayout afterbuy_service;
	private LinearLayout shopping_guide;
	private LinearLayout delivery_way;
	private LinearLayout use_help;
	private  DemoEntity demoEntity=new DemoEntity();
	private EditText edittext_feedback;
	private ListView listView_problem;
	/**
	 * Filled only when a code-10 response has status "true". The item click listener reads it by
	 * row position, which lines up because the adapter is built from this same list.
	 */
	private List<ProblemModel> problemList;
	private List<DemoEntityData> helpCategories;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_and_feedback);
		initView();
		// The request goes out before listView_problem is looked up. This works because the
		// response reaches the list only through mHandler, whose messages run on this thread after
		// onCreate returns.
		getProblem();
		listView_problem =(ListView)findViewById(R.id.listView_problem);
		getHelpCategories();
		listView_problem.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent  = new Intent();
				intent.setClass(HelpFeedbackAvitivity.this, WebNewRigster.class);
				// position indexes problemList directly, matching the adapter built from the same
				// list in the code-10 branch.
				String article_id=problemList.get(position).getId();
				intent.putExtra("article_id", article_id);
				startActivity(intent);				
			}
			
		});			
	}
	/**
	 * Sets the ListView's height to the sum of all its rows plus one divider between each pair, so
	 * every row is laid out at once. Each row is built through the adapter and measured. For
	 * example, three rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px. With no adapter
	 * the height is left unchanged.
	 */
	private void setListViewHeight(ListView lv){
		ListAdapter la = lv.getAdapter();
		if(la!=null){
			int h =0;
			int cnt = la.getCount();
			for(int i=0;i<cnt;i++){
				View item = la.getView(i, null, lv);
				// measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so each row reports
				// its natural size.
				item.measure(0, 0);
				h+=item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			lp.height = h + lv.getDividerHeight()*(cnt-1);
			lv.setLayoutParams(lp);
		}
	}
	
	/**
	 * Asks for the top three articles. The checksum hashes the same "3" sent as num, so the two
	 * values must change together.
	 */
	private void getProblem() {
	RequestParams params = new RequestParams();
	//获取热门问题接口
	params.addBodyParameter("num", "3");
	params.addBodyParameter("checksum", Md5("3"));
	MyCommonUtil.loadData("http://api.store.example/article/top", params, new RequestCallBack<String>(){

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			String jsonString = arg0.result;
			// The callback only forwards the raw text. Parsing happens later in mHandler under
			// code 10.
			Message msg = new Message();
			msg.what = 10;
			msg.obj = jsonString;
			mHandler.sendMessage(msg);
			
		}
		
	});		

		
	}
	
	/**
	 * Created in a field initializer while the activity is constructed, so it is bound to the main
	 * thread's looper and may touch views. Code 9 carries the categories JSON and code 10 the
	 * hot-questions JSON, both as raw strings.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {		
			case 9:
				
				JSONObject jObject = null;
				try {
					// If parsing fails, the categories stay as they were.
					jObject = new JSONObject((String) msg.obj);
				} catch (JSONException e1) {
					e1.printStackTrace();
					break;
				}
				String code = jObject.optString("code");
				if (code != null && !code.equals("200")
						&& !code.equals("201")) {

				}

				Gson gson = new Gson();
				
				// Gson maps the whole response text onto DemoEntity, and getData returns its data
				// array as the category list.
				DemoEntity demoEntity = gson.fromJson((String) msg.obj,
						DemoEntity.class);
				// onClick reads entries 0 to 4 of this list by fixed position. Until this message
				// arrives it is null, and a tap on a category it does not hold does nothing.
				helpCategories=demoEntity.getData();
				
				break;
			case 10:
				try {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					// status is compared as text, so only the exact string "true" fills the list,
					// and any other value leaves the list as it was. A missing status field throws
					// and lands in the catch below.
					String status = jsonObject.getString("status").toString();
					if (status.equals("true")) {
						Gson gsonProblem = new Gson();
						ProblemEntity problemEntity = gsonProblem.fromJson((String) msg.obj,
								ProblemEntity.class);
						problemList = problemEntity.getData();
						
						ListViewProblemAdapter listViewProblemAdapter=new ListViewProblemAdapter(HelpFeedbackAvitivity.this, problemList);
						listView_problem.setAdapter(listViewProblemAdapter);
						// Must follow setAdapter, because the height is computed from the
						// adapter's rows.
						setListViewHeight(listView_problem);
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
	private void getHelpCategories() {
		// Builds the text to hash from the stored cat_id followed by KEY. String.valueOf turns a
		// null result into the text "null". This value must be assigned before Md5() reads it
		// below.
		checksum2= new StringBuilder(String.valueOf(PreferenceOperator.getContent(this, "cat_id")))
				.append(KEY).toString();
		RequestParams params = new RequestParams();
		//获取帮助分类接口
	
			params.addBodyParameter("cat_id", PreferenceOperator.getContent(this, "cat_id"));

		
		params.addBodyParameter("checksum", Md5());
		MyCommonUtil.loadData("http://api.store.example/article/get_shop_help", params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result;
				Message msg = new Message();
				msg.what = 9;
				msg.obj = jsonString;
				mHandler.sendMessage(msg);
				
			}
			
		});	
		
		
	}

	//MD5加密(32 bit)
	  public static String Md5(String str){
		    // Returns the lowercase hex MD5 of str followed by KEY, encoded with the platform
		    // default charset; a null str is hashed as "null". If MD5 is unavailable, it falls
		    // back to the decimal String.hashCode of the same text, which is shorter and may be
		    // negative.
		    String s;
		    try{
		     MessageDigest digest = MessageDigest.getInstance("MD5");
		     digest.update(new StringBuilder(String.valueOf(str)).append(KEY)
						.toString().getBytes());
		     byte messageDigest[] = digest.digest();
		     s = bytesToHexString(messageDigest);
		     }catch (NoSuchAlgorithmException e){
		      s = String.valueOf(new StringBuilder(
						String.valueOf(str)).append(KEY).toString().hashCode());
		     }
		    return s;
		  }
	 
	 /**
	  * Hashes the static checksum2, so each call depends on the last getHelpCategories call. The fallback
	  * branch reads addRegister, which this class never assigns.
	  */
	 public static String Md5(){
		    try{
		     MessageDigest digest = MessageDigest.getInstance("MD5");
		     digest.update(checksum2.getBytes());
		     byte messageDigest[] = digest.digest();
		     checksumAddRegister = bytesToHexString(messageDigest);
		     }catch (NoSuchAlgorithmException e){
		    	 checksumAddRegister = String.valueOf(addRegister.hashCode());
		     }
		    return checksumAddRegister;
		  }
	 
	 /**
	  * Writes each byte as two lowercase hex digits. & 0xFF turns a signed byte such as -1 into
	  * 255 ("ff"), and a value below 16 such as 10 gets a leading 0 ("0a"). A 16-byte MD5 digest
	  * gives 32 characters.
	  */
	 private static String bytesToHexString(byte[] src){   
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

	/**
	 * Every clickable row registers this activity as its listener, so all taps arrive in onClick
	 * and are told apart by view id.
	 */
	private void initView() {
		head_back_ll= (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile= (TextView) findViewById(R.id.headtitile);
		headtitile.setText("帮助与反馈");
		ll_payment= (LinearLayout) findViewById(R.id.ll_payment);
		ll_payment.setOnClickListener(this);
		handle_service=(LinearLayout) findViewById(R.id.handle_service);
		handle_service.setOnClickListener(this);
		afterbuy_service=(LinearLayout) findViewById(R.id.afterbuy_service);
		afterbuy_service.setOnClickListener(this);
		shopping_guide=(LinearLayout) findViewById(R.id.shopping_guide);
		shopping_guide.setOnClickListener(this);
		delivery_way=(LinearLayout) findViewById(R.id.delivery_way);
		delivery_way.setOnClickListener(this);
		use_help=(LinearLayout) findViewById(R.id.use_help);
		use_help.setOnClickListener(this);
		edittext_feedback=(EditText) findViewById(R.id.edittext_feedback);
		edittext_feedback.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.edittext_feedback:
			Intent intent=new Intent(HelpFeedbackAvitivity.this,HelpSearchActiivty.class);
			startActivity(intent);
			break;	
		case R.id.use_help:
			// The index decides the screen: 0 use help, 1 shopping guide, 2 payment, 3 delivery, 4
			// after-sale. Each case checks that the list reaches its index before reading it.
			if (helpCategories == null || helpCategories.size() <= 0) break;
			Intent intent_use=new Intent();
			// The entry travels as a Serializable extra under "EntityData", the key the detail
			// screens read in their initData.
			intent_use.putExtra("EntityData", helpCategories.get(0));
			intent_use.setClass(HelpFeedbackAvitivity.this, HelpUseActivity.class);
			startActivity(intent_use);
			break;
		case R.id.shopping_guide:
			if (helpCategories == null || helpCategories.size() <= 1) break;
			Intent intent_guide=new Intent();
			intent_guide.putExtra("EntityData", helpCategories.get(1));
			intent_guide.setClass(HelpFeedbackAvitivity.this, HelpShopGuideActivity.class);
			startActivity(intent_guide);
			break;
		case R.id.ll_payment:
			if (helpCategories == null || helpCategories.size() <= 2) break;
			Intent intent_payment=new Intent();
			intent_payment.putExtra("EntityData", helpCategories.get(2));
			intent_payment.setClass(HelpFeedbackAvitivity.this, HelpPaymentActivity.class);
			startActivity(intent_payment);
			break;
		case R.id.delivery_way:
			if (helpCategories == null || helpCategories.size() <= 3) break;
			Intent intent_deliver=new Intent();
			intent_deliver.putExtra("EntityData", helpCategories.get(3));
			intent_deliver.setClass(HelpFeedbackAvitivity.this, HelpDeliveryWayActivity.class);
			startActivity(intent_deliver);
			break;
		case R.id.afterbuy_service:
			if (helpCategories == null || helpCategories.size() <= 4) break;
			Intent intent_afterbuy=new Intent();
			intent_afterbuy.putExtra("EntityData", helpCategories.get(4));
			intent_afterbuy.setClass(HelpFeedbackAvitivity.this, HelpAfterBuyServiceActivity.class);
			startActivity(intent_afterbuy);
			break;
		case R.id.handle_service:
			// Unlike the category rows, this one needs no downloaded data and opens its screen at
			// once.
			startActivity(new Intent(HelpFeedbackAvitivity.this,HelpHandleServiceActivity.class));
			break;
		case R.id.head_back_ll:
			finish();
			break;
		default:
			break;
		}
	}
		
}
