/*
 * Binds a list of orders to rows showing the order number, consignee, item count, total, a nested
 * list of the order's goods, and up to two action buttons chosen by the order's numeric type.
 * Tapping a goods entry opens the order details screen. For type 3 orders the buttons either
 * request logistics or confirm receipt. Both requests post the order id with an MD5 checksum,
 * parse the reply as JSON in the network callback, and pass it to mHandler, whose message code (2
 * or 3) decides how the reply is shown. Only a successful logistics reply starts another screen.
 */
package com.pelviren.xiaomeistore.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.BySureOrderDetailsActivity;
import com.pelviren.xiaomeistore.DetailedIntroductionActivity;
import com.pelviren.xiaomeistore.LogisticsActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.OrderListItemModel;
import com.pelviren.xiaomeistore.mode.OrderModle1;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.pelviren.xiaomeistore.utils.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForTheReceiveAdapter extends BaseAdapter {
	private List<OrderModle1> orderModle;
	private LayoutInflater orderInflater;
	private Context context;
	/**
	 * This field and orderType are overwritten by every getView call, so they hold only the last
	 * bound row's type. The click listeners read entity instead.
	 */
	private int intOrderType;
	/**
	 * Appended to each order id before hashing in Md5. Both request methods send the resulting
	 * digest as the checksum parameter.
	 */
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private String orderType;
	/**
	 * Held weakly and used only in the constructor, to reach the application context for the
	 * inflater.
	 */
	WeakReference<DetailedIntroductionActivity> mDetailedIntroduction = null;

	public ForTheReceiveAdapter(Context context,
			List<OrderModle1> orderModle,
			DetailedIntroductionActivity mDetailedIntroduction, String name) {
		this.mDetailedIntroduction = new WeakReference<DetailedIntroductionActivity>(
				mDetailedIntroduction);
		this.context = context;
		// The inflater comes from the activity's application context. Toasts, dialogs and
		// startActivity calls use the context argument instead.
		orderInflater = LayoutInflater
				.from(mDetailedIntroduction.getApplicationContext());
		this.orderModle = orderModle;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return orderModle == null ? 0 : orderModle.size();
	}

	@Override
	public OrderModle1 getItem(int position) {
		// Positions past the end yield null instead of throwing. A negative position still reaches
		// List.get and throws.
		return position >= getCount() ? null : orderModle.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Declared final so the click listeners below capture this row's order, not the order of
		// whatever row reuses the view later.
		final OrderModle1 entity = orderModle.get(position);
		ViewHolder viewHolder;
		// Each row is inflated once and its child views are cached in a ViewHolder stored as the
		// view's tag, so recycled rows skip findViewById.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = orderInflater.inflate(R.layout.item_all_order1, null);
			viewHolder.goodsList = (MyListView) view
					.findViewById(R.id.item_all_order_mylist);
			viewHolder.ordersn = (TextView) view
					.findViewById(R.id.allorder_ll_tx1);
			viewHolder.consignee = (TextView) view
					.findViewById(R.id.allorder_ll_tx2);
			viewHolder.totalgoods = (TextView) view
					.findViewById(R.id.allorder_ll2_tx1);
			viewHolder.totalmoney = (TextView) view
					.findViewById(R.id.allorder_ll2_tx2);
			viewHolder.allorder_bt1 = (Button) view
					.findViewById(R.id.allorder_bt1);
			viewHolder.allorder_bt2 = (Button) view
					.findViewById(R.id.allorder_bt2);
			viewHolder.allorder_bt3 = (Button) view
					.findViewById(R.id.allorder_bt3);
			viewHolder.allorder_bt4 = (Button) view
					.findViewById(R.id.allorder_bt4);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The row's id and, at the end, the goods list tag both carry the position of the order
		// bound to them.
		view.setId(position);
		MyListViewAdapter myListViewAdapter;

		if (orderModle != null) {
			if (entity.getConsignee() != null) {
				viewHolder.consignee.setText("用户:" + entity.getConsignee());
			} else {
				viewHolder.consignee.setText("用户:");
			}

			if (entity.getOrder_sn() != null) {
				viewHolder.ordersn.setText("订单号:" + entity.getOrder_sn());
			} else {
				viewHolder.ordersn.setText("订单号:");
			}

			// The count is the size of the goods list, e.g. three goods give 共3件商品. A null list
			// shows a toast instead and leaves the count text from any earlier order that used
			// this view.
			if (entity.getGoods() != null) {
				viewHolder.totalgoods.setText("共" + entity.getGoods().size()
						+ "件商品");
				myListViewAdapter = new MyListViewAdapter(context,
						entity.getGoods());
				viewHolder.goodsList.setAdapter(myListViewAdapter);
				viewHolder.goodsList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View item, int position, long id) {

								// The listener's position parameter shadows the row's. Whichever
								// goods entry is tapped, the details screen receives the whole
								// goods list and the order itself.
								ArrayList<OrderListItemModel> byOrderDetails = entity
										.getGoods();
								Intent toIntent = new Intent(context,
										BySureOrderDetailsActivity.class);
								toIntent.putExtra("bySureOrderMyListView",
										byOrderDetails);
								toIntent.putExtra("entity", entity);
								context.startActivity(toIntent);
							}

						});
			} else {
				Toast.makeText(context, "错了", Toast.LENGTH_LONG).show();
			}

			if (entity.getPay_fee() != null) {
				viewHolder.totalmoney.setText("合计:" + entity.getPay_fee());
			} else {
				viewHolder.totalmoney.setText("合计:");
			}

			orderType = entity.getOrder_type();
			// parseInt throws NumberFormatException for a null or non-numeric type, and the
			// exception propagates out of getView. A number outside 0–4 matches no case, so both
			// buttons stay visible with their last text and no listener.
			intOrderType = Integer.parseInt(orderType);
			// 这一段代码是判断订单的类型
			// A recycled row shows the buttons again and drops the listeners of its previous order.
			viewHolder.allorder_bt1.setVisibility(View.VISIBLE);
			viewHolder.allorder_bt2.setVisibility(View.VISIBLE);
			viewHolder.allorder_bt1.setOnClickListener(null);
			viewHolder.allorder_bt2.setOnClickListener(null);
			switch (intOrderType) {
			case 0: {
				// Type 0 hides all three action buttons.
				viewHolder.allorder_bt1.setVisibility(View.GONE);
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));
				viewHolder.allorder_bt2.setVisibility(View.GONE);
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;
			}
			case 1: {
				// Types 1, 2 and 4 only relabel the buttons. Because the listeners were cleared
				// above, tapping those buttons does nothing.
				viewHolder.allorder_bt1.setText("取消");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));
				viewHolder.allorder_bt2.setText("待付款");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;
			}
			case 2: {
				viewHolder.allorder_bt1.setText("提醒发货");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));
				viewHolder.allorder_bt2.setText("申请退款");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;
			}
			case 3: {
				// Type 3 is the only case that attaches listeners. The first button fetches
				// logistics, and the second asks for confirmation before completing the order.
				viewHolder.allorder_bt1.setText("查看物流");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));
				viewHolder.allorder_bt1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The order id is read from the first goods item, so an order with an
						// empty or null goods list throws here when the button is tapped.
						String order_id = entity.getGoods().get(0).getOrder_id();
						Show_logistics(order_id);
					}

				});
				viewHolder.allorder_bt2.setText("确认收货");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A new dialog is built on every tap. Its confirm view sends the
						// completion request, and both of its choices close the dialog.
						final Dialog dialog = new Dialog(context);
						View dialogView = orderInflater.inflate(
								R.layout.dialog_cancel_order, null);
						TextView tv_tishi = (TextView) dialogView
								.findViewById(R.id.tv_tishi);
						tv_tishi.setText("确认收货吗？");
						TextView diancuo = (TextView) dialogView
								.findViewById(R.id.tv_diancuo);
						diancuo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
						TextView queren = (TextView) dialogView
								.findViewById(R.id.tv_queren);
						queren.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String order_id = entity.getGoods().get(0)
										.getOrder_id();
								Over_order(order_id);
								dialog.cancel();
							}
						});
						// Window features must be requested before setContentView, which is why
						// the content view is set last.
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawableResource(
								R.drawable.transparent_bg);
						Window window = dialog.getWindow();
						WindowManager.LayoutParams lp = window.getAttributes();
						// An alpha of 0.8 makes the whole dialog window 80% opaque over the
						// transparent background drawable.
						lp.alpha = 0.8f;
						window.setAttributes(lp);
						WindowManager.LayoutParams params = window
								.getAttributes();
						if (params != null) {
							params.height = WindowManager.LayoutParams.MATCH_PARENT;
							params.gravity = Gravity.CENTER;
						}
						dialog.setContentView(dialogView);
						dialog.show();
					}
				});

				// Every case of the switch hides the third button. The fourth button is never
				// touched here.
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;
			}
			case 4: {
				viewHolder.allorder_bt1.setText("删除");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));
				viewHolder.allorder_bt2.setText("评价");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;
			}

			}

		}
		// This runs whether or not goods is null, passing the list as it is to a new
		// MyListViewAdapter on every bind.
		if (orderModle != null) {
			myListViewAdapter = new MyListViewAdapter(context, entity.getGoods());
			viewHolder.goodsList.setAdapter(myListViewAdapter);
		}
		viewHolder.goodsList.setTag(position);
		return view;
	}

	/**
	 * Caches a row's child views. One instance lives in each inflated row's tag.
	 */
	class ViewHolder {
		public MyListView goodsList;
		public TextView ordersn;
		public TextView consignee;
		public TextView totalgoods;
		public TextView totalmoney;
		public Button allorder_bt1;
		public Button allorder_bt2;
		public Button allorder_bt3;
		public Button allorder_bt4;
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the adapter. Messages from the request callbacks run there, and that is where
	 * the toasts and startActivity calls happen.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj holds the parsed reply. Code 2 comes from Over_order and code 3 from
			// Show_logistics.
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
			case 2:
				try {
					// status is compared as text, so only the exact string true counts as success.
					// Otherwise the server's message is shown alone.
					if (mJsonObject.getString("status").toString()
							.equals("true")) {
						Toast.makeText(
								context,
								mJsonObject.getString("message") + "申请成功",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(
								context,
								"" + mJsonObject.getString("message"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 3:
				try {
					if (mJsonObject.getString("status").toString()
							.equals("true")) {
						Toast.makeText(
								context,
								mJsonObject.getString("message") + "申请成功",
								Toast.LENGTH_LONG).show();
						Intent json_ShowLogistics = new Intent();
						json_ShowLogistics.setClass(context,
								LogisticsActivity.class);
						// The logistics screen receives a three-element array ordered
						// shipping_name, invoice_no, shipping_time. A missing data object or key
						// jumps to the catch, and no screen opens.
						JSONObject data = mJsonObject.getJSONObject("data");
						json_ShowLogistics.putExtra("logistics", new String[] { data.getString("shipping_name"),
								data.getString("invoice_no"), data.getString("shipping_time") });
						context.startActivity(json_ShowLogistics);
					} else {
						Toast.makeText(
								context,
								"" + mJsonObject.getString("message"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "查看物流JSONException_Handler", Toast.LENGTH_LONG)
							.show();
				}
				break;
			}
		};
	};

	/**
	 * Hashes order_id followed by KEY with MD5, using the platform default charset for the bytes,
	 * and returns 32 lowercase hex characters. If MD5 is unavailable, it returns the decimal
	 * String.hashCode of the same text instead.
	 */
	public static String Md5(String order_id) {
		String md5Result;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update((order_id + KEY).getBytes());
			byte[] hashBytes = md5.digest();
			md5Result = bytesToHexString(hashBytes).toString();
		} catch (NoSuchAlgorithmException e) {
			md5Result = String.valueOf((order_id + KEY).hashCode());
		}
		return md5Result;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking maps each signed byte to 0–255 before printing, e.g. byte -1 becomes ff, and
			// byte 10 gives a, which is then padded to 0a.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Sends the completion request. A reply that is not JSON is only logged, and a network failure
	 * produces no message.
	 */
	private void Over_order(String order_id) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("order_id", order_id);
		requestParams.addBodyParameter("checksum", Md5(order_id));
		MyCommonUtil.loadData("http://app.store.example/order/Over_order",
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Message msg = new Message();
						msg.what = 2;
						try {
							JSONObject mJsonObject = new JSONObject(result);
							msg.obj = mJsonObject;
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
	 * Builds the same request as Over_order but sends it to the logistics endpoint. Here, parse
	 * errors and network failures each show a toast.
	 */
	private void Show_logistics(String order_id) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("order_id", order_id);
		requestParams.addBodyParameter("checksum", Md5(order_id));
		MyCommonUtil.loadData("http://app.store.example/order/Show_logistics",
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Message msg = new Message();
						msg.what = 3;
						try {
							JSONObject mJsonObject = new JSONObject(result);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "查看物流JSONException", Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "查看物流onFailure", Toast.LENGTH_LONG).show();
					}
				});

	}
}
