package com.pelviren.xiaomeistore.homepage;

import android.os.Bundle;

import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.base.InfoListActivity;

/**
 * 消息中心: the user's order news and the system notices, newest first.
 */
public class MessageCenterActivity extends InfoListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the layout, title, list, row layout and url are chosen here; loading is in
		// InfoListActivity.
		onCreate(savedInstanceState, R.layout.messagecenter, "消息中心", R.id.messagecenter_listview, R.layout.item_notification,
				"http://api.store.example/user/Message_list");
	}
}
