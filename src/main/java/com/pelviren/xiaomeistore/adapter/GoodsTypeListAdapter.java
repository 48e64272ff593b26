/*
 * Binds product entries to grid cells. Each cell shows an image loaded by xUtils BitmapUtils, a
 * combined name, a price and one of two favourite icons. Tapping the empty icon posts user_id,
 * goods_id and a checksum to an add endpoint, and tapping the filled icon posts the same fields to
 * a cancel endpoint. When the reply's status is "true", the model's goods_collect flag and the
 * icon visibility are flipped and the server message is toasted. Md5 builds the checksum and
 * leaves it in a static field, which each request reads right after calling it. Tapping the cell
 * body opens the details screen with the goods id.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.GoodsDetailsActivity;
import com.pelviren.xiaomeistore.PreferenceOperator;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.GoodsTypeListModel;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.pelviren.xiaomeistore.utils.PublicParam;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsTypeListAdapter extends BaseAdapter {
	private BitmapUtils bitmapUtils;
	private LinearLayout learblayout;
	private List<GoodsTypeListModel> list;
	private Context context;
	private TextView nameText,priceText;
	/**
	 * Appended directly after the user id with no separator, so it becomes part of every hashed
	 * checksum input.
	 */
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	/**
	 * checksum1 keeps the last hashed input and checksum keeps the last result. Both are static,
	 * so every adapter instance shares them, and each Md5 call overwrites them.
	 */
	private static String checksum1;
	private static String checksum;

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * on the next refresh. ARGB_4444 stores two bytes per pixel, half the size of ARGB_8888, at
	 * the cost of colour depth.
	 */
	public GoodsTypeListAdapter(List<GoodsTypeListModel> list, Context context) {
		this.list = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid stays empty instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the count return null instead of throwing.
		return position >= getCount() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new cell on every call and ignores convertView. The fields nameText,
		// priceText and learblayout therefore only refer to the cell bound most recently.
		View view = LayoutInflater.from(context).inflate(
				R.layout.goodstypelist_gridview, null);
		learblayout = (LinearLayout) view
				.findViewById(R.id.goodstypelist_ll);
		LinearLayout goodstypelist_ll_ll=(LinearLayout)view.findViewById(R.id.goodstypelist_ll_ll);    
		nameText = (TextView) view.findViewById(R.id.godtyli_grid_text);
		priceText = (TextView) view.findViewById(R.id.godtyli_grid_text1);
		 ImageView goodsImage=(ImageView)view.findViewById(R.id.godtyli_ladyimg);
		final ImageView goodstypelist_img=(ImageView)view.findViewById(R.id.goodstypelist_img);
		final ImageView goodstypelist_imgyou=(ImageView)view.findViewById(R.id.goodstypelist_imgyou);
		    bitmapUtils.display(goodsImage, PublicParam.relativepathInterface+list.get(position).getGoods_img());
			// Brand, name and specs are joined with no separator. For example, "A", "B" and "C"
			// display as "ABC".
			nameText.setText(list.get(position).getBrand_name()
					+ list.get(position).getGoods_name() + list.get(position).getSpecs());
			priceText.setText("￥"+list.get(position).getShop_price());
	            // Only a value of 1 counts as collected and shows the filled icon. Any other value
	            // shows the empty icon.
	            if (list.get(position).getGoods_collect() == 1) {
	           	 goodstypelist_img.setVisibility(View.GONE);
	            	 goodstypelist_imgyou.setVisibility(View.VISIBLE);
				}else {
					 goodstypelist_img.setVisibility(View.VISIBLE);
		            	 goodstypelist_imgyou.setVisibility(View.GONE);
				}
					 
					 goodstypelist_img.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RequestParams goodsTypelistParams=new RequestParams();
				    			goodsTypelistParams.addBodyParameter("user_id", PreferenceOperator.getContent(context, "userid"));
				    			
				    			goodsTypelistParams.addBodyParameter("goods_id", list.get(position)
										.getGoods_id());
								// The return value is ignored and the next line reads the static
								// checksum field, so this call must come first.
								Md5(list.get(position).getGoods_id(), PreferenceOperator.getContent(context, "userid"));
								goodsTypelistParams.addBodyParameter("checksum", checksum);
								MyCommonUtil.loadData("http://app.shop.example/user/AddCollect", goodsTypelistParams, new RequestCallBack<String>() {

									// Failures are ignored, so the icons and the model stay as
									// they were.
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
									  String jsonString=responseInfo.result;
									  try {
										JSONObject mJsonObject=new JSONObject(jsonString);
										// Only the exact string "true" changes state. If the
										// status key is missing, a JSONException is thrown, which
										// is caught and printed, and nothing changes.
										if (mJsonObject.getString("status").toString().equals("true")) {
											// Updating the model as well as the icons keeps the
											// collected state correct when getView rebuilds this
											// cell later.
											list.get(position).setGoods_collect(1);
											goodstypelist_img.setVisibility(View.GONE);
							            	    goodstypelist_imgyou.setVisibility(View.VISIBLE);
							            	    Toast.makeText(context, mJsonObject.getString("message").toString(), Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									}
									
								});
							}
						});
					 
					 // Mirrors the add handler but targets the cancel endpoint and resets the flag
					 // to 0 when it succeeds.
					 goodstypelist_imgyou.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RequestParams goodsTypelistParams=new RequestParams();
								goodsTypelistParams.addBodyParameter("user_id", PreferenceOperator.getContent(context, "userid"));
								
								goodsTypelistParams.addBodyParameter("goods_id", list.get(position)
										.getGoods_id());
								Md5(list.get(position).getGoods_id(), PreferenceOperator.getContent(context, "userid"));
								goodsTypelistParams.addBodyParameter("checksum", checksum);
								MyCommonUtil.loadData("http://app.shop.example/user/CancelCollect", goodsTypelistParams, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
									  String jsonString=responseInfo.result;
									  try {
										JSONObject mJsonObject=new JSONObject(jsonString);
										if (mJsonObject.getString("status").toString().equals("true")) {
											list.get(position).setGoods_collect(0);
						                    goodstypelist_img.setVisibility(View.VISIBLE);
							            	    goodstypelist_imgyou.setVisibility(View.GONE);
							            	    Toast.makeText(context, mJsonObject.getString("message").toString(), Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									}
									
								});
							}
						});
				
		// Tapping anywhere in the inner layout opens the details screen, keyed by goods_id.
		goodstypelist_ll_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,GoodsDetailsActivity.class);
				intent.putExtra("GoodsDetailsID", list.get(position)
						.getGoods_id());
				context.startActivity(intent);
			}
		});

		return view;
	}
	/**
	 * Hashes goodsid + "|" + userid + KEY, using the platform default charset, and returns the hex
	 * digest; for example, ids "12" and "7" hash "12|7" followed by KEY. If MD5 is unavailable, it
	 * falls back to the decimal String.hashCode of the same input.
	 */
	public static String Md5(String goodsid,String userid) {
		checksum1 = goodsid + "|" + userid
				+ KEY;
		try {
			MessageDigest measgDig = MessageDigest.getInstance("MD5");
			measgDig.update(checksum1.getBytes());
			checksum = bytesToHexString(measgDig.digest());

		} catch (NoSuchAlgorithmException e) {

			checksum = String.valueOf(checksum1.hashCode());
		}

		return checksum;
	}
	/**
	 * Masking with 0xFF maps negative bytes to 0–255, so -1 becomes "ff". Single-digit values get
	 * a leading zero, so 0x0A becomes "0a". A 16-byte MD5 digest always yields 32 characters.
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
}
