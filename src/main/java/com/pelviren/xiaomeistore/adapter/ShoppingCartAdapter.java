/*
 * Binds shopping-cart rows to a list view and keeps the owning fragment's selection state in step
 * with them. The adapter reaches the fragment through a weak reference, and each count query
 * switches the fragment between its empty-cart and filled-cart layouts. getView fills a row from a
 * ShoppingCartModel, restores its checkbox from the fragment's inCartMap keyed by goods id, and
 * attaches a listener that edits that map and the select-all box. The plus and minus buttons share
 * one click handler: it reads the model from the button's tag, changes its quantity, stores it in
 * the fragment's changedCart and asks the fragment to recount.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.Fragment.ShoppingCartFragment;
import com.pelviren.xiaomeistore.PreferenceOperator;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.ShoppingCartModel;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	private BitmapUtils bitmapUtils;
	private ViewHolder viewHolder;
	private List<ShoppingCartModel> mShoppingCartModel;
	/**
	 * Weak, so the adapter does not keep the fragment alive; every get() below is dereferenced
	 * directly, so the fragment must still be reachable whenever the list asks for counts or views
	 * or a row is clicked.
	 */
	WeakReference<ShoppingCartFragment> shoppingCartFragment = null;
	private LayoutInflater shoppingCartInflater;
	private int selectedNum = 0;

	public ShoppingCartAdapter(ShoppingCartFragment shoppingCartFragment,
			List<ShoppingCartModel> list, Context context) {
		this.shoppingCartFragment = new WeakReference<ShoppingCartFragment>(
				shoppingCartFragment);
		this.context = context;
		mShoppingCartModel = list;
		selectedNum = list.size();
		shoppingCartInflater = LayoutInflater
				.from(shoppingCartFragment.getActivity());
		bitmapUtils = new BitmapUtils(context);
		// ARGB_4444 stores two bytes per pixel instead of four for ARGB_8888, halving the memory
		// of each decoded goods image.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
	}

	@Override
	public int getCount() {
		// getCount has a side effect: each call, including the one inside getItem, shows the
		// empty-cart layout when the list is empty and the filled-cart layout otherwise.
		if (mShoppingCartModel.size() == 0) {
			shoppingCartFragment.get().shopping_cart_ll.setVisibility(View.VISIBLE);
			shoppingCartFragment.get().shopping_have_ll.setVisibility(View.GONE);
		} else {
			shoppingCartFragment.get().shopping_cart_ll.setVisibility(View.GONE);
			shoppingCartFragment.get().shopping_have_ll.setVisibility(View.VISIBLE);
		}
		return mShoppingCartModel.size();
	}

	@Override
	public ShoppingCartModel getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return position >= getCount() ? null : mShoppingCartModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		double newmoney; // 现价
		final ShoppingCartModel shopCart = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = shoppingCartInflater.inflate(
					R.layout.shopcart_listitem, null);
			viewHolder.goods_status = (CheckBox) convertView
					.findViewById(R.id.usercart_goods_onlystatus); // 商品是否选中
			viewHolder.goods_title = (TextView) convertView
					.findViewById(R.id.shopcart_onlytx1); // 商品标题
			viewHolder.shopcartll1 = (LinearLayout) convertView
					.findViewById(R.id.shopcart_ll); // 无编辑布局
			viewHolder.shopcartll2 = (LinearLayout) convertView
					.findViewById(R.id.shopcart_ll2); // 编辑布局
			viewHolder.goods_money = (TextView) convertView
					.findViewById(R.id.shopcart_newmoney); // 现价
			viewHolder.goods_oldmoney = (TextView) convertView
					.findViewById(R.id.shopcart_oldmoney); // 原价
			viewHolder.shopcart_onlynum = (TextView) convertView
					.findViewById(R.id.shopcart_onlynum); // 数量无编辑
			viewHolder.shopcart_youhui = (TextView) convertView
					.findViewById(R.id.shopcart_youhui); // 优惠
			viewHolder.textView_good_number = (TextView) convertView
					.findViewById(R.id.textView_good_number); // 数量有编辑
			viewHolder.usercat_iv_subNum = (ImageView) convertView
					.findViewById(R.id.usercat_iv_subNum); // 减
			viewHolder.usercat_iv_addNum = (ImageView) convertView
					.findViewById(R.id.usercat_iv_addNum); // 加
			viewHolder.usercat_googs_imgbt = (ImageView) convertView
					.findViewById(R.id.usercat_googs_imgbt); // 图片
			viewHolder.shopcart_ll8 = (LinearLayout) convertView
					.findViewById(R.id.shopcart_ll8); // 无编辑时的布局
			// The edit mode comes from the "editshopping" preference: "1" shows the editing layout
			// with plus and minus, "0" the plain layout with the "x" count. It is applied only
			// when a row is inflated, so a recycled row keeps the visibility it was built with.
			if (PreferenceOperator.getContent(context, "editshopping")
					.toString().equals("1")) {
				viewHolder.shopcartll1.setVisibility(View.GONE);
				viewHolder.shopcartll2.setVisibility(View.VISIBLE);
				viewHolder.shopcart_ll8.setVisibility(View.GONE);
			} else if (PreferenceOperator.getContent(context, "editshopping")
					.toString().equals("0")) {
				viewHolder.shopcartll1.setVisibility(View.VISIBLE);
				viewHolder.shopcartll2.setVisibility(View.GONE);
				viewHolder.shopcart_ll8.setVisibility(View.VISIBLE);
			}
			convertView.setTag(viewHolder);
			// 添加点击事件
			viewHolder.usercat_iv_subNum.setOnClickListener(this);
			viewHolder.usercat_iv_addNum.setOnClickListener(this);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 把shopCart及数量显示框放入加减号的tag中，便于后面统一处理
		final Object[] objs = { shopCart, viewHolder.textView_good_number,
				viewHolder.shopcart_onlynum };
		convertView.setId(position);
		// "0.00" keeps the leading zero, so 0.5 prints "0.50".
		DecimalFormat df = new DecimalFormat("0.00");
		viewHolder.goods_money.setText("￥" + shopCart.getGoods_price());
		viewHolder.goods_oldmoney.setText("￥" + shopCart.getMarket_price());
		viewHolder.shopcart_onlynum.setText("x" + shopCart.getGoods_number());
		viewHolder.textView_good_number.setText(shopCart.getGoods_number());
		bitmapUtils.display(viewHolder.usercat_googs_imgbt,
				shopCart.getGoods_img());
		viewHolder.goods_title.setText(shopCart.getBrand_name()
				+ shopCart.getGoods_name() + shopCart.getSpecs());
		// The checkbox tag holds the model and both count buttons hold the objs array, so recycled
		// views always carry the current row's data.
		viewHolder.goods_status.setTag(shopCart);
		viewHolder.usercat_iv_subNum.setTag(objs);
		viewHolder.usercat_iv_addNum.setTag(objs);
		// Detaching the old listener first keeps setChecked below from firing the listener of the
		// row this view showed before, which would edit inCartMap for the wrong goods id.
		viewHolder.goods_status.setOnCheckedChangeListener(null);

		// 商品选中状态的设置
		Boolean isChecked = shoppingCartFragment.get().inCartMap.get(shopCart
				.getGoods_id());
		// A goods id absent from inCartMap gives null and counts as unchecked.
		if (isChecked != null && isChecked) {
			viewHolder.goods_status.setChecked(true);
		} else {
			viewHolder.goods_status.setChecked(false);
		}
		// 相差的钱
		double oldmoney = Double.parseDouble(shopCart.getMarket_price());
		// With a null current price newmoney is 0, so the shown discount equals the full market
		// price.
		if (shopCart.getGoods_price() == null)
			newmoney = 0;
		else
			newmoney = Double.parseDouble(shopCart.getGoods_price());
		// For example, market "99.00" and price "79.50" give 19.5, formatted as "商品已降价19.50元".
		final double submoney = oldmoney - newmoney;
		viewHolder.shopcart_youhui.setText("商品已降价" + df.format(submoney)
				+ "元");
		viewHolder.goods_status
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking adds the goods id; if the map then holds as many entries as the
						// list, the select-all box is checked, e.g. the third of three items.
						if (isChecked) {
							shoppingCartFragment.get().inCartMap.put(shopCart
									.getGoods_id(), isChecked);
							if (shoppingCartFragment.get().inCartMap.size() == mShoppingCartModel
									.size()) {
                                shoppingCartFragment.get().usercart_goods_allstatus
										.setChecked(true);
							}
						} else {
							// When every item was selected, the select-all box is unchecked with
							// its listener detached, so checkAllListener does not run for this
							// change, then the listener is restored.
							if (shoppingCartFragment.get().inCartMap.size() == mShoppingCartModel
									.size()) {
								shoppingCartFragment.get().usercart_goods_allstatus
										.setOnCheckedChangeListener(null);
								shoppingCartFragment.get().usercart_goods_allstatus
										.setChecked(false);
                                shoppingCartFragment.get().usercart_goods_allstatus
										.setOnCheckedChangeListener(shoppingCartFragment
												.get().checkAllListener);
							}
							// The id is removed only after the size check, so the comparison above
							// still sees the full map.
							shoppingCartFragment.get().inCartMap.remove(shopCart
									.getGoods_id());
						}
						// The fragment recounts after either branch, so its totals follow every
						// checkbox change.
						shoppingCartFragment.get().updSelectGoodsCount();
					}
				});
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Dispatch uses the buttons' own layout ids; setId(position) in getView changes only the
		// row view.
		switch (v.getId()) {
		case R.id.usercat_iv_addNum:
			Object[] objs = (Object[]) v.getTag();
			ShoppingCartModel shopCart = (ShoppingCartModel) objs[0];
			final TextView tv_input = (TextView) objs[1];
			// addNum on the model returns the new quantity, which is written back as a string so a
			// later getView shows it.
			int newNum = shopCart.addNum();
			shopCart.setGoods_number(newNum + "");
			// The fragment is told which model changed before it recounts.
			shoppingCartFragment.get().changedCart = shopCart;
			tv_input.setText(String.valueOf(newNum));
			shoppingCartFragment.get().updSelectGoodsCount();
			break;
		case R.id.usercat_iv_subNum:
			Object[] objss = (Object[]) v.getTag();
			ShoppingCartModel shopCarts = (ShoppingCartModel) objss[0];
			final TextView tv_inputc = (TextView) objss[1];
			int newNums = shopCarts.subNum();
			shopCarts.setGoods_number(newNums + "");
			shoppingCartFragment.get().changedCart = shopCarts;
			tv_inputc.setText(String.valueOf(newNums));
			shoppingCartFragment.get().updSelectGoodsCount();
			break;
		}
	}

	/**
	 * Holds one row's views, found once at inflation and reused through the row's tag.
	 */
	class ViewHolder {
		public TextView goods_oldmoney;
		public TextView goods_money, goods_title, shopcart_youhui,
				shopcart_onlynum, textView_good_number;
		private LinearLayout shopcartll1, shopcartll2, shopcart_ll8;
		private CheckBox goods_status;
		private ImageView usercat_googs_imgbt, usercat_iv_subNum,
				usercat_iv_addNum;
	}
}
