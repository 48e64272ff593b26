/*
 * Shows a list of orders. Each row has the consignee, order number, item count, total, a nested
 * list of the order's goods, and action buttons whose labels depend on the order type. getView
 * reuses rows through ViewHolder and sets each text with an empty suffix when its field is null.
 * It puts a MyListViewAdapter over the order's goods. The row position is stored as the goods
 * list's tag, so the first button's click handler, registered once per created row, finds the
 * order currently bound to that row and opens PublicEvaluateActivity with it. Tapping a goods item
 * opens BySureOrderDetailsActivity with the order and its goods. order_type must parse as an
 * integer.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.BySureOrderDetailsActivity;
import com.pelviren.xiaomeistore.DetailedIntroductionActivity;
import com.pelviren.xiaomeistore.PublicEvaluateActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.OrderListItemModel;
import com.pelviren.xiaomeistore.mode.OrderModle1;
import com.pelviren.xiaomeistore.utils.MyListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
 * 订单界面1
 */
public class ForTheEvaluateAdapter extends BaseAdapter {
	/**
	 * Held weakly so this adapter does not by itself keep the activity reachable. The activity is
	 * read only once, in the constructor, to build the inflater.
	 */
	WeakReference<DetailedIntroductionActivity> mDetailedIntroduction = null;
	private LayoutInflater orderInflater;
	private List<OrderModle1> orderModle;
	private Context context;
	/**
	 * Scratch values overwritten on every bind; they hold the last bound order's type.
	 */
	private String orderType;
	private int intOrderType;

	public ForTheEvaluateAdapter(Context context,
			List<OrderModle1> orderModle,
			DetailedIntroductionActivity mDetailedIntroduction, String name) {
		this.mDetailedIntroduction = new WeakReference<DetailedIntroductionActivity>(
				mDetailedIntroduction);
		this.context = context;
		// The inflater comes from the activity's application context, so the activity argument
		// must be non-null or construction throws.
		this.orderInflater = LayoutInflater.from(mDetailedIntroduction
				.getApplicationContext());
		this.orderModle = orderModle;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderModle == null ? 0 : orderModle.size();
	}

	@Override
	public OrderModle1 getItem(int position) {
		return position >= getCount() ? null : orderModle.get(position);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// position comes from the list view within getCount, so this index is in range.
		final OrderModle1 entity = orderModle.get(position);
		ViewHolder viewHolder;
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
			// Set once when the row is created, not on each bind. At click time it reads the
			// position from the goods list's tag, so a recycled row sends the order it now shows,
			// not the one it was built for.
			viewHolder.allorder_bt1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,PublicEvaluateActivity.class);
					intent.putExtra("entity", orderModle.get((Integer) viewHolder.goodsList.getTag()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
				}
			});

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
		// The row view's id becomes its position, e.g. the third row gets id 2.
		view.setId(position);
		if (orderModle != null) {
			// 用户
			if (entity.getConsignee() != null) {
				viewHolder.consignee.setText("用户:" + entity.getConsignee());
			} else {
				viewHolder.consignee.setText("用户:");
			}
			// 订单号
			if (entity.getOrder_sn() != null) {
				viewHolder.ordersn.setText("订单号:" + entity.getOrder_sn());
			} else {
				viewHolder.ordersn.setText("订单号:");
			}
			// 订单商品 个数
			if (entity.getGoods() != null) {
				// With three goods the label reads 共3件商品.
				viewHolder.totalgoods.setText("共" + entity.getGoods().size()
						+ "件商品");
				MyListViewAdapter myListViewAdapter = new MyListViewAdapter(context,
						entity.getGoods());
				viewHolder.goodsList.setAdapter(myListViewAdapter);
				// Replaced on every bind. It ignores which goods item was tapped and always passes
				// the whole goods list plus the order.
				viewHolder.goodsList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								ArrayList<OrderListItemModel> goods = entity
										.getGoods();
								Intent toIntent = new Intent(context,
										BySureOrderDetailsActivity.class);
								toIntent.putExtra("bySureOrderMyListView",
										goods);
								toIntent.putExtra("entity", entity);
								context.startActivity(toIntent);
							}
						});
			} else {
				// An order with no goods list shows a toast on every bind.
				Toast.makeText(context, "错了", Toast.LENGTH_LONG).show();
			}

			// 合计
			if (entity.getPay_fee() != null) {
				viewHolder.totalmoney
						.setText("合计:" + entity.getPay_fee());
			} else {
				viewHolder.totalmoney.setText("合计:");
			}

			// 根据订单状态设置按钮
			orderType = entity.getOrder_type();
			// parseInt throws NumberFormatException for a null or non-numeric order_type. For
			// example "4" gives 4, which labels the buttons 评价 and 删除.
			intOrderType = Integer.parseInt(orderType);
			// Type 0 and any unknown type hide the buttons; a recycled row shows them again here.
			viewHolder.allorder_bt1.setVisibility(View.VISIBLE);
			viewHolder.allorder_bt2.setVisibility(View.VISIBLE);
			// Cases 1 to 5 each give bt1 an orange-red label and bt2 a black one. Every case hides
			// bt3, and bt4 is never changed here.
			switch (intOrderType) {
			case 0:
				viewHolder.allorder_bt1.setVisibility(View.GONE);
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));

				viewHolder.allorder_bt2.setVisibility(View.GONE);
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;
			case 1:
				viewHolder.allorder_bt1.setText("取消");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));

				viewHolder.allorder_bt2.setText("待付款");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;

			case 2:
				viewHolder.allorder_bt1.setText("提醒发货");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));

				viewHolder.allorder_bt2.setText("申请退款");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;

			case 3:
				viewHolder.allorder_bt1.setText("查看物流");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));

				viewHolder.allorder_bt2.setText("确认收货");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;

			case 4:
				viewHolder.allorder_bt1.setText("评价");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));

				viewHolder.allorder_bt2.setText("删除");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;

			case 5:
				viewHolder.allorder_bt1.setText("评价");
				viewHolder.allorder_bt1.setTextColor(Color.rgb(232, 86, 54));

				viewHolder.allorder_bt2.setText("删除订单");
				viewHolder.allorder_bt2.setTextColor(Color.rgb(0, 0, 0));
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;
			default:
				viewHolder.allorder_bt1.setVisibility(View.GONE);
				viewHolder.allorder_bt2.setVisibility(View.GONE);
				viewHolder.allorder_bt3.setVisibility(View.GONE);
				break;
			}
		}
		if (orderModle != null) {
			// Runs after the branch above and sets the goods adapter again, so the nested list is
			// bound on every path where orderModle is set.
			MyListViewAdapter myListViewAdapter = new MyListViewAdapter(context,
					entity.getGoods());
			viewHolder.goodsList.setAdapter(myListViewAdapter);
		}
		// Must be set on every bind, because bt1's listener, made only once per row, depends on
		// this tag to find the current order.
		viewHolder.goodsList.setTag(position);
		return view;
	}

	/**
	 * Caches a row's subviews after the first findViewById lookups, so a recycled row is rebound
	 * without searching its layout again.
	 */
	class ViewHolder {
		public MyListView goodsList;
		public TextView totalgoods;
		public TextView totalmoney;
		public Button allorder_bt1;
		public Button allorder_bt2;
		public Button allorder_bt3;
		public Button allorder_bt4;
		public TextView ordersn;
		public TextView consignee;
		private TextView tv_content;
		private TextView tv_pay;
		private CheckBox usercart_goods_onlystatus;
	}
}
