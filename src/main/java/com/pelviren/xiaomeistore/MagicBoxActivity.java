/*
 * Member treasure-box screen. onCreate hides the title bar and inflates magic_box. initView then
 * binds the header, the grid and the item detail and action views, sets the title, and attaches
 * this activity as click listener to the back row and both action buttons. No data is loaded into
 * the grid or the detail views here.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.view.NoScrollGridView;

/**
 * 会员---百宝箱界面
 * 
 * 
 */
public class MagicBoxActivity extends BaseActivity {

	private LinearLayout head_back_ll;
	private TextView headtitle;
	private ImageView magic_iv;
	private TextView magic_name_specs;
	private TextView magic_collected;// 已收集多少币
	private TextView magic_col;
	private TextView magic_intro;
	private TextView magic_exchange;// 立即兑换
	private TextView magic_tobuy;// 去购买

	private NoScrollGridView magic_gridview;// 百宝箱的gridView
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.magic_box);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		// The click goes to BaseActivity's onClick, a no-op, since this class does not override it.
		head_back_ll.setOnClickListener(this);

		headtitle = (TextView) findViewById(R.id.headtitile);
		headtitle.setText("百宝箱");

		magic_gridview = (NoScrollGridView) findViewById(R.id.magic_box);
		
		magic_iv = (ImageView) findViewById(R.id.magic_iv);
		magic_name_specs = (TextView) findViewById(R.id.magic_name_specs);
		magic_collected = (TextView) findViewById(R.id.magic_collected);
		magic_col = (TextView) findViewById(R.id.magic_col);
		magic_intro = (TextView) findViewById(R.id.magic_intro);
		magic_exchange = (TextView) findViewById(R.id.magic_exchange);
		// Exchange and buy clicks reach the same inherited onClick as the back row.
		magic_exchange.setOnClickListener(this);
		magic_tobuy = (TextView) findViewById(R.id.magic_tobuy);
		magic_tobuy.setOnClickListener(this);
		
	}

}
