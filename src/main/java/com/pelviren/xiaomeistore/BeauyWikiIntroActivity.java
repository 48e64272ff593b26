/*
 * Redirects to a fixed web page in whichever app handles ACTION_VIEW for it and finishes at once,
 * so this activity never stays on screen. The layout is inflated and the WebView looked up, but
 * nothing is loaded into it.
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

public class BeauyWikiIntroActivity extends BaseActivity{
	private WebView web_level;
	private TextView code_tx;
	private TextView headtitile;
	private LinearLayout head_back_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_beautywiki_img);
		

		web_level = (WebView) findViewById(R.id.web_beauty);

		// 用系统浏览器打开会员等级页面
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri
				.parse("http://app.shop.example/membershiplevel.html");
		intent.setData(content_url);
		// If no installed app can handle a VIEW intent for this URI, startActivity throws
		// ActivityNotFoundException.
		startActivity(intent);
		finish();
	}

}
