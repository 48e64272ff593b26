/*
 * Shows the user's shipping addresses in a swipeable list: a swipe deletes an entry, a tap makes
 * it the default and returns it to the caller, and a header row opens the add-address screen. Each
 * request is signed by sorting its parameters by key, joining the values with "|", appending KEY
 * and hashing the text with MD5. The text to hash is kept in a static field that must be filled
 * before the matching hash method runs. Success callbacks parse the JSON and post it to mHandler
 * under codes 3 (list), 4 (delete) and 19 (default), and only the handler changes the list and
 * adapter.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.custom.control.swipemenu.listview.SwipeMenu;
import com.common.custom.control.swipemenu.listview.SwipeMenuCreator;
import com.common.custom.control.swipemenu.listview.SwipeMenuItem;
import com.common.custom.control.swipemenu.listview.SwipeMenuListView;
import com.pelviren.xiaomeistore.adapter.CityAddressAdapter;
import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.CityAddressModle;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地址列表
 */
public class CityAddressMainActivity extends BaseActivity{
 	private  TextView headtitile;
 	private LinearLayout lin_addNewAddress;
	private LinearLayout head_back_ll;
	/**
	 * Address id of the last swiped row, parsed as an int.
	 */
	private int nuber;
	/**
	 * Position of the last swiped row; the list_address click case removes this index.
	 */
	private int nuberpostion;
 	private Button head_btn;
 	private ListView list_address;
	/**
	 * Id of the address last passed to setDefaultAddress; morencode signs it and head_btn returns
	 * it.
	 */
	private String morenid;
 	private List<CityAddressModle> cityAddressModleList = new ArrayList<CityAddressModle>();
	private CityAddressAdapter adapter;
  	private ImageView head_img1;
	private static   SwipeMenuListView swipeListView;
	private static final int ADDRESS =12;
	/**
	 * Name, phone and joined address of the last chosen entry, returned by head_btn together with
	 * morenid.
	 */
	String namerul="";
	String telrul="";
	String addressrul="";
	/**
	 * Static signing buffers shared by every instance: each *code string is the text to hash, and
	 * each checksum* field holds its MD5 hex.
	 */
	private static String checksum1;
	private static String checksum;
	private static String checksum2;
	private static final String KEY = "YOUR_SIGN_KEY";
	private static String checksumAddCode;
	private static String checksummorenCode;
	private static String morencode;
	private static String deletecode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_address_main);
 		initView();
	}
 	 
	@Override
	protected void onResume() {
		// The list is emptied before the refetch because the code-3 handler appends to
		// cityAddressModleList instead of replacing it; without this, each return to the screen
		// would duplicate every row.
		cityAddressModleList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
 		super.onResume();
		// Refetches on every resume, so the list is reloaded from the server after returning from
		// the add-address screen.
		CityAddressMainApi();
 	}
	private void initView() { 		
    	 headtitile=(TextView) findViewById(R.id.headtitile);
    	 head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
 		 head_back_ll.setOnClickListener(this); 
 		 headtitile.setText("收货地址");
 		 head_img1=(ImageView) findViewById(R.id.head_img1);
		 head_img1.setVisibility(View.GONE);
		 head_btn = (Button) findViewById(R.id.head_btn);
		 head_btn.setVisibility(View.GONE);
		 head_btn.setOnClickListener(this);
		 
		 lin_addNewAddress=(LinearLayout) findViewById(R.id.lin_addNewAddress);
		 lin_addNewAddress.setOnClickListener(this);
		 
		 
		 // Each row gets one red swipe item, 90 dp wide, with a delete icon; tapping that item
		 // sends the delete request below.
		 swipeListView=(SwipeMenuListView) findViewById(R.id.list_address);
			// create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));
					// set item width
					deleteItem.setWidth(dp2px(90));
					// set a icon
					deleteItem.setIcon(R.drawable.ic_delete);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
			};
			// set creator
			swipeListView.setMenuCreator(creator);

			// listener item click event
			swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
					 
					 // Integer.parseInt throws NumberFormatException if the id is not a plain
					 // integer, and then no request is sent.
					 nuber=Integer.parseInt(adapter.getItem(position).getAddress_id());
					 nuberpostion=position;
					RequestParams params=new RequestParams();
					params.addBodyParameter("address_id", adapter.getItem(position).getAddress_id());
					// selectedPosition must be set before deletecode() runs, because that method
					// reads the row to sign from it; the code-4 handler later removes this same
					// position.
					selectedPosition=position;
					params.addBodyParameter("user_id", PreferenceOperator.getContent(CityAddressMainActivity.this, "userid"));
					// Stored in the static field first because Md5AddCade hashes that field and
					// takes no argument.
					deletecode=deletecode();
					params.addBodyParameter("checksum",Md5AddCade());
					MyCommonUtil.loadData("https://api.store.example/order/Set_address_del", params,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
													  String arg1) {
								}
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {

									String jSonString = responseInfo.result;
									Message msg = new Message();
									msg.what = 4;
									JSONObject mJsonObject;
									try {
										mJsonObject = new JSONObject(jSonString);
										msg.obj = mJsonObject;
										mHandler.sendMessage(msg);


									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
					return false;
				}
			});
			
	   /**条目item基本监听事件*/
		swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String addressId=adapter.getItem(position).getAddress_id();
				String name=adapter.getItem(position).getUserName();
				String tel=adapter.getItem(position).getPhoneNumber();
				// The parts are joined with no separator; for example, province "A", city "B",
				// district "C" and street "12" give "ABC12".
				String address=adapter.getItem(position).getProvince()+adapter.getItem(position).getCity()+adapter.getItem(position).getDistrict()+adapter.getItem(position).getAddress();
				// The default-address request is sent but not awaited; the result is set and the
				// activity finishes right away.
				setDefaultAddress(addressId, name, tel, address);
				
				Intent sureIntent = new Intent();
				sureIntent.putExtra("sureOrderName", name);
				sureIntent.putExtra("sureTel", tel);
				sureIntent.putExtra("sureAddRess", address);
				sureIntent.putExtra("sureAddressId", addressId);
				// The caller reads result code ADDRESS (12) and the four sure* extras.
				setResult(ADDRESS, sureIntent);
				finish();
			}
		});
	}
	public int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * Builds the delete signature text. address_id sorts before user_id, so address 7 and user 42
	 * give "7|42" followed by KEY.
	 */
	public	String	deletecode(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("address_id",adapter.getItem(selectedPosition).getAddress_id());
		map.put("user_id",PreferenceOperator.getContent(CityAddressMainActivity.this,"userid"));
		List<Map.Entry<String, String>> infoIds =
				new ArrayList<Map.Entry<String, String>>(map.entrySet());
		//对所有传入的参数按照字段名的 ASCII 码从小到大排序（字典序）
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> o1,
							   Map.Entry<String, String> o2) {
				return (o1.getKey().toString().compareTo(o2.getKey()));
			}
		});

		String c = "";
		String id;
		for(int i=0;i<infoIds.size();i++) {
			id = infoIds.get(i).getValue();
			// Every value but the last is followed by "|", and the last by KEY, so two entries
			// give v1|v2KEY.
			String b=i < infoIds.size() - 1 ? id+ "|" : id+KEY;
			c =c+b;
		}
		return  c;
	}
	/**
	 * Hashes the static deletecode into 32 lowercase hex characters, or into its decimal
	 * String.hashCode if MD5 is unavailable; deletecode must be assigned first.
	 */
	public static String Md5AddCade(){
		MessageDigest mDigest;
		try {
			mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(deletecode.getBytes());
			checksumAddCode = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddCode = String.valueOf(deletecode.hashCode());
		}
		return checksumAddCode;
	}
	/**
	 * Same as Md5AddCade but over morencode, which setDefaultAddress fills just before the call.
	 */
	public static String Md5MorenCade(){
		MessageDigest mDigest;
		try {
			mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(morencode.getBytes());
			checksummorenCode = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksummorenCode = String.valueOf(morencode.hashCode());
		}
		return checksummorenCode;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.head_back_ll:
				finish();
				break;
			case R.id.head_btn:// 确定选择按钮
				// Returns the address last stored by setDefaultAddress; if no row was tapped, the
				// strings are empty and the id is null.
				Intent sureIntent = new Intent();
				sureIntent.putExtra("sureOrderName", namerul);
				sureIntent.putExtra("sureTel", telrul);
				sureIntent.putExtra("sureAddRess", addressrul);
				sureIntent.putExtra("sureAddressId", morenid);
				setResult(ADDRESS, sureIntent);
				finish();
				break;
			case R.id.lin_addNewAddress:
				intent=new Intent(this, NewShippingAddressActivity.class);
				startActivity(intent);
				break;
			case R.id.list_address:
				// Removes the position recorded by the last swipe delete and redraws the list.
				cityAddressModleList.remove(nuberpostion);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
 	/* 按返回键返回 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends ADDRESS with all four extras empty instead of cancelling, and returns true so
		// the default key handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent sureIntent = new Intent();
			sureIntent.putExtra("sureOrderName", "");
			sureIntent.putExtra("sureTel", "");
			sureIntent.putExtra("sureAddRess", "");
			sureIntent.putExtra("sureAddressId","");
			setResult(ADDRESS, sureIntent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Same scheme as deletecode but signs morenid, which setDefaultAddress assigns before calling
	 * this.
	 */
	public	String	morencode(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("address_id",morenid);
		System.out.println("address_id"+morenid);
		map.put("user_id",PreferenceOperator.getContent(CityAddressMainActivity.this,"userid"));
		List<Map.Entry<String, String>> infoIds =
				new ArrayList<Map.Entry<String, String>>(map.entrySet());
		//对所有传入的参数按照字段名的 ASCII 码从小到大排序（字典序）
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> o1,
							   Map.Entry<String, String> o2) {
				return (o1.getKey().toString().compareTo(o2.getKey()));
			}
		});

		String c = "";
		String id;
		for(int i=0;i<infoIds.size();i++) {
			id = infoIds.get(i).getValue();
			String b=i < infoIds.size() - 1 ? id+ "|" : id+KEY;
			c =c+b;
		}
		return  c;
	}
	/**
	 * The list request has only user_id, so its signature text is the user id followed directly by
	 * KEY.
	 */
	public String	getChecksum(String user_id){
		checksum1=user_id+KEY;
		return checksum1;
	}
	/**
	 * Hashes checksum2, which CityAddressMainApi sets from getChecksum just before, and logs the
	 * result at error level.
	 */
	public static String	Md5(){
		MessageDigest mDigest;
		try {
			mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(checksum2.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum = String.valueOf(checksum2.hashCode());
		}
		Log.e("checksum", checksum);
		return checksum;
	}
	/**
	 * Each byte becomes two lowercase hex digits, so MD5's 16 bytes give 32 characters.
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// 0xFF & reads the byte as unsigned, so byte -1 gives "ff"; a single digit such as "5"
			// is padded to "05".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
	/**
	 * Created as a field, so it is bound to the main thread's looper, and list and adapter updates
	 * from network replies run there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			JSONObject mJsonObject = (JSONObject) msg.obj;
			super.handleMessage(msg);
			switch (msg.what) {
				case 3:
					try {
						// Rows are added only when status is "true"; a JSONException partway
						// through leaves the earlier rows in the list and builds no new adapter.
						if (mJsonObject.getString("status").toString().equals("true")) {
							JSONArray data = mJsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject j = data.getJSONObject(i);
							CityAddressModle em = new CityAddressModle();
							em.setUserName(j.getString("consignee"));

							/**  优先使用手机号，其次固定电话号码，都为空则使用空字符串*/
							if (j.getString("mobile") != null && !j.getString("mobile").equals("") && !j.getString("mobile").isEmpty()) {
								em.setPhoneNumber(j.getString("mobile"));
							} else if (j.getString("tel") != null && !j.getString("tel").equals("") && !j.getString("tel").isEmpty()) {
								em.setPhoneNumber(j.getString("tel"));
							} else {
								em.setPhoneNumber("");
							}
							em.setAddress(j.getString("address"));
							em.setProvince(j.getString("province"));
							em.setCity(j.getString("city"));
							em.setZipcode(j.getString("zipcode"));
							em.setDistrict(j.getString("district"));
							em.setAddress_id(j.getString("address_id"));
							em.setAddress_type(j.getString("address_type"));
							cityAddressModleList.add(em);
						}
						// A fresh adapter is built on each load and set on the list; item clicks
						// and the delete path read rows through it.
						adapter = new CityAddressAdapter(CityAddressMainActivity.this, cityAddressModleList);
						swipeListView.setAdapter(adapter);
					}
						break;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						if (mJsonObject.getString("status").toString().equals("true")) {
							String message = mJsonObject.getString("message");
 							// Removes the deleted row locally; onResume then clears the list and
 							// fetches it again.
 							cityAddressModleList.remove(selectedPosition);
 							adapter.notifyDataSetChanged();
							onResume();
						}else{
							String message = mJsonObject.getString("message");
						}
					}catch (Exception e){
					}

					break;
				case 19:
					try {
						// Only a failed default-address call gives feedback, as a short toast with
						// the server message.
						if (!mJsonObject.getString("status").toString().equals("true")) {
							Toast.makeText(CityAddressMainActivity.this, mJsonObject.getString("message").toString(),
									Toast.LENGTH_SHORT).show();
						}
					}catch (Exception e){
					}

					break;
				default:
					break;

			}
		}
	};
 	/**
	 * 获得的收货地址
	 */
	public void CityAddressMainApi() {
		// checksum2 must be assigned before Md5(), which hashes that static field.
		checksum2=getChecksum(PreferenceOperator.getContent(this, "userid"));
 		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", PreferenceOperator.getContent(this, "userid"));
 		params.addBodyParameter("checksum", Md5());
		MyCommonUtil.loadData("https://api.store.example/order/GetAddress", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String jSonString = responseInfo.result;
						Message msg = new Message();
						msg.what = 3;
						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(jSonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);


						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0,String arg1) {
					}
				});

	}
 	/**
	 * 点击某个地址确定或者默认点击后提交的数据
	 */
	public void setDefaultAddress(String addressId, String name,String tel,String address) {
 		System.out.println("name"+name+tel+address+addressId);
		// Stores the choice for head_btn before sending; morenid must be set here because
		// morencode() reads it.
		namerul=name;
		telrul=tel;
		addressrul=address;
		morenid=addressId;
		RequestParams params=new RequestParams();
		params.addBodyParameter("address_id", addressId);
		params.addBodyParameter("user_id",PreferenceOperator.getContent(this,"userid"));
		morencode=morencode();
		params.addBodyParameter("checksum", Md5MorenCade());
		MyCommonUtil.loadData("https://api.store.example/order/Set_address_def", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0,
										  String arg1) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String jSonString = responseInfo.result;
						Message msg = new Message();
						msg.what = 19;
						JSONObject mJsonObject;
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
	 * Row index of the last swipe delete, read by deletecode and by the code-4 handler.
	 */
	private int selectedPosition;



}
