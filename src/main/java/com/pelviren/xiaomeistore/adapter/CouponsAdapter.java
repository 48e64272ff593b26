/*
 * Binds a list of CouponsListModel entries to coupons_items rows and lets the user claim a coupon
 * from each row. getView inflates a row only once, caches its widgets in a ViewHolder and attaches
 * a click listener to the row's button; later calls reuse the holder and only rebind texts and
 * backgrounds. On a click, the listener builds a signature string with addRegister and stores it
 * in the static checksum2. Md5AddRegister then hashes it, and bonus_type, user_id and checksum are
 * posted through MyCommonUtil.loadData. The JSON reply decides the button's label and background.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.PreferenceOperator;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.CouponsListModel;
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

public class CouponsAdapter extends BaseAdapter {
	/**
	 * Appended after the last field value in the string that gets hashed, so changing it changes
	 * every checksum this adapter sends.
	 */
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private Context context;
	/**
	 * Model for the row the latest getView call is binding; it is overwritten on each call, so it
	 * is only meaningful during that call.
	 */
	private CouponsListModel entity;
	private List<CouponsListModel> couponsModelList;
	private ViewHolder viewHolder;
	private LayoutInflater orderInflater;
	
	/**
	 * Signature string that the click listener sets just before calling Md5AddRegister. It is
	 * static because Md5AddRegister is static and reads it, so the field is shared by all
	 * instances and must be assigned first.
	 */
	private static String checksum2;
	private static String checksumAddRegister;
	
	
	/**
	 * Keeps the caller's list reference as given, so later changes to that list appear once the
	 * adapter is notified.
	 */
	public CouponsAdapter(Context context,
			List<CouponsListModel> couponsModelList) {

		this.context = context;
		this.couponsModelList = couponsModelList;
		orderInflater = LayoutInflater.from(context);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return couponsModelList == null ? 0 : couponsModelList.size();
	}

	@Override
	public CouponsListModel getItem(int position) {
		// Positions at or past the end return null instead of throwing; negative positions still
		// reach List.get.
		return position >= getCount() ? null : couponsModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}  
	

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		entity = couponsModelList.get(position);
		
		// Only a fresh row is inflated and given a listener; a recycled view carries its holder in
		// its tag, so each row view gets exactly one listener.
		if (view == null) {

			viewHolder = new ViewHolder();
			view = orderInflater.inflate(R.layout.coupons_items, null);
			viewHolder.coupons_items_tx1 = (TextView) view
					.findViewById(R.id.coupons_items_tx1);
			viewHolder.coupons_items_tx2 = (TextView) view
					.findViewById(R.id.coupons_items_tx2);
			viewHolder.coupons_items_tx3 = (TextView) view
					.findViewById(R.id.coupons_items_tx3);
			viewHolder.coupons_items_tx35 = (TextView) view
					.findViewById(R.id.coupons_items_tx35);
			
			viewHolder.coupons_items_tx4 = (TextView) view
					.findViewById(R.id.coupons_items_tx4);
			viewHolder.coupons_bg_ll= (LinearLayout) view
					.findViewById(R.id.coupons_bg_ll);
			
			// Final so the request callback can relabel this exact button when the reply arrives.
			final TextView bt_coupons=(TextView) view.findViewById(R.id.bt_coupons);
			viewHolder.bt_coupons=bt_coupons;
			bt_coupons.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RequestParams params = new RequestParams();
					// The row index comes from the button's tag at click time, not from position,
					// because a recycled view keeps the listener made for whatever row first
					// inflated it; the tag is refreshed on every bind.
					params.addBodyParameter("bonus_type", couponsModelList.get((Integer) v.getTag()).getType_id());
					params.addBodyParameter("user_id", PreferenceOperator.getContent(context, "userid"));
				 	// checksum2 must be assigned before Md5AddRegister runs, since that method
				 	// hashes whatever the static field holds at that moment.
				 	checksum2=addRegister(
							couponsModelList.get((Integer) v.getTag()).getType_id() 
	 						);
					params.addBodyParameter("checksum", Md5AddRegister());
					MyCommonUtil.loadData("http://api.shop.example/comment/GetBonusUser", params,
							new RequestCallBack<String>() {
								// Failures are dropped: no message is shown and the button keeps
								// its current look.
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String jsonString = responseInfo.result;
									try {
										JSONObject mJsonObject = new JSONObject(jsonString);
										// Only the exact status string "true" counts as success;
										// the server message is toasted and the button gets the
										// fixed label and red_coupons background.
										if (mJsonObject.getString("status").toString().equals("true")) {
											Toast.makeText(context, mJsonObject.getString(
													"message").toString(), Toast.LENGTH_SHORT).show();
											bt_coupons.setText("已领取");
											bt_coupons.setBackgroundResource(R.drawable.red_coupons);
											notifyDataSetChanged(); 
										} else {
											
											// On any other status, the server message is toasted
											// and also becomes the button text, at text size 10.
											Toast.makeText(context, mJsonObject.getString(
													"message").toString(), Toast.LENGTH_SHORT).show();
											bt_coupons.setText(mJsonObject.getString(
													"message").toString());
											bt_coupons.setBackgroundResource(R.drawable.red_coupons);
											bt_coupons.setTextSize(10);
											notifyDataSetChanged(); 
										}
									} catch (JSONException e) { 
										// A malformed reply only prints the stack trace; the
										// button is left unchanged.
										e.printStackTrace();
									}
								}
							});
					
				}
			});
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		view.setId(position);
		// Refreshed on every bind so the click listener resolves the row now shown by this
		// recycled view.
		viewHolder.bt_coupons.setTag(position);

		if (couponsModelList != null) {
			viewHolder.coupons_items_tx1.setText("￥"+entity.getType_money());
			viewHolder.coupons_items_tx2.setText("满" + entity.getMin_goods_amount()+"使用");
			// tx3 is written only when getEnd_reuse is non-null; otherwise it keeps whatever text
			// the view already had.
			if(entity.getEnd_reuse()!= null){
			viewHolder.coupons_items_tx3.setText("剩" + entity.getSum_reuse()+"张"
					+ ",已领用"+entity.getEnd_reuse() +"张");
			}
			viewHolder.coupons_items_tx35.setText("领取时限:"+entity.getSend_start_date()+"-"+entity.getSend_end_date());
			viewHolder.coupons_items_tx4.setText("有效期:"+entity.getUse_start_date()+"-"+entity.getUse_end_date());
			// type_money must be numeric text: "20.5" gives 20.5, and non-numeric text throws
			// NumberFormatException. Worked: 30 gives green, 80 gives pink, and exactly 50, or 100
			// and above, fall to yellow.
			double money = Double.parseDouble(entity.getType_money()); 
			if(money<50){
				viewHolder.coupons_bg_ll.setBackgroundResource(R.drawable.coupons_green);
			}else if (money>50&&money<100) {
				viewHolder.coupons_bg_ll.setBackgroundResource(R.drawable.coupons_pink);
	
			}else{
				viewHolder.coupons_bg_ll.setBackgroundResource(R.drawable.coupons_yellow);
			}
		}
		return view;

	}

	/**
	 * Widget references stored in the row view's tag, so findViewById runs only when a row is
	 * inflated.
	 */
	class ViewHolder {
		public TextView coupons_items_tx1; 
		public TextView coupons_items_tx2;
		public TextView coupons_items_tx3;
		public TextView coupons_items_tx4;
		public TextView coupons_items_tx35;
		public LinearLayout coupons_bg_ll;
		public TextView bt_coupons;
	}
	/**
	 * Builds the string to hash: the parameter values ordered by parameter name, joined by "|",
	 * with KEY after the last one. bonus_type sorts before user_id, so for type_id "7" and user id
	 * "42" the result is "7|42" followed by KEY.
	 */
	public String addRegister(String type_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id",PreferenceOperator.getContent(context, "userid"));
		map.put("bonus_type",type_id);
		List<Map.Entry<String,String>> infoIds = new ArrayList<Map.Entry<String,String>>(map.entrySet());
		//对所有传入参数按照字段名的 ASCII 码从小到大排序（字典序）
		Collections.sort(infoIds, new Comparator<Map.Entry<String,String>>() {
			//升序排序
			public int compare(Map.Entry<String, String> object1,
					Map.Entry<String, String> object2) {
				return object1.getKey().toString().compareTo(object2.getKey());
			}
		});
		String c= "";
		for (int i = 0; i < infoIds.size(); i++) {
			String id = infoIds.get(i).getValue();
			// Every value except the last is followed by "|"; the last one is followed by KEY
			// instead.
			String b = i<infoIds.size()-1 ? new StringBuilder(String.valueOf(id)).append("|").toString(): new StringBuilder(String.valueOf(id)).append(KEY).toString(); 
			c = new StringBuilder(String.valueOf(c)).append(b).toString(); 
		}
		return c;
	
	}
	
	/**
	 * Hashes checksum2, encoded with the platform default charset, as MD5 and returns 32 lowercase
	 * hex characters. If MD5 is unavailable, it returns the decimal String.hashCode of checksum2
	 * instead. The result is also kept in the static checksumAddRegister.
	 */
	public static String  Md5AddRegister() {
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			digester.update(checksum2.getBytes());
			checksumAddRegister = bytesToHexString(digester.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddRegister = String.valueOf(checksum2.hashCode());
		}
		return checksumAddRegister;
	}

	/** 
	 * 转换byte到16进制 
	 * @param bytes 
	 * @return MD5Result 
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder md5str = new StringBuilder();
		// 把数组每一字节换成16进制连成md5字符串
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];

			// Bytes are signed, so -1 becomes 255 and gives "ff"; values below 16 get a leading
			// "0", so 10 gives "0a"; each byte thus yields exactly two characters.
			if (digital < 0) {
				digital += 256;
			}
			if (digital < 16) {
				md5str.append("0");
			}
			md5str.append(Integer.toHexString(digital));
		}
		return md5str.toString();
	}
}
