package com.pelviren.xiaomeistore;

/**
 * 搜索结果: the help articles that match "src_path", as the server's page.
 */
public class SearchWebViewActivity extends WebNewRigster {

	@Override
	protected void loadPage() {
		// The "src_path" extra is passed as the value for "keywords". The title is fixed.
		show("搜索结果", "http://api.store.example/article/search", "keywords", getIntent().getStringExtra("src_path"));
	}
}
