/*
 * Shows the scanned text from the "result" extra. Tapping the text enables JavaScript on the
 * WebView and loads the text only if URLUtil reports it as an http or https URL.
 */
package com.pelviren.xiaomeistore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

public class ScanCodeActivity extends Activity {
     
	private TextView scanCodeTx;
	
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scancode);
		scanCodeTx=(TextView)findViewById(R.id.scancode_tx);
		webView = (WebView)findViewById(R.id.webView1);
		final String scanCodeStr=getIntent().getStringExtra("result");
		scanCodeTx.setText(scanCodeStr);
		scanCodeTx.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("SetJavaScriptEnabled") 
			@Override
			public void onClick(View arg0) {
				webView.getSettings().setJavaScriptEnabled(true);
				// Text that is not a network URL stays as a label only, and the WebView is left
				// untouched.
				if (URLUtil.isNetworkUrl(scanCodeStr)) {
                	webView.loadUrl(scanCodeStr);
        		}
			}
		});				
	}
}
