/*
 * Base of the info and message screens. A subclass calls the long onCreate with its layout, title,
 * list id, item layout and URL. That method posts the user id, signed with a checksum, and on
 * success fills the list with the returned data array.
 */
package com.pelviren.xiaomeistore.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelviren.xiaomeistore.MD5;
import com.pelviren.xiaomeistore.PreferenceOperator;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * A screen of the info and message centre: a header and a list of the logged-in user's items
 * (title, add_time, content) asked from the server.
 */
public abstract class InfoListActivity extends BaseActivity {
	private static final String KEY = "YOUR_CHECKSUM_KEY";

	protected void onCreate(Bundle savedInstanceState, int layout, String title, final int listId, final int item, String url) {
		super.onCreate(savedInstanceState, layout);
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		((TextView) findViewById(R.id.headtitile)).setText(title);
		String user_id = PreferenceOperator.getContent(this, "userid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		// The checksum is the MD5 of the user id followed by KEY.
		params.addBodyParameter("checksum", MD5.digest(user_id + KEY));
		MyCommonUtil.loadData(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				JSONObject json = JSON.parseObject(arg0.result);
				// Only the string "true" fills the list; any other status shows the server's
				// message instead.
				if (json.getString("status").equals("true")) {
					// The fastjson array is a List of JSONObject, which are Maps, so it is used
					// directly as SimpleAdapter data.
					List<Map<String, ?>> list = (List) json.getJSONArray("data");
					((ListView) findViewById(listId)).setAdapter(new SimpleAdapter(InfoListActivity.this, list, item,
							new String[] { "title", "add_time", "content" }, new int[] { R.id.noti_intro, R.id.noti_time, R.id.noti_details }));
				} else {
					showShortToast(json.getString("message"));
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showShortToast("网络连接失败");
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
