/*
 * Shows the user's notices through InfoListActivity, which gets this screen's layout, title, list
 * view, row layout and the user notice URL.
 */
package com.pelviren.xiaomeistore;

import android.os.Bundle;

import com.pelviren.xiaomeistore.base.InfoListActivity;

/**
 * 通知: news of the user's orders.
 */
public class NotificaitionActivity extends InfoListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.info_notification, "通知", R.id.info_notifica, R.layout.item_notification,
				"http://api.store.example/user/Notice_list");
	}
}
