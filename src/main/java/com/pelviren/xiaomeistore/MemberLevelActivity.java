/*
 * Member-level explanation: a fixed page URL is handed to whatever app handles ACTION_VIEW,
 * usually the browser. The activity then finishes at once, so Back from the browser returns to the
 * screen that launched it.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;

/*
 * 会员--等级说明界面，用浏览器打开说明页面
 */
public class MemberLevelActivity extends BaseActivity {

	
	private LinearLayout head_back_ll;
	private TextView headtitile;
	private TextView code_tx;

	private WebView web_level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.memberlevel);
		
		// 赋值操作
		web_level = (WebView) findViewById(R.id.web_level);

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri
				.parse("http://app.shop.example/membershiplevel.html");
		intent.setData(content_url);
		// If no installed app can handle the VIEW intent, startActivity throws
		// ActivityNotFoundException, which is not caught here.
		startActivity(intent);
		finish();
	}
}
