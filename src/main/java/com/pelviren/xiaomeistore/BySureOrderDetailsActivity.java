/*
 * Shows one order's details. onCreate binds the views, fills the header fields from the serialized
 * OrderModle1 in the intent, and requests the order from the server through initData. The request
 * carries order_id and an MD5 checksum: addcode builds the plain string, stores it in the static
 * addcode field, and Md5AddBySureOrder hashes that field. A successful response is parsed into a
 * JSONObject and sent to mHandler with what 15. The handler overwrites the header fields and then
 * calls showGoods, which inflates one row per goods item.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.ByOrderSureModel;
import com.pelviren.xiaomeistore.mode.OrderListItemModel;
import com.pelviren.xiaomeistore.mode.OrderModle1;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.BitmapUtils;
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

/**
 * 订单详情界面
 */
public class BySureOrderDetailsActivity extends BaseActivity {
	private BitmapUtils bitmapUtils;
	/**
	 * Appended right after the last value in the string that addcode builds, before that string is
	 * hashed.
	 */
	private static final String KEY ="YOUR_CHECKSUM_KEY";
	/**
	 * Starts empty, so showGoods adds no rows unless a response with status "true" has replaced
	 * it.
	 */
	private List<ByOrderSureModel> byOrderSureModeList = new ArrayList<ByOrderSureModel>();
	private List<OrderListItemModel> orderList;
	private Button head_btn;// 右边button
	private TextView headtitile;// 标题
	private ImageView head_img1;// 右边图片
	private LinearLayout head_back_ll;// 左边返回
	private String order_id;
	/**
	 * Static, so Md5AddBySureOrder can read it. bySureOrderApi must assign addcode before calling
	 * that method.
	 */
	private static String addcode;
	private static String checksum;
	private TextView bysureorder_tx,bysureorder_tx3,bysureorder_tx4,bysureorder_tx5,bysureorder_tx8,bysureorder_tx11,bysureorder_tx13,bysureorder_tx18,bysureorder_tx19,bysureorder_tx22,bysureorder_tx23;
	private ImageView iv_type;
	OrderModle1 orderModle;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. It cannot run before onCreate returns, so orderModle is already set
	 * when showGoods' click listeners are built.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {

			case 15:
				try {

					// Status is compared as text. Any value other than "true" skips the field
					// updates, but showGoods still runs with the current list.
					String status = mJsonObject.getString("status")
							.toString();
					if (status.equals("true")) {
						JSONObject data = mJsonObject.getJSONObject("data");
						byOrderSureModeList= FastJSONTool
								.getInstance()
								.deserializeList(data.getString("goods"),
										ByOrderSureModel.class);
					
						bysureorder_tx.setText("订单号:"+data.getString("order_sn"));
						bysureorder_tx3.setText(data.getString("consignee"));
						bysureorder_tx5.setText(data.getString("province")+data.getString("city")+data.getString("district")+data.getString("address"));
						bysureorder_tx4.setText(data.getString("mobile"));
						bysureorder_tx11.setText("配送时间:"+data.getString("shipping_time"));
						// Both time labels take shipping_time from the response, replacing the
						// best_time and add_time values that onCreate wrote.
						bysureorder_tx13.setText("发货时间"+data.getString("shipping_time"));
						bysureorder_tx8.setText(data.getString("pay_name"));
						bysureorder_tx23.setText("下单时间:"+data.getString("add_time"));
						bysureorder_tx18.setText(data.getString("goods_amount"));
						bysureorder_tx19.setText(data.getString("shipping_fee"));
						bysureorder_tx22.setText(data.getString("money_paid"));
					}

				} catch (JSONException e) {
					// A missing key throws at that getString. Fields set before it keep the new
					// text, and the ones after keep the onCreate values.
					e.printStackTrace();
				}

