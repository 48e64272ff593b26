/*
 * Shows the cart of the user whose id is stored in preferences, keeps totals for the ticked rows,
 * and sends quantity updates and deletions to the store server. Every request carries a checksum:
 * the request's values joined in key order with KEY appended, hashed by one of the Md5 methods,
 * each of which reads a static field that must be assigned just before the call. Cart loads and
 * deletions post their JSON replies to mHandler, which rebuilds or reloads the list.
 * updSelectGoodsCount recomputes the totals from inCartMap and, when changedCart is set, uploads
 * that row's quantity. The pay button passes the selected rows and total to SureOrderActivity.
 */
package com.pelviren.xiaomeistore.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.MainActivity;
import com.pelviren.xiaomeistore.PreferenceOperator;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.SureOrderActivity;
import com.pelviren.xiaomeistore.adapter.ShoppingCartAdapter;
import com.pelviren.xiaomeistore.mode.ShoppingCartModel;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartFragment extends Fragment implements OnClickListener{
	private int b = 1;
	private TextView fragment_editshopping;
	private TextView fragment_editshopping_end;
	private TextView fragment_totaltx;
	private TextView fragment_totaloldtx;
	private Button GO_MAIN;
	public static int num1;
	private ShoppingCartAdapter mAdapter;
	private TextView shopping_pay_tx;
	private LinearLayout shopping_pay;
	private TextView shopping_delete;
	public CheckBox usercart_goods_allstatus;
	public LinearLayout shopping_cart_ll;
	public LinearLayout shopping_have_ll;
	private TextView fragment_returncash;
	private ListView shopping_cart_listview;
	/**
	 * Current cart rows, replaced by a fresh list each time a load succeeds in mHandler.
	 */
	private List<ShoppingCartModel> shoppingCartModel = new ArrayList<ShoppingCartModel>();
	/**
	 * Rows ticked at the last updSelectGoodsCount call, in cart order; this list is what the pay
	 * button sends on.
	 */
	private List<ShoppingCartModel> selectedShoppingCartModel = new ArrayList<ShoppingCartModel>();
	private String checksumAddCart1;
	/**
	 * Selection state keyed by goods_id rather than by row; a missing key or false both mean not
	 * ticked.
	 */
	public HashMap<String, Boolean> inCartMap = new HashMap<String, Boolean>();
	/**
	 * With no stored user id, only the empty-cart layout is shown and nothing is requested;
	 * otherwise the cart is fetched and the layouts are switched when the reply arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shopping_cart, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		initView(view);
		if (PreferenceOperator.getContent(getActivity(), "userid")
				.toString() == ""
				|| PreferenceOperator.getContent(getActivity(),"userid").equals("")) {
			shopping_cart_ll.setVisibility(View.VISIBLE);
			shopping_have_ll.setVisibility(View.GONE);
		} else {
			loadcart();
		}
		return view;
	}
	
	/**
	 * 如果fragment被覆盖就更新
	 */
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	/**
	 * If the fragment is detached, getActivity() returns null; the resulting exception is caught
	 * and printed instead of crashing.
	 */
	public void refresh() {
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadcart();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * carid, goods_id and num2 are filled by updSelectGoodsCount from changedCart and read by
	 * addcode, so they must be set before addcode runs.
	 */
	String carid = "";
	/* 按键名排序后用"|"连接各值，末尾加上KEY，作为校验串 */
	public String addcode() {
		// The keys sort as act, goods_id, num, rec_id, so goods_id 12, num 3 and rec_id 7 give
		// "update|12|3|7" followed by KEY.
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "update");
		map.put("rec_id", carid);
		map.put("goods_id", goods_id);
		map.put("num", num2);
		
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
			Collections.sort(infoIds,
				new Comparator<java.util.Map.Entry<String, String>>() {
					@Override
					public int compare(Entry<String, String> o1,
							Entry<String, String> o2) {
						return (o1.getKey().toString()).compareTo(o2.getKey());
					}
				});
			String c = "";
			for (int i = 0; i < infoIds.size(); i++) {
				Map.Entry<String, String> e = infoIds.get(i);
				String id = e.getValue();
				c += i < infoIds.size() - 1 ? id + "|" : id + KEY;
			}
			return c;
		}
	/**
	 * Reads the row at index delete, so the caller must set that field first; the sorted keys act,
	 * rec_id give "del|<rec_id>" followed by KEY.
	 */
	public String deletecart(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "del");
		map.put("rec_id", shoppingCartModel.get(delete).getRec_id());
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
			Collections.sort(infoIds,
				new Comparator<java.util.Map.Entry<String, String>>() {
					@Override
					public int compare(Entry<String, String> o1,
							Entry<String, String> o2) {
						return (o1.getKey().toString()).compareTo(o2.getKey());
					}
				});
			String c = "";
			for (int i = 0; i < infoIds.size(); i++) {
				Map.Entry<String, String> e = infoIds.get(i);
				String id = e.getValue();
				c += i < infoIds.size() - 1 ? id + "|" : id + KEY;
			}
			return c;
		}
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	/**
	 * Inputs and results of the Md5 methods; being static, they are shared by every instance of
	 * this fragment.
	 */
	private static String deletecart;
	private static String addcode;
	private static String addshopping1;
	private static String checksumDelete;
	private static String checksumAddCode;
	private static String checksumAddCart;
	/**
	 * Each Md5 method hashes its static input field as lowercase hex and stores and returns the
	 * result; if MD5 is unavailable, it falls back to the decimal String.hashCode. A null input
	 * throws.
	 */
	public static String Md5DeleteCart() {
		MessageDigest mDigest;
		try { 
				mDigest = MessageDigest.getInstance("MD5");  
				mDigest.update(deletecart.getBytes());  
				checksumDelete = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
				checksumDelete = String.valueOf(deletecart.hashCode());
		}
		return checksumDelete;
	}
	public static String Md5AddCade() {
		MessageDigest mDigest;
		try { 
				mDigest = MessageDigest.getInstance("MD5");  
				mDigest.update(addcode.getBytes());  
				checksumAddCode = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
				checksumAddCode = String.valueOf(addcode.hashCode());
		}
		return checksumAddCode;
	}
	public static String Md5AddCart() {
		MessageDigest mDigest;
		try { 
				mDigest = MessageDigest.getInstance("MD5");  
				mDigest.update(addshopping1.getBytes());  
				checksumAddCart = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
				checksumAddCart = String.valueOf(addshopping1.hashCode());
		}
		return checksumAddCart;
	}
	/**
	 * Masking with 0xFF turns a signed byte into 0..255 (byte -1 becomes "ff"), and single digits
	 * are zero-padded (byte 10 becomes "0a"), so each byte yields exactly two characters.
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
	/**
	 * The only key is user_id, so the checksum string is just the stored user id followed by KEY.
	 */
	public String addShopping(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", PreferenceOperator.getContent(getActivity(), "userid"));
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());
			Collections.sort(infoIds,
				new Comparator<java.util.Map.Entry<String, String>>() {
					@Override
					public int compare(Entry<String, String> o1,
							Entry<String, String> o2) {
						return (o1.getKey().toString()).compareTo(o2.getKey());
					}
				});
			String c = "";
			for (int i = 0; i < infoIds.size(); i++) {
				Map.Entry<String, String> e = infoIds.get(i);
				String id = e.getValue();
				c += i < infoIds.size() - 1 ? id + "|" : id + KEY;
			}
			return c;
	}
	private void initView(View view) {
		GO_MAIN = (Button)view.findViewById(R.id.GO_MAIN);
		GO_MAIN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Switches to the tab at index 0 using MainActivity's static fragment and tab
				// arrays, adding that fragment to the container the first time, and marks it as
				// the current tab.
				FragmentTransaction trx = getActivity().getSupportFragmentManager()
						.beginTransaction();
				trx.hide(MainActivity.fragments[2]);
				if (!MainActivity.fragments[0].isAdded()) {
					trx.add(R.id.fragment_container, MainActivity.fragments[0]);
				}
				trx.show(MainActivity.fragments[0]).commit();
				MainActivity.mTabs[2].setSelected(false);
				MainActivity.mTabs[0].setSelected(true);
				MainActivity.currentTabIndex = 0;
				
			}
		});
		shopping_pay = (LinearLayout) view.findViewById(R.id.shopping_pay);
		shopping_pay_tx = (TextView) view.findViewById(R.id.shopping_pay_tx);
		fragment_totaltx = (TextView) view.findViewById(R.id.fragment_totaltx);
		fragment_totaloldtx = (TextView) view.findViewById(R.id.fragment_totaloldtx);
		fragment_returncash = (TextView) view.findViewById(R.id.fragment_returncash);
		fragment_editshopping = (TextView) view.findViewById(R.id.fragment_editshopping);
		shopping_delete = (TextView) view.findViewById(R.id.shopping_delete);
		shopping_delete.setOnClickListener(this);
		fragment_editshopping_end = (TextView) view.findViewById(R.id.fragment_editshopping_end);
		usercart_goods_allstatus = (CheckBox) view.findViewById(R.id.usercart_goods_allstatus);
		shopping_cart_ll = (LinearLayout) view.findViewById(R.id.shopping_cart_ll);
		shopping_have_ll = (LinearLayout) view.findViewById(R.id.shopping_have_ll);
		
		fragment_editshopping.setOnClickListener(this);
		fragment_editshopping_end.setOnClickListener(this);
		shopping_pay_tx.setOnClickListener(this);
		shopping_pay.setOnClickListener(this);
		usercart_goods_allstatus
		.setOnCheckedChangeListener(checkAllListener);
		
		shopping_cart_listview = (ListView) view.findViewById(R.id.shopping_cart_listview);
	}

	/* 处理全选操作 */
	public OnCheckedChangeListener checkAllListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			// Ticking marks every row's goods_id; unticking clears all selection. The totals and
			// the list are then redrawn either way.
			if (isChecked) {
				checkAll();
			} else {
				inCartMap.clear();
			}
			
			updSelectGoodsCount();
			shopping_cart_listview.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}

	};
	private void checkAll() {
		for (int i = 0; i < shoppingCartModel.size(); i++)
			inCartMap.put(shoppingCartModel.get(i).getGoods_id(), true);
	}
	/**
	 * Sets addshopping1 before calling Md5AddCart, which hashes that field. A successful reply is
	 * parsed and handed to mHandler as message 2; a failed request or unparsable JSON leaves the
	 * screen unchanged.
	 */
	private void loadcart() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",PreferenceOperator.getContent(getActivity(), "userid"));
		addshopping1 = addShopping();
		params.addBodyParameter("checksum", Md5AddCart());
		MyCommonUtil.loadData("http://app.store.example/cart/cartGoods", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result;
						Message msg = new Message();
						msg.what = 2;
						try {
							JSONObject mJsonObject = new JSONObject(jsonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
				});
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment; network
	 * callbacks post here so that the list and views are changed on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Reply to a quantity update; its status is read but does not change any state.
				case 7:
					JSONObject obj = (JSONObject) msg.obj;
					try {
						obj.getString("status").toString().equals("true");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// On status "true", replaces the cart list, builds a new adapter for it and
				// recomputes the totals. An empty list or any other status shows the empty-cart
				// layout. A reply lacking status or data throws JSONException, which is printed.
				case 2:
					JSONObject mJsonObject = (JSONObject) msg.obj;
					try {
						if (mJsonObject.getString("status").toString().equals("true")) {
						shoppingCartModel = FastJSONTool.getInstance()
						.deserializeList(mJsonObject.getString("data"),ShoppingCartModel.class);
						if(shoppingCartModel.size()==0){
							shopping_cart_ll.setVisibility(View.VISIBLE);
							shopping_have_ll.setVisibility(View.GONE);
						}else{
							shopping_cart_ll.setVisibility(View.GONE);
							shopping_have_ll.setVisibility(View.VISIBLE);
						}
						mAdapter = new ShoppingCartAdapter(
								ShoppingCartFragment.this, shoppingCartModel,
								getActivity());
						shopping_cart_listview.setAdapter(mAdapter);
						updSelectGoodsCount();
						mAdapter.notifyDataSetChanged();
						} else {
							shopping_cart_ll.setVisibility(View.VISIBLE);
							shopping_have_ll.setVisibility(View.GONE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			
			// Reply to one row's deletion. Because each deleted row sends its own request, success
			// reloads the whole cart once per row.
			case 3:
				JSONObject obj1 = (JSONObject) msg.obj;
				try {
					if (obj1.getString("status").toString().equals("true")) {
							mAdapter.notifyDataSetChanged();
							loadcart();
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
	
	String goods_id="";
	String num2="";
	/**
	 * Row whose quantity was just changed; matched by reference, not by value, in
	 * updSelectGoodsCount and cleared there after its update is sent.
	 */
	public ShoppingCartModel changedCart;
	private String sureOrder;
	private int sureOrderSum;
	private int turnSureOrder;
	/**
	 * goods_number and market_price must be numeric text, or parsing throws out of this method; a
	 * null goods_price counts as 0. Example with two ticked rows: 2 at price 19.9, market 29.9,
	 * and 1 at price 5, market 5 give a total of 44.80, a saving of 20.00, an old total of 64.80,
	 * and "结算(3)".
	 */
	public void updSelectGoodsCount() {
		DecimalFormat df = new DecimalFormat("0.00");
		double total = 0;
		double totalsubmoney=0;
		double oldtotal = 0;
		int num = 0; 
		int totalsum=0;
		selectedShoppingCartModel.clear();
		for (int i = 0; i < shoppingCartModel.size(); i++) {
			Boolean isChecked = inCartMap.get(shoppingCartModel.get(i).getGoods_id());
            ShoppingCartModel cart=shoppingCartModel.get(i);
			double price = 0;
			double oldmoney = 0;
			double submoney=0;
            if (isChecked != null && isChecked) {
            	
				// num holds the quantity of the last ticked row only and stays 0 when nothing is
				// ticked; it drives the pay button's enabled state below.
				num = Integer.parseInt(cart.getGoods_number());
				if (cart.getGoods_price() == null) {
					  price = 0.0;  
					}else{
						price = Double.parseDouble(cart.getGoods_price());
					}
				total += num * price;
				oldmoney=Double.parseDouble(cart.getMarket_price());
				submoney=oldmoney-price;
				totalsubmoney+=num*submoney;
				oldtotal += num * oldmoney;
				totalsum+=num;
				selectedShoppingCartModel.add(cart);
			}
			// Checked for every row, ticked or not, so a quantity change on an unticked row is
			// still captured for upload.
			if (changedCart == cart) {
				carid=cart.getRec_id();
				goods_id=cart.getGoods_id();
				num2=cart.getGoods_number();
			}
		}
		// Kept as formatted text and sent as "outPocket" to SureOrderActivity.
		sureOrder=df.format(total);
		System.out.println("购物车总数"+totalsum);
		
			  if(df.format(total).equals(".00")){
				  fragment_totaltx.setText("￥0" + df.format(total));
			  }else{
				  fragment_totaltx.setText("￥" + df.format(total));
			  }
		     
		    if(df.format(totalsubmoney).equals(".00")){
		    	 fragment_returncash.setText("￥0" + df.format(totalsubmoney));
			  }else{
				  fragment_returncash.setText("￥" + df.format(totalsubmoney));
			  }
		     
			if(df.format(oldtotal).equals(".00")){
				fragment_totaloldtx.setText("￥0" + df.format(oldtotal));
			 }else{
				 fragment_totaloldtx.setText("￥" + df.format(oldtotal));
			 }
			shopping_pay_tx.setText("结算"+"("+totalsum+")");
		turnSureOrder=totalsum;
		// With num at 0, the pay area turns gray and stops taking clicks; otherwise it turns red
		// and becomes active.
		if (num == 0){
			shopping_pay.setBackgroundColor(getResources().getColor(R.color.gray5));
			shopping_pay.setClickable(false);
			shopping_pay_tx.setEnabled(false);
			shopping_pay.setEnabled(false);
		} else {
			shopping_pay.setBackgroundColor(getResources().getColor(R.color.red_bg));
			shopping_pay.setClickable(true);
			shopping_pay_tx.setEnabled(true);
			shopping_pay.setEnabled(true);
		}
		// 只有加减了数量的条目才更新到服务器
		if (changedCart == null) {
			return;
		}
		changedCart = null;
		// 在启动线程前取出要更新的数据和校验串，避免线程运行时这些字段已经改变
		final String recId = carid, goodsId = goods_id, goodsNum = num2;
		// addcode must be assigned before Md5AddCade, which hashes that static field; both run
		// here, before the thread starts, so the thread never reads the shared fields.
		addcode = addcode();
		final String checksum = Md5AddCade();
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("act", "update");
				params.addBodyParameter("rec_id",recId);
				params.addBodyParameter("goods_id",goodsId);
				params.addBodyParameter("num",goodsNum);
				params.addBodyParameter("checksum", checksum);
				MyCommonUtil.loadData("http://app.store.example/cart/Del_cart", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String jSonString = arg0.result;
								Message msg = new Message();
								msg.what = 7;
								try {
									JSONObject mJsonObject = new JSONObject(jSonString);
									msg.obj = mJsonObject;
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		

	}).start();
	}
	/**
	 * Broadcasts action "broadcast_filter" with extra "refresh_incart" through the host activity;
	 * getActivity() must be non-null.
	 */
	private void notifyInCartNumChanged() {		//在购物车数量树改变的时候
		Intent intent = new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent", "refresh_incart");
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Enters edit mode: hides the pay button, shows delete, reloads the cart and stores
		// "editshopping" as "1" in preferences, which ends with "0" in the next case.
		case R.id.fragment_editshopping:
			fragment_editshopping.setEnabled(false);
			fragment_editshopping_end.setEnabled(true);
			fragment_editshopping_end.setVisibility(View.VISIBLE);
			fragment_editshopping.setVisibility(View.GONE);
			shopping_pay_tx.setVisibility(View.GONE);
			shopping_delete.setVisibility(View.VISIBLE);
			loadcart();
			PreferenceOperator.putContent(getActivity(), "editshopping", "1");
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.fragment_editshopping_end:
			fragment_editshopping.setEnabled(true);
			fragment_editshopping_end.setEnabled(false);
			fragment_editshopping.setVisibility(View.VISIBLE);
			fragment_editshopping_end.setVisibility(View.GONE);
			shopping_pay_tx.setVisibility(View.VISIBLE);
			shopping_delete.setVisibility(View.GONE);
			loadcart();
			PreferenceOperator.putContent(getActivity(), "editshopping", "0");
			mAdapter.notifyDataSetChanged();
			break;
		// Passes the rows ticked at the last totals update, the formatted total and the item count
		// as text.
		case R.id.shopping_pay_tx:
			Intent mIntent = new Intent(getActivity(),SureOrderActivity.class);
			mIntent.putExtra("selectedUserCart",
					(Serializable) selectedShoppingCartModel);
			mIntent.putExtra("outPocket", sureOrder);
			mIntent.putExtra("sureNum", String.valueOf(turnSureOrder));
			startActivity(mIntent);
			break;
		// The deletion requests are started before this reload, so the reload may run before the
		// server has removed the rows; each successful deletion reloads again through message 3.
		case R.id.shopping_delete:
			deleteInCart();
			loadcart();
			break;
		}
	}
	
	/**
	 * Loop index of deleteInCart, kept as a field because deletecart reads the current row through
	 * it.
	 */
	int delete;
	private void deleteInCart() {
		 // Only an empty inCartMap triggers the toast; a map holding only false entries skips it
		 // and deletes nothing.
		 if (inCartMap.size() == 0) {
			 Toast.makeText(getActivity(),"您还没有选择商品哦！",  Toast.LENGTH_LONG).show();
		 }else{
			 for (delete = 0; delete < shoppingCartModel.size(); ) {
			    	Boolean isChecked = inCartMap.get(shoppingCartModel.get(delete).getGoods_id());
					if (isChecked != null && isChecked){
							// 在启动线程前取出当前条目的数据，避免线程运行时 delete 已经改变
							final String recId = shoppingCartModel.get(delete).getRec_id();
							// Removing the key here unticks the row, so a reload after deletion
							// does not carry its selection forward.
							inCartMap.remove(shoppingCartModel.get(delete).getGoods_id());
							// The checksum is built on this thread while delete still points at
							// the row; the worker thread sees only the captured recId and
							// checksum.
							deletecart = deletecart();
							final String checksum = Md5DeleteCart();
							new Thread(new Runnable() {
									@Override
									public void run() {
										RequestParams params = new RequestParams();
										params.addBodyParameter("rec_id",recId);
										params.addBodyParameter("act", "del");
										params.addBodyParameter("checksum", checksum);
										MyCommonUtil.loadData("http://app.store.example/cart/Del_cart", params,
												new RequestCallBack<String>() {	
													@Override
													public void onFailure(HttpException arg0, String arg1) {
													}

													@Override
													public void onSuccess(ResponseInfo<String> arg0) {
														String jsonString = arg0.result;
														Message msg = new Message();
														msg.what = 3;
														try {
															JSONObject mJsonObject = new JSONObject(jsonString);
															msg.obj = mJsonObject;
															mHandler.sendMessage(msg);
														} catch (JSONException e) {
															e.printStackTrace();
													}
												}
										});
									}
								}).start();
					}
					delete++;
				}
			}
		}
	
}
