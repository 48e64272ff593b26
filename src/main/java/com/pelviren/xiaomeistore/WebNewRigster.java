/*
 * Shows a help article. loadPage asks the server for the page of the intent's article_id, and show
 * loads the returned HTML into the WebView. Subclasses can override loadPage to call show with
 * another title, URL and parameter.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.base.BaseActivity;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 帮助详情: the help article "article_id", as the server's page, in the WebView.
 */
public class WebNewRigster extends BaseActivity {
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_web_new_rigster);
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		loadPage();
	}

	protected void loadPage() {
		show("帮助详情", "http://api.store.example/article/show", "article_id", getIntent().getStringExtra("article_id"));
	}

	/**
	 * Asks url for the page of name=value and shows it under the title.
	 */
	protected void show(String title, String url, String name, String value) {
		((TextView) findViewById(R.id.headtitile)).setText(title);
		RequestParams params = new RequestParams();
		params.addBodyParameter(name, value);
		// The checksum covers the value alone followed by KEY, not the parameter name; for value
		// "12" it is the MD5 of "12" with KEY appended.
		params.addBodyParameter("checksum", MD5.digest(value + KEY));
		MyCommonUtil.loadData(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The whole response body is loaded as an HTML page, with no base URL.
				webview.loadDataWithBaseURL(null, arg0.result, "text/html", "utf-8", null);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showShortToast("加载失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_back_ll) {
			finish();
		}
	}
}
