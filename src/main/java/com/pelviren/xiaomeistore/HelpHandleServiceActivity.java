/*
 * Shows a fixed manual-service screen that loads no data. Its only control is the back row in the
 * title bar, and a tap there arrives in onClick and finishes the activity.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;

/**
 * 人工服务
 */
public class HelpHandleServiceActivity extends BaseActivity{
	private LinearLayout head_back_ll;
	private TextView headtitile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_handle_service);
		initView();
	}
	private void initView() {
		head_back_ll= (LinearLayout) findViewById(R.id.head_back_ll);
		// The back row sends its taps to this activity's onClick, which matches the head_back_ll
		// id and closes the screen.
		head_back_ll.setOnClickListener(this);
		headtitile= (TextView) findViewById(R.id.headtitile);
		headtitile.setText("人工服务");	
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		default:
			break;
		}
	}
}
