/*
 * Renders each OrderModle1 order as a card showing consignee, order number, item count, total and
 * a nested goods list. The card's action buttons are chosen by the numeric order type. For type 2,
 * a confirmation dialog can post a shipping reminder: Shipping_remind sends the order id with an
 * MD5 checksum through MyCommonUtil.loadData, and the success callback passes the parsed JSON to
 * mHandler, which shows the server message as a toast. Tapping a goods item, or confirming a
 * refund, starts BySureOrderDetailsActivity with the goods list and the whole order as extras.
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
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.BySureOrderDetailsActivity;
import com.pelviren.xiaomeistore.DetailedIntroductionActivity;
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

public class SendTheGoodsAdapter extends BaseAdapter{
	
	private Context context = null;
	private LayoutInflater orderInflater = null; //加载布局
	private List<OrderModle1> orderModle;
	private String orderType;
	private int intOrderType;
	/**
	 * Held weakly so the adapter does not keep the activity alive; the shown code only uses it at
	 * construction.
	 */
	WeakReference<DetailedIntroductionActivity> mDetailedIntroduction = null;
	/**
	 * Appended to the order id before hashing in Md5, so the server can recompute the same
	 * checksum.
	 */
	private static final String KEY="CHECKSUM_KEY_PLACEHOLDER";
	/**
	 * Static slot that Md5 fills and then returns, shared by every instance and call.
	 */
	private static String checksum;
		
	public SendTheGoodsAdapter(Context context,List<OrderModle1> orderModle,DetailedIntroductionActivity mDetailedIntroduction,String name){
		this.mDetailedIntroduction = new WeakReference<DetailedIntroductionActivity>(mDetailedIntroduction);
		this.context = context;
		// Rows are inflated from the activity's application context, while dialogs and intents use
		// the context argument.
		this.orderInflater = LayoutInflater.from(mDetailedIntroduction.getApplicationContext());	
		this.orderModle = orderModle;
		notifyDataSetChanged();
	}
	
 /******************************************************************************************/                          
 /*************************************************** 方法重写 ******************************************************/
 @Override
	public int getCount() {                                                 
	 return orderModle == null ? 0 : orderModle.size();
 
	}
	
	@Override
	public OrderModle1 getItem(int position) {
		// Out-of-range positions at or past the count return null instead of throwing.
		return position >= getCount() ? null : orderModle.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final OrderModle1 entity = orderModle.get(position);
		// A null view means no row is available for reuse. The holder is built once and stored as
		// the tag, so recycled rows skip the findViewById lookups.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = orderInflater.inflate(R.layout.item_all_order1, null);
			viewHolder.goodsList = (MyListView) view.findViewById(R.id.item_all_order_mylist);
			viewHolder.ordersn = (TextView) view.findViewById(R.id.allorder_ll_tx1);
			viewHolder.consignee = (TextView) view.findViewById(R.id.allorder_ll_tx2);
			viewHolder.totalgoods = (TextView) view.findViewById(R.id.allorder_ll2_tx1);
			viewHolder.totalmoney = (TextView) view.findViewById(R.id.allorder_ll2_tx2);
			viewHolder.allorder_bt1 = (Button) view.findViewById(R.id.allorder_bt1);
			viewHolder.allorder_bt2 = (Button) view.findViewById(R.id.allorder_bt2);
			viewHolder.allorder_bt3 = (Button) view.findViewById(R.id.allorder_bt3);
			viewHolder.allorder_bt4 = (Button) view.findViewById(R.id.allorder_bt4);
			
			view.setTag(viewHolder); //注给布局设置标签
		} else {
			viewHolder = (ViewHolder) view.getTag(); //获取标签
		}
		// The row's view id becomes its position, so it changes every time the row is reused.
		view.setId(position);
		
		if(orderModle != null){
			// Each text gets its label prefix even when the field is null, so a reused row never
			// keeps the previous order's value.
			if(entity.getConsignee()!=null){
				viewHolder.consignee.setText("用户:"+entity.getConsignee());	
		    }else {
				viewHolder.consignee.setText("用户:");
			}
			if(entity.getOrder_sn()!=null){
				viewHolder.ordersn.setText("订单号:"+entity.getOrder_sn());	
		    }else {
				viewHolder.ordersn.setText("订单号:");
			}
			
			if(entity.getGoods()!=null){
				// The item count is the size of the goods list, so an order with 3 goods shows
				// 共3件商品.
				viewHolder.totalgoods.setText("共"+entity.getGoods().size()+"件商品");
				MyListViewAdapter myListViewAdapter = new MyListViewAdapter(context,entity.getGoods());
				viewHolder.goodsList.setAdapter(myListViewAdapter);
				viewHolder.goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
						ArrayList<OrderListItemModel> goods = entity.getGoods();
						Intent toIntent = new Intent(context, BySureOrderDetailsActivity.class);
						toIntent.putExtra("bySureOrderMyListView",goods);  
						toIntent.putExtra("entity",entity);  
						context.startActivity(toIntent);
					}
					
				});
			}else {
				Toast.makeText(context, "错了", Toast.LENGTH_LONG).show();
			}
			
			
			
			if(entity.getPay_fee()!=null){
				viewHolder.totalmoney.setText("合计:"+entity.getPay_fee());	
		    }else {
				viewHolder.totalmoney.setText("合计:");
			}
			
			orderType = entity.getOrder_type(); 
			// Integer.parseInt throws NumberFormatException when the order type is null or not a
			// decimal integer, so every entity must carry a numeric type.
			intOrderType = Integer.parseInt(orderType);
			// 回收的行重新显示按钮，并去掉上一个订单的监听
			viewHolder.allorder_bt1.setVisibility(View.VISIBLE);
			viewHolder.allorder_bt2.setVisibility(View.VISIBLE);
			// Listeners are cleared before the switch. Only type 2 installs new ones, so the
			// buttons of every other type do nothing when tapped.
			viewHolder.allorder_bt1.setOnClickListener(null);
			viewHolder.allorder_bt2.setOnClickListener(null);
			// Example: type 3 labels the buttons 查看物流 and 确认收货 with no listeners, and type 0 hides
			// all three buttons. Values outside 0 to 5 match no case and leave both buttons
			// visible, with whatever text the row last showed.
			switch (intOrderType){
			case 0:
				viewHolder.allorder_bt1.setVisibility(View.GONE);
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232,86,54));
				viewHolder.allorder_bt2.setVisibility(View.GONE);
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0,0,0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
			break;
			case 1:
				viewHolder.allorder_bt1.setText("取消");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232,86,54));
				viewHolder.allorder_bt2.setText("待付款");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0,0,0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
			break;
			case 2:
				viewHolder.allorder_bt1.setText("提醒发货");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232,86,54));
				// A new Dialog is built on every tap, so repeated taps open separate dialogs.
				viewHolder.allorder_bt1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(context);// 创建自定义样式Dialog  	
						View view = orderInflater.inflate(R.layout.dialog_cancel_order, null);// 得到加载view  										 
						TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
						tv_tishi.setText("确认提醒发货吗？");
						TextView tv_diancuo = (TextView)view.findViewById(R.id.tv_diancuo);
					    tv_diancuo.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {						
                              dialog.cancel();	
							}
						});
					    TextView tv_queren  =(TextView)view.findViewById(R.id.tv_queren);
					    tv_queren.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								//提醒发货接口		
								Shipping_remind(entity.getGoods().get(0).getOrder_id());
								dialog.cancel();							
							}					    	
					    });					    
						// requestWindowFeature must run before setContentView, otherwise Android
						// throws when content has already been added.
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏    
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏    
						dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);							
						Window dialogwindow = dialog.getWindow();  
						WindowManager.LayoutParams lp = dialogwindow.getAttributes();  
                        // An alpha of 0.8 draws the dialog window at 80 percent opacity.
                        lp.alpha = 0.8f;                                        
                        dialogwindow.setAttributes(lp); 
						WindowManager.LayoutParams attr = dialogwindow.getAttributes();
					    if (attr != null) {
					    // The height and gravity are written into the attributes object returned
					    // by getAttributes after the alpha was applied.
					    attr.height = WindowManager.LayoutParams.FILL_PARENT;
					    attr.gravity = Gravity.CENTER;						
					    }
						dialog.setContentView(view);//设置Dialog中的内容  					
						dialog.show();			
					}});
				
				viewHolder.allorder_bt2.setText("申请退款");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0,0,0));
				viewHolder.allorder_bt2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(context);// 创建自定义样式Dialog  	
						View view = orderInflater.inflate(R.layout.dialog_cancel_order, null);// 得到加载view  										 
						TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
						tv_tishi.setText("确认申请退款吗？");
						TextView tv_diancuo = (TextView)view.findViewById(R.id.tv_diancuo);
					    tv_diancuo.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {						
                              dialog.cancel();							
							}
						});
					    TextView tv_queren  =(TextView)view.findViewById(R.id.tv_queren);
					    tv_queren.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								// Confirming a refund makes no request here; it opens the order
								// details screen with the same extras that a goods tap uses.
								ArrayList<OrderListItemModel> goods = entity.getGoods();
								Intent toIntent = new Intent(context, BySureOrderDetailsActivity.class);
								toIntent.putExtra("bySureOrderMyListView",goods);  
								toIntent.putExtra("entity",entity);  
								context.startActivity(toIntent);
								dialog.cancel();									
							}					    	
					    });					    
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏    
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏    
						dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);							
						Window dialogwindow = dialog.getWindow();  
						WindowManager.LayoutParams lp = dialogwindow.getAttributes();  
                        lp.alpha = 0.8f;                                        
                        dialogwindow.setAttributes(lp); 
						WindowManager.LayoutParams attr = dialogwindow.getAttributes();
					    if (attr != null) {
					    attr.height = WindowManager.LayoutParams.FILL_PARENT;
					    attr.gravity = Gravity.CENTER ;						
					    }
						dialog.setContentView(view);//设置Dialog中的内容  					
						dialog.show();					
					}
				});
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				
			break;
			case 3:
				viewHolder.allorder_bt1.setText("查看物流");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232,86,54));
				viewHolder.allorder_bt2.setText("确认收货");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0,0,0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
			break;
			case 4:
				viewHolder.allorder_bt1.setText("删除");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232,86,54));
				viewHolder.allorder_bt2.setText("评价");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0,0,0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
			break;
			case 5:
				viewHolder.allorder_bt1.setText("评价");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232,86,54));
				viewHolder.allorder_bt2.setText("删除订单");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0,0,0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
			break;
			}
			
			
		}
		
		if(orderModle != null){
			
			// The goods list gets another new adapter after the block, replacing the one set
			// above; this call runs even when getGoods returned null.
			MyListViewAdapter myListViewAdapter = new MyListViewAdapter(context,entity.getGoods());
			viewHolder.goodsList.setAdapter(myListViewAdapter);
		}
		
		// The tag records which order row this nested list belongs to, as a boxed Integer.
		viewHolder.goodsList.setTag(new Integer(position));
		
		return view;
	}
                            
