/*
 * Fills a grid of recommended goods and lets the user add each one to or remove it from their
 * favourites. getView inflates a fresh gridview_recommed cell on every call and shows one of two
 * heart icons depending on whether the item is already saved. Tapping a heart builds a request
 * from the stored user id, the goods id and a checksum from Md5, posts it with
 * MyCommonUtil.loadData, and swaps the icons only when the JSON reply has status "true". Md5
 * writes its result to a static field that the click handlers read right after calling it, so that
 * field is shared by every instance. Tapping anywhere else on the cell opens the goods details.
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

import com.pelviren.xiaomeistore.GoodsDetailsActivity;
import com.pelviren.xiaomeistore.PreferenceOperator;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.RecommendModel;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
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

public class RecommendAdapter extends BaseAdapter{

	private List<RecommendModel> list;
	private Context context;
	/**
	 * Overwritten on every getView; the click handlers use the local finals declared further down
	 * instead.
	 */
	private TextView recomEngname,recomPrice,recomName;
	private ImageView recomImage,recomAixin,recomYouAiXin;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private LinearLayout lin_recom;
	/**
	 * Static, so all instances share the last input and the last checksum that Md5 produced.
	 */
	private static String checksum1,checksum;
	/**
	 * Appended to the id pair before hashing in Md5.
	 */
	private static final String KEY = "YOUR_CHECKSUM_KEY";//系统地签名key
	
	
	public RecommendAdapter(List<RecommendModel> list, Context context) {
		this.list = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		// Runs while the adapter is still being constructed, before any view can be observing it.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0 >= getCount() ? null : list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// convertView is ignored, so each cell is a newly inflated layout with its own listeners.
		View infla = LayoutInflater.from(context).inflate(R.layout.gridview_recommed, null);
		lin_recom = (LinearLayout) infla.findViewById(R.id.recommend);
		recomImage = (ImageView) infla.findViewById(R.id.recommend_img);
		recomEngname = (TextView) infla.findViewById(R.id.recommend_engname);
		recomName = (TextView) infla.findViewById(R.id.recommend_name);
		recomPrice = (TextView) infla.findViewById(R.id.recommend_price);
		 
		bitmapUtils.display(recomImage, list.get(position).getRecommendImg());
		recomPrice.setText("￥" + list.get(position).getRecommendPrice());
		recomName.setText(list.get(position).getRecommendName());
		recomEngname.setText(list.get(position).getRecommendEngName());
		
		// Local finals hide the fields of the same names, so each callback below changes the
		// hearts of its own cell and not of the last cell built.
		final ImageView recomAixin = (ImageView) infla.findViewById(R.id.kong_aixin);
		final ImageView recomYouAiXin = (ImageView) infla.findViewById(R.id.kong_aixinyou);

		/*
		 * 判断登录后是否加入收藏
		 */
		
	  //0代表取消收藏，1代表已收藏，判断商品是否收藏的标识	
	  if(list.get(position).getIs_collected() == 1){
		  // An is_collected value of 1 shows the filled heart; any other value shows the empty
		  // one.
		  recomAixin.setVisibility(View.GONE);
		  recomYouAiXin.setVisibility(View.VISIBLE);
	  }else{
		  recomAixin.setVisibility(View.VISIBLE);
		  recomYouAiXin.setVisibility(View.GONE);
	  }	
		
		
		
		
		// The empty heart adds the item to favourites.
		recomAixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams goodsTypelistParams = new RequestParams();
				// 传递的参数
				goodsTypelistParams.addBodyParameter("user_id",PreferenceOperator.getContent(context,"userid"));
				goodsTypelistParams.addBodyParameter("goods_id", list.get(position).getRecommend_goodId());
				// Must run before the next line, since Md5 returns its result through the static
				// checksum field that line reads.
				Md5(list.get(position).getRecommend_goodId(),PreferenceOperator.getContent(context,"userid"));
				goodsTypelistParams.addBodyParameter("checksum", checksum);
				MyCommonUtil.loadData("http://app.store.example/user/AddCollect", goodsTypelistParams, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String resultstr = responseInfo.result;
							try {
								JSONObject json = new JSONObject(resultstr);
								// The icons change only on a "true" status. A reply without
								// "status" makes getString throw JSONException, which is caught,
								// so the icons stay as they were.
								if(json.getString("status").toString().equals("true")){
									recomAixin.setVisibility(View.GONE);
									recomYouAiXin.setVisibility(View.VISIBLE);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

						// A network failure leaves both icons unchanged.
						@Override
						public void onFailure(HttpException error, String msg) {
							
						}
					});
				
			}
		});
		
		// The filled heart removes the item from favourites, with the same parameters and checksum
		// as the add request.
		recomYouAiXin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RequestParams goodsTypelistParams = new RequestParams();
				// 传递的参数
				goodsTypelistParams.addBodyParameter("user_id",PreferenceOperator.getContent(context,"userid"));
				goodsTypelistParams.addBodyParameter("goods_id", list.get(position).getRecommend_goodId());
				Md5(list.get(position).getRecommend_goodId(),PreferenceOperator.getContent(context,"userid"));
				goodsTypelistParams.addBodyParameter("checksum", checksum);
				MyCommonUtil.loadData("http://app.store.example/user/CancelCollect", goodsTypelistParams, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String resultstr = responseInfo.result;
							try {
								JSONObject json = new JSONObject(resultstr);
								if(json.getString("status").toString().equals("true")){
									// On success this swaps the icons back, so the empty heart
									// shows again.
									recomAixin.setVisibility(View.VISIBLE);
									recomYouAiXin.setVisibility(View.GONE);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							
						}
					});
				
			}
		});
		
		// The cell's outer layout opens the details screen; the same goods id serves as the
		// favourites key and as the details extra.
		lin_recom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent toIntent = new Intent(context,GoodsDetailsActivity.class);
				toIntent.putExtra("GoodsDetailsID", list.get(position).getRecommend_goodId());
				context.startActivity(toIntent);
			}
		});
		return infla;
	}

	/**
	 * Replaces the backing list by reference and asks the attached view to redraw, so getCount and
	 * getView read the new list.
	 */
	public void setNotifichange(List<RecommendModel> recommendList){
		this.list = recommendList;
		notifyDataSetChanged();
		
	}
	/**
	 * Hashes "goodsId|userId" followed by KEY: goods id "12" and user id "7" give "12|7" plus the
	 * key. The text becomes bytes in the platform default charset before hashing. The result is
	 * both stored in the static checksum field and returned.
	 */
	public static String Md5(String getid, String getuserid) {
		checksum1 = getid + "|" + getuserid + KEY;
		// MD5加密
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(checksum1.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			// If the runtime has no MD5 provider, the checksum falls back to the decimal
			// String.hashCode of the same input.
			checksum = String.valueOf(checksum1.hashCode());
		}
		return checksum;
	}

	/**
	 * Turns each byte into two lowercase hex digits, so a 16-byte MD5 digest becomes 32
	 * characters.
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF reads the signed byte as 0 to 255: byte -1 becomes 255, written
			// "ff".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			// Single-digit values get a leading zero: byte 10 gives "a", which becomes "0a", so
			// every byte takes two characters.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
