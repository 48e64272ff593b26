/*
 * Builds the order-confirmation screen from the cart items and goods amount in the starting
 * intent, lets the user pick address, shipping, payment and invoice on other screens, and posts
 * the order. Each picker is started from onClick, and its answer comes back through
 * onActivityResult. That method stores the chosen ids in the fields and refreshes the labels; a
 * shipping choice also reruns showTotal. submitOrder then reads those same fields, so anything
 * never picked is sent with its initial value. The screen closes only when the server reports
 * success.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.mode.ShoppingCartModel;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：选中的购物车商品、收货地址、配送方式、支付方式、发票，提交后生成待付款订单
 */
public class SureOrderActivity extends BaseActivity {
	/**
	 * Request codes for the pickers. onActivityResult switches on the result code, so each picker
	 * must return its answer with the result code equal to the matching constant here.
	 */
	private static final int ADDRESS = 12, PAYTYPE = 13, DISTRIBUTION = 14, INVOICECHOICE = 15;
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private TextView sure_username, sure_number, address_tx, modeofdistribution_tx, turn_paytype, invoice_tx1,
			order_thefreight, sureorder_money_tx;
	/**
	 * Read once in onCreate. It fills the goods rows and gives submitOrder the rec_id of each
	 * item, in list order.
	 */
	private List<ShoppingCartModel> selectedUserCart;
	/**
	 * Goods amount as a decimal string from the caller. showTotal parses it, so it must be
	 * numeric.
	 */
	private String outPocket;
	/**
	 * These start empty, with the fee at "0", so the total can be shown and the order sent before
	 * any picker answers.
	 */
	private String addressId = "", shippingId = "", shippingFee = "0", payId = "", invType = "", invPayee = "",
			invContent = "";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sure_order_view);
		// The caller must put the list as a Serializable extra. The cast is unchecked, so elements
		// of another type fail only when they are used.
		selectedUserCart = (List<ShoppingCartModel>) getIntent().getSerializableExtra("selectedUserCart");
		outPocket = getIntent().getStringExtra("outPocket");
		((TextView) findViewById(R.id.headtitile)).setText("确认订单");
		for (int id : new int[] { R.id.head_back_ll, R.id.sure_order_turnll, R.id.modeofdistribution_ll,
				R.id.turn_paytype_ll, R.id.invoice_ll, R.id.sureorder_pay_tx })
			findViewById(id).setOnClickListener(this);
		sure_username = (TextView) findViewById(R.id.sure_username);
		sure_number = (TextView) findViewById(R.id.sure_number);
		address_tx = (TextView) findViewById(R.id.address_tx);
		modeofdistribution_tx = (TextView) findViewById(R.id.modeofdistribution_tx);
		turn_paytype = (TextView) findViewById(R.id.turn_paytype);
		invoice_tx1 = (TextView) findViewById(R.id.invoice_tx1);
		order_thefreight = (TextView) findViewById(R.id.order_thefreight);
		sureorder_money_tx = (TextView) findViewById(R.id.sureorder_money_tx);
		LinearLayout order_shop_list = (LinearLayout) findViewById(R.id.order_shop_list);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// One inflated row per selected cart item, showing brand, name and specs joined, the unit
		// price and the quantity.
		for (ShoppingCartModel cart : selectedUserCart) {
			View item = getLayoutInflater().inflate(R.layout.order_create_shop_goods_item, order_shop_list, false);
			bitmapUtils.display(item.findViewById(R.id.order_googs_imgbt), cart.getGoods_img());
			((TextView) item.findViewById(R.id.order_create_goodsName))
					.setText(cart.getBrand_name() + cart.getGoods_name() + cart.getSpecs());
			((TextView) item.findViewById(R.id.order_create_goodsPrice)).setText("￥" + cart.getGoods_price());
			((TextView) item.findViewById(R.id.order_create_goodsCount)).setText("x" + cart.getGoods_number());
			order_shop_list.addView(item);
		}
		((TextView) findViewById(R.id.order_create_totalgoods))
				.setText("共" + getIntent().getStringExtra("sureNum") + "件商品");
		((TextView) findViewById(R.id.order_amountofgoods)).setText("商品金额：￥" + outPocket);
		// At this point it shows the goods amount plus the default fee of 0, until a shipping mode
		// is chosen.
		showTotal();
	}

	/**
	 * Adds the fee to the goods amount and formats the sum to two decimals; for example, outPocket
	 * "99.5" and shippingFee "10" give "实付款：￥109.50".
	 */
	private void showTotal() {
		order_thefreight.setText("运费：￥" + shippingFee);
		sureorder_money_tx.setText("实付款：￥" + new DecimalFormat("0.00")
				.format(Double.parseDouble(outPocket) + Double.parseDouble(shippingFee)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.sure_order_turnll:
			startActivityForResult(new Intent(this, CityAddressMainActivity.class), ADDRESS);
			break;
		case R.id.modeofdistribution_ll:
			// The shipping screen gets the current address id, which is still "" if no address has
			// been picked yet.
			startActivityForResult(new Intent(this, ModeOfDistribution.class).putExtra("addressId", addressId),
					DISTRIBUTION);
			break;
		case R.id.turn_paytype_ll:
			startActivityForResult(new Intent(this, CheckStandActivity.class), PAYTYPE);
			break;
		case R.id.invoice_ll:
			startActivityForResult(new Intent(this, InvoiceActivity.class), INVOICECHOICE);
			break;
		case R.id.sureorder_pay_tx:
			submitOrder();
			break;
		default:
			break;
		}
	}

	/* 各页面以结果码区分，返回键带回的空值不覆盖已选内容 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A blank address or shipping id, or a payId of "0", means nothing was chosen, so the
		// earlier choice and its label are kept.
		switch (resultCode) {
		case ADDRESS:
			if (!data.getStringExtra("sureAddressId").equals("")) {
				addressId = data.getStringExtra("sureAddressId");
				sure_username.setText(data.getStringExtra("sureOrderName"));
				sure_number.setText(data.getStringExtra("sureTel"));
				address_tx.setText(data.getStringExtra("sureAddRess"));
			}
			break;
		case DISTRIBUTION:
			if (!data.getStringExtra("shipping_id").equals("")) {
				shippingId = data.getStringExtra("shipping_id");
				// shipping_fee must be a numeric string, because showTotal parses it right away.
				shippingFee = data.getStringExtra("shipping_fee");
				modeofdistribution_tx.setText(data.getStringExtra("shipping_name"));
				showTotal();
			}
			break;
		case PAYTYPE:
			if (!data.getStringExtra("payId").equals("0")) {
				payId = data.getStringExtra("payId");
				turn_paytype.setText(data.getStringExtra("payName"));
			}
			break;
		case INVOICECHOICE:
			invType = data.getStringExtra("strspinner1");
			invContent = data.getStringExtra("strspinner2");
			// For a company invoice the payee is the typed name; otherwise it is the invoiceType
			// text itself. All three invoice fields are overwritten every time.
			invPayee = data.getStringExtra("invoiceType").equals("公司") ? data.getStringExtra("invoiceEdit")
					: data.getStringExtra("invoiceType");
			invoice_tx1.setText(invPayee + " " + invType + " " + invContent);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交订单，校验串为按键名排序后的各值用"|"连接再加KEY
	 */
	private void submitOrder() {
		// The logged-in user's id from preferences. It goes into both the body and the checksum.
		String userId = PreferenceOperator.getContent(this, "userid");
		List<String> recIds = new ArrayList<String>();
		for (ShoppingCartModel cart : selectedUserCart)
			recIds.add(cart.getRec_id());
		// The ids are serialized once, and that same string is used as the rec_id parameter and
		// inside the checksum, so both stay identical.
		String recId = FastJSONTool.getInstance().serialize(recIds);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("rec_id", recId);
		params.addBodyParameter("address_id", addressId);
		params.addBodyParameter("shipping_id", shippingId);
		params.addBodyParameter("pay_id", payId);
		params.addBodyParameter("inv_type", invType);
		params.addBodyParameter("inv_payee", invPayee);
		params.addBodyParameter("inv_content", invContent);
		// The values follow the alphabetical order of their parameter names and KEY is appended
		// with no separator; for example, addressId "5" with empty invoice fields and payId "2"
		// starts "5||||2|".
		params.addBodyParameter("checksum", MD5.digest(addressId + "|" + invContent + "|" + invPayee + "|" + invType
				+ "|" + payId + "|" + recId + "|" + shippingId + "|" + userId + KEY));
		MyCommonUtil.loadData("http://app.store.example/order/AddOrder", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject mJsonObject = new JSONObject(responseInfo.result);
					showShortToast(mJsonObject.getString("message"));
					// Only the exact string "true" closes the screen; any other status leaves it
					// open with the server's message shown.
					if (mJsonObject.getString("status").equals("true"))
						finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
