/*
 * Lets the user choose a payment method and hands the choice back to the calling activity with
 * result code 13 and two extras, payId and payName. Tapping one of the three rows returns "1", "2"
 * or "3" with a display name. The back arrow and the hardware back key both return "0" with an
 * empty name, so the caller gets the same extras on every exit. init registers the activity itself
 * as the click listener for each row.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;

public class CheckStandActivity extends BaseActivity{
	private LinearLayout head_back_ll;
	private TextView headtitile,balance_pay_tx,alipay_pay_tx,tenpay_pay_tx;
	private ImageView head_img1;
	private Button head_btn;
	private TextView pay_desc_balance_tx,pay_desc_alipay_tx,pay_desc_tenpay_tx;
	private LinearLayout balance_pay_ll,alipay_pay_ll,tenpay_pay_ll;
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private static String checksum;
	private String strBalance,strAlipay,strTenpay;
	/**
	 * Used as the result code instead of RESULT_OK, so the caller's onActivityResult must test for
	 * 13.
	 */
	private static final int PAYTYPE = 13;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checkstand_view);
		init();
	}

	private void init(){
		headtitile = (TextView) findViewById(R.id.headtitile);
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(this);
		headtitile.setText("支付类型");
		head_img1 = (ImageView) findViewById(R.id.head_img1);
		// The header image and button are hidden; head_btn still gets the listener but cannot be
		// tapped while GONE.
		head_img1.setVisibility(View.GONE);
		head_btn = (Button) findViewById(R.id.head_btn);
		head_btn.setVisibility(View.GONE);
		head_btn.setOnClickListener(this);
		balance_pay_tx = (TextView)findViewById(R.id.balance_pay_tx);
		pay_desc_balance_tx = (TextView)findViewById(R.id.pay_desc_balance_tx);
		balance_pay_ll = (LinearLayout)findViewById(R.id.balance_pay_ll);
		balance_pay_ll.setOnClickListener(this);
		alipay_pay_tx = (TextView)findViewById(R.id.alipay_pay_tx);
		pay_desc_alipay_tx = (TextView)findViewById(R.id.pay_desc_alipay_tx);
		alipay_pay_ll = (LinearLayout)findViewById(R.id.alipay_pay_ll);
		alipay_pay_ll.setOnClickListener(this);
		tenpay_pay_tx = (TextView)findViewById(R.id.tenpay_pay_tx);
		pay_desc_tenpay_tx = (TextView)findViewById(R.id.pay_desc_tenpay_tx);
		tenpay_pay_ll = (LinearLayout)findViewById(R.id.tenpay_pay_ll);
		tenpay_pay_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// A fresh Intent is built for each click; ids not listed below set no result and leave the
		// screen open.
		Intent it = new Intent();
		switch(view.getId()){
			case R.id.head_back_ll:
				it.putExtra("payId","0");
				it.putExtra("payName","");
				this.setResult(PAYTYPE, it);
				finish();
				break;
			case R.id.balance_pay_ll:
				it.putExtra("payId","1");
				it.putExtra("payName","小美余额支付");
				this.setResult(PAYTYPE, it);
				finish();
				break;
			case R.id.alipay_pay_ll:
				it.putExtra("payId","2");
				it.putExtra("payName","支付宝支付");
				this.setResult(PAYTYPE, it);
				finish();
				break;
			case R.id.tenpay_pay_ll:
				it.putExtra("payId","3");
				it.putExtra("payName","微信支付");
				this.setResult(PAYTYPE, it);
				finish();
				break;				
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors head_back_ll so the caller receives payId "0" instead of the default
		// canceled result; returning true consumes the key, and other keys go to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent it = new Intent();
			it.putExtra("payId","0");
			it.putExtra("payName","");
			this.setResult(PAYTYPE, it);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
