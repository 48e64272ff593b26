/*
 * Shows system announcements: InfoListActivity does the work, given this screen's layout, title,
 * list view, row layout and source URL.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;

import com.pelviren.xiaomeistore.base.InfoListActivity;

/**
 * 系统公告
 */
public class NoticeGongGaoActivity extends InfoListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.info_gonggao, "系统公告", R.id.lv_gonggao, R.layout.item_gonggao,
				"http://api.store.example/article/Notice_list");
	}
}
