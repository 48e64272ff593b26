package com.pelviren.xiaomeistore.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Posts a request to the backend; the callback runs on the main thread.
 */
public class MyCommonUtil {

	/**
	 * Posts the request on its own; the callback, not the caller, receives the reply.
	 */
	public static void loadData(String url, RequestParams params, RequestCallBack<String> callBack) {
		// Each call builds a new HttpUtils, and the request is always sent as POST, whatever the
		// url holds.
		new HttpUtils().send(HttpMethod.POST, url, params, callBack);
	}
}