				// Appends rows to the container's existing children, so each delivered message
				// adds another batch.
				showGoods();
				break;
			}

		};

	};
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bysureorder_details);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		initview();
		// Only starts the request. The response is handled later through mHandler.
		initData();
		orderModle = (OrderModle1) getIntent().getSerializableExtra("entity");
		// Order type codes "0" to "4" each pick a status drawable. Any other value leaves iv_type
		// as the layout defined it.
		if (orderModle.getOrder_type().equals("0")) {
			iv_type.setImageResource(R.drawable.order_cancel);
		} else if (orderModle.getOrder_type().equals("1")) {
			iv_type.setImageResource(R.drawable.order_pay);
		} else if (orderModle.getOrder_type().equals("2")) {
			iv_type.setImageResource(R.drawable.order_wait_send);
		} else if (orderModle.getOrder_type().equals("3")) {
			iv_type.setImageResource(R.drawable.order_get);
		} else if (orderModle.getOrder_type().equals("4")) {
			iv_type.setImageResource(R.drawable.order_appraise);
		}
		bysureorder_tx.setText("订单号:"+orderModle.getOrder_sn());
		bysureorder_tx3.setText(orderModle.getConsignee());
		bysureorder_tx5.setText(orderModle.getProvince()+orderModle.getCity()+orderModle.getDistrict()+orderModle.getAddress());
		bysureorder_tx4.setText(orderModle.getMobile());
		bysureorder_tx11.setText("配送时间:"+orderModle.getBest_time());
		bysureorder_tx13.setText("发货时间"+orderModle.getAdd_time());
	}

	private void initData() {
		orderList = (List<OrderListItemModel>) getIntent()
				.getSerializableExtra("bySureOrderMyListView");
		// order_id is overwritten on each pass, so it ends as the last item's id. An empty list
		// leaves it null.
		for (OrderListItemModel orderListItemModel : orderList) {
			order_id = orderListItemModel.getOrder_id();
			System.out.println("order_id"+order_id);
		}
		bySureOrderApi();
	}
	/**
	 * 填充商品列表
	 */
	private void showGoods() {
		LinearLayout bySureItem = (LinearLayout) findViewById(R.id.bysureorder_details_list);

		for (ByOrderSureModel byOrderSureModel : byOrderSureModeList) {
			View convertView = LinearLayout.inflate(getApplicationContext(),
					R.layout.byallorder_mylist_item, null);
			ImageView ordDetImg = (ImageView) convertView
					.findViewById(R.id.byorder_goods_imgView);

			TextView ordDetTx1 = (TextView) convertView
					.findViewById(R.id.byorder_goods_mylisttx1);
			TextView ordDetTx2 = (TextView) convertView
					.findViewById(R.id.byorder_goods_mylisttx2);
			TextView ordDetTx4 = (TextView) convertView
					.findViewById(R.id.byorder_goods_mylisttx4);

			Button btn_after_sales = (Button) convertView.findViewById(R.id.btn_after_sales);
			// indexOf uses equals, so row is this item's position unless an earlier element
			// compares equal. The row indexes orderModle's goods from the intent, not the response
			// list.
			final int row = byOrderSureModeList.indexOf(byOrderSureModel);
			btn_after_sales.setVisibility(View.VISIBLE);
			btn_after_sales.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
						//售后服务
						Intent intent = new Intent();
						intent.setClass(BySureOrderDetailsActivity.this, ServiceSelectionActivity.class);
						intent.putExtra("order_id", orderModle.getGoods().get(row).getOrder_id());
						intent.putExtra("rec_id", orderModle.getGoods().get(row).getRec_id());
						intent.putExtra("order_type", orderModle.getOrder_type());
						startActivity(intent);
				}
			});


			// Loads the thumbnail asynchronously into the row using the ARGB_4444 config set in
			// onCreate.
			bitmapUtils.display(ordDetImg, byOrderSureModel.getGoods_thumb());

			ordDetTx1.setText(byOrderSureModel.getGoods_name() + "");
			ordDetTx2.setText("￥" + byOrderSureModel.getGoods_price());
			ordDetTx4.setText("x" + byOrderSureModel.getGoods_number());
			bySureItem.addView(convertView);

		}
	}
	/**
	 * 订单信息接口校验串
	 */
	public String addcode() {
		// Values are joined with "|" in ascending key order, and KEY follows the last one. With
		// order_id "123" the result is "123" followed by KEY. With keys a=1 and b=2 it would be
		// "1|2" followed by KEY. An empty map returns "", and a null value is concatenated as
		// "null".
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", order_id);
		
		List<Entry<String, String>> infoIds = new ArrayList<Entry<String, String>>(
				map.entrySet());

		Collections.sort(infoIds,
				new Comparator<Map.Entry<String, String>>() {

					@Override
					public int compare(Entry<String, String> o1,
							Entry<String, String> o2) {

						return (o1.getKey().toString().compareTo(o2.getKey()));

					}
				});

		String c="";
		for (int i = 0; i < infoIds.size(); i++) {
				String b;
			String id = infoIds.get(i).getValue();

			if (i < infoIds.size() - 1) {
				b = id + "|";
			} else {
				b = id + KEY;
			}
			c = c + b;

		}
		return c;
	}
	/**
	 * 订单信息接口
	 */
	private void bySureOrderApi() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("order_id", order_id);
		
		// Must run before Md5AddBySureOrder, which hashes the static field rather than taking a
		// parameter.
		addcode=addcode();
		params.addQueryStringParameter("checksum",Md5AddBySureOrder());
		MyCommonUtil.loadData("http://shop.example/order/getorder",
				params, new RequestCallBack<String>() {
					// Failure is ignored, so the screen keeps only the values taken from the
					// intent.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jSonString = arg0.result;

					
						Message msg = new Message();
						// Matches the only case handled in mHandler.
						msg.what = 15;
						try {
							JSONObject mJsonObject = new JSONObject(jSonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);

						} catch (JSONException e) {
							// An unparsable body sends no message, so no goods rows are added.
							e.printStackTrace();
						}

					}
				});

	}
	
	/**
	 * 加密过程
	 */
	public static String Md5AddBySureOrder() {
		MessageDigest mDigest;
		try {
			// Hashes addcode's bytes in the platform default charset and hex-encodes the 16-byte
			// digest into 32 characters. If MD5 is unavailable, the decimal String hashCode is
			// used instead.
			mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(addcode.getBytes());
			checksum = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksum = String.valueOf(addcode.hashCode());
		}
		return checksum;
	}
	/**
	 * 字节数组转十六进制字符串
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// The mask stops sign extension, so byte -1 becomes "ff" rather than "ffffffff". Byte
			// 10 gives "a", which the next step pads to "0a".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);

		}

		return sb.toString();

	}
	/**
	 * 初始化控件
	 */
	private void initview() {
		bysureorder_tx=(TextView) findViewById(R.id.bysureorder_tx);
		bysureorder_tx3=(TextView) findViewById(R.id.bysureorder_tx3);
		bysureorder_tx4=(TextView) findViewById(R.id.bysureorder_tx4);
		bysureorder_tx5=(TextView) findViewById(R.id.bysureorder_tx5);
		bysureorder_tx11=(TextView) findViewById(R.id.bysureorder_tx11);
		bysureorder_tx13=(TextView) findViewById(R.id.bysureorder_tx13);
		bysureorder_tx8=(TextView) findViewById(R.id.bysureorder_tx8);
		bysureorder_tx23=(TextView) findViewById(R.id.bysureorder_tx23);
		bysureorder_tx18=(TextView) findViewById(R.id.bysureorder_tx18);
		bysureorder_tx19=(TextView) findViewById(R.id.bysureorder_tx19);
		bysureorder_tx22=(TextView) findViewById(R.id.bysureorder_tx22);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		headtitile = (TextView) findViewById(R.id.headtitile);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		// Routes to onClick, which finishes the activity for this id.
		head_back_ll.setOnClickListener(this);
		headtitile.setText("订单详情");
		head_img1 = (ImageView) findViewById(R.id.head_img1);
		head_img1.setVisibility(View.GONE);
		head_btn = (Button) findViewById(R.id.head_btn);
		head_btn.setVisibility(View.GONE);
		// head_btn is hidden, and its id has no case in onClick, so a click only reaches
		// super.onClick.
		head_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle the click first, then the switch closes the screen for the back
		// area.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
	
		}

	}
}