/******************************************************************************************/                         
 /*************************************************** 项工具布局 ******************************************************/
	 class ViewHolder {
			private CheckBox usercart_goods_onlystatus;
			public Button allorder_bt1;
			public Button allorder_bt2;
			public Button allorder_bt3;
			public Button allorder_bt4;
			public MyListView goodsList;
			public TextView ordersn;
			public TextView consignee;
			public TextView totalgoods;
			public TextView totalmoney;
			private TextView tv_pay;
			private TextView tv_content;
		}
	 
		 

		 /**
		  * 提醒发货
		  */
		 private void Shipping_remind(String order_id){		 
		 	RequestParams params = new  RequestParams();
		 	// The form body carries only the order id and its checksum; the server is expected to
		 	// match the checksum against its own digest.
		 	params.addBodyParameter("order_id",order_id);
		 	params.addBodyParameter("checksum",Md5(order_id));			 		
		 	MyCommonUtil.loadData("http://app.shop.example/order/Shipping_remind", params, new RequestCallBack<String>() {
		 			
		 				@Override
		 				public void onFailure(HttpException error, String msg) {		 					
		 				}
		 						
		 				@Override
		 				public void onSuccess(ResponseInfo<String> responseInfo) {
		 					String jsonString = responseInfo.result;
		 					// what = 2 is the only code mHandler handles. A response that is not
		 					// valid JSON only prints a stack trace, and no message is sent.
		 					Message msg = new Message();
		 					msg.what = 2;
		 					try {
		 						JSONObject mJsonObject = new JSONObject(
		 								jsonString);
		 						msg.obj = mJsonObject;
		 						mHandler.sendMessage(msg);
		 					} catch (JSONException e) {
		 						e.printStackTrace();
		 					}
		 				}		 				
		 			});
		 	} 
		 /**
		  * A Handler built without a Looper argument binds to the looper of the thread that
		  * creates the adapter, so the toasts run on that thread.
		  */
		 Handler mHandler = new Handler() {
			 public void handleMessage(Message msg) {
					super.handleMessage(msg);
					JSONObject mJsonObject = (JSONObject) msg.obj;
						
					switch (msg.what) {			
					case 2:
						try {
							// Success is decided by the string value of status; any other value,
							// such as false, shows the server message without the success suffix.
							// A missing status or message key ends in the JSONException branch
							// with no toast.
							if (mJsonObject.getString("status").toString().equals("true")) {						
								Toast.makeText(
										context,
										mJsonObject.getString("message")+"申请成功",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										context,
										mJsonObject.getString("message"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							
						}				
						break;								
					default:
						break;
					}
				}
		 };
		 /**
			 * 把二进制转换成十六进制的字符串
			 * 
			 * @param bytes
			 *            二进制字节数组
			 * @return 16进制字符串
		  */
		private static String bytesToHexString(byte[] bytes) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < bytes.length; i++) {
					// The & 0xFF turns the signed byte into 0 to 255, so -1 becomes ff instead of
					// ffffffff. A value such as 0x0A gives the single character a, which is padded
					// to 0a.
					String hex = Integer.toHexString(bytes[i] & 0xFF);
					if (hex.length() == 1) {
						sb.append('0');
					}
					sb.append(hex);
				}
				return sb.toString();
		 }
		 
		 /*
			 * MD5 加密
			 */
		public static String Md5(String order_id) {
				try {

					MessageDigest mDigest = MessageDigest.getInstance("MD5");													
					// The digest covers the order id followed by KEY, encoded with the platform
					// default charset.
					mDigest.update((order_id+KEY).getBytes());							
					// MD5 yields 16 bytes, so the checksum is a 32-character lowercase hex string.
					checksum = bytesToHexString(mDigest.digest());		
				} catch (NoSuchAlgorithmException e) {
					// If MD5 is unavailable, the fallback is the decimal string of Java's hashCode
					// of the same text, which can be negative and has a different format.
					checksum =String.valueOf((order_id+KEY).hashCode()); 
							
				}
				return checksum ;
			}
							 
}
